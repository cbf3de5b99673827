/*
 * Shows one raw puzzle from a shared list as letter pieces on a grid. The user can pan the view
 * and drag pieces onto cells, and can optionally split a piece at the touched cell. The generator,
 * the puzzle list and the puzzle index are static, so they outlive each screen instance; every
 * navigation builds a new screen that reads them again. Input runs touchDown (pick a cell), then
 * touchDragged (pan, or move the piece freely), then touchUp (snap the piece to a cell or revert
 * it). render calls update and then draw. The buttons keep a fixed place on screen by following
 * the camera's offset from its centred position.
 */
package uk.co.almevel.puzzle.mws.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.IOException;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Cell;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.Piece;
import uk.co.almevel.puzzle.mws.entities.PuzzleGenerator;
import uk.co.almevel.puzzle.mws.entities.RawPuzzle;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.mws.util.FileUtil;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

public class PuzzleGeneratorScreen extends AbstractScreen implements Screen {

	public static enum Mode {
		Normal, Blitz
	};

	/**
	 * These static values are shared by every instance and survive screen changes;
	 * currentLevelSize and currentLevelIndex only feed the pack text measured in show.
	 */
	public static Mode gameMode = Mode.Normal;
	public static int currentLevelSize = 9;
	public static PuzzleGenerator puzzleGenerator;
	public static List<RawPuzzle> rawPuzzles;
	/**
	 * Index into rawPuzzles of the puzzle that createPieces loads. The back button increments it
	 * and ESCAPE sets it to 0.
	 */
	private static int rawPuzzleIndex = 0;
	public static int currentLevelIndex = 0;
	public static Color currentLevelColor;
	public static boolean preNextPressed = false;

	// screen
	private Game game;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Button backButton;
	private Button hintBtn;
	private Button resetBtn;
	private Label hintLabel;

	// game
	private Level level;
	private Grid grid;
	/**
	 * Cell under the last touchDown; the drag and touchUp handlers choose what to do from its
	 * status.
	 */
	private Cell activeCell;
	/**
	 * Toggled by the hint button; while true, touching an occupied cell splits its piece.
	 */
	private boolean isPieceBreakable;

	// camera
	private float velocity = 400f;
	/**
	 * Desired camera centre, kept between initCameraPos and the grid size minus initCameraPos.
	 */
	private Vector2 cameraPos;
	/**
	 * Camera centre straight after setToOrtho, i.e. half the world size; used as the lower clamp
	 * and to turn world offsets into button positions.
	 */
	private Vector2 initCameraPos;
	/**
	 * Camera centre after centring on the grid; updateComponentPositions measures camera movement
	 * from here.
	 */
	private Vector2 postInitCameraPos;
	private Vector2 initBackButtonPos;
	private Vector2 initHintButtonPos;
	private Vector2 initHintLabelPos;
	private Vector2 initResetButtonPos;

	/**
	 * Raw screen coordinates of the previous touch event; each drag delta is measured against it.
	 */
	private Vector2 lastDraggedTouchPoint;
	private Vector3 touchPoint;

	// game level constants
	static final int GAME_READY = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_PAUSED = 2;
	static final int GAME_LEVEL_END = 3;
	static final int GAME_OVER = 4;

	int state;

	public int timeLeft;
	private int blitzTimeout = 30;
	public float timePassed;

	private final int WORDS_HEIGHT = 80;

	private LanguagesManager languageManager;

	public PuzzleGeneratorScreen(Game game, String screenName) {
		super(game, screenName);
		this.game = game;
		// The puzzle file is read only by the first instance, and later screens reuse the list.
		if (puzzleGenerator == null) {
			puzzleGenerator = new PuzzleGenerator();
			rawPuzzles = puzzleGenerator.readRowPuzzlesFromFile();
		}
		// A true preNextPressed skips exactly one ad-count increment and is then cleared.
		if (preNextPressed) {
			preNextPressed = false;
		} else {
			GameData.increaseAdCount();
		}

		WordMashGame.showAd();

		resetData();
		state = GAME_RUNNING;

		touchPoint = new Vector3();
		languageManager = LanguagesManager.getInstance();
	}

	private void resetData() {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {

			@Override
			public boolean keyDown(int keycode) {

				switch (keycode) {
				case Input.Keys.BACK:
					game.setScreen(new PuzzleGeneratorScreen(game, "Main Menu Screen"));
					break;
				// ESCAPE sends play back to the first raw puzzle and opens level selection.
				case Input.Keys.ESCAPE:
					rawPuzzleIndex = 0;
					game.setScreen(new LevelSelectionScreen(game, "Main Menu Screen"));
					break;
				}

				return true;
			}

			@Override
			public boolean keyUp(int keycode) {
				return true;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {

				// Unprojects into y-up world coordinates, and truncating division by SQUARE_SIZE
				// gives the cell. With a square size of 80, the world point (250, 90) selects
				// column 3, row 1.
				camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0f));

				int colIndex = (int) (touchPoint.x / AppSettings.SQUARE_SIZE);
				int rowIndex = (int) (touchPoint.y / AppSettings.SQUARE_SIZE);

				activeCell = grid.getCells()[rowIndex][colIndex];
				// Stored in raw screen coordinates, not world ones, because the drag handlers
				// compute their deltas in screen pixels too.
				lastDraggedTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());

				// The split happens on touchDown so that the drag that follows moves the newly
				// created piece.
				if (activeCell.getStatus() == Cell.Status.OCCUPIED && isPieceBreakable) {
					createNewPiece();
				}

				if (state == GAME_RUNNING || state == GAME_LEVEL_END) {

				}

				return super.touchDown(screenX, screenY, pointer, button);
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {

				camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0f));

				if (activeCell != null) {
					// Dragging from an empty cell pans the view, while dragging from an occupied
					// cell moves the piece by the same incremental delta.
					if (activeCell.getStatus() == Cell.Status.PASSIVE) {
						updateCameraForTouchs(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
					} else if (activeCell.getStatus() == Cell.Status.OCCUPIED) {
						updatePieceMove(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
					}
					// Updating the last point on every event makes each delta cover only the
					// movement since the previous event.
					lastDraggedTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());
				}

				return super.touchDragged(screenX, screenY, pointer);
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {

				camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0f));

				if (activeCell != null) {
					if (activeCell.getStatus() == Cell.Status.PASSIVE) {
						updateCameraForTouchs(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
					} else if (activeCell.getStatus() == Cell.Status.OCCUPIED) {
						// The drop cell comes from the release point in world coordinates,
						// computed the same way as in touchDown.
						int colIndex = (int) (touchPoint.x / AppSettings.SQUARE_SIZE);
						int rowIndex = (int) (touchPoint.y / AppSettings.SQUARE_SIZE);

						updatePieceMoveToCell(rowIndex, colIndex);

					}
				}

				if (state == GAME_RUNNING || state == GAME_LEVEL_END) {

				}

				return super.touchUp(screenX, screenY, pointer, button);
			}

		}, getStage()));

		// The camera and grid are created here rather than in the constructor, so the input
		// handlers and render depend on show having run.
		camera = new OrthographicCamera();
		getStage().getViewport().setCamera(camera);
		camera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
		initCameraPos = new Vector2(camera.position.x, camera.position.y);

		batch = new SpriteBatch();

		setUpMenu();

		grid = new Grid(Assets.blackSquare, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);
		createPieces();

		// centre the camera on the grid
		cameraPos = new Vector2((grid.getWidth() - AppSettings.WORLD_WIDTH) / 2f,
				(grid.getHeight() - AppSettings.WORLD_HEIGHT) / 2f);
		// Adding the initial centre gives the grid centre: for a grid 900 wide in a world 480
		// wide, (900 - 480) / 2 + 240 = 450.
		cameraPos.x += camera.position.x;
		cameraPos.y += camera.position.y;

		camera.position.x = cameraPos.x;
		camera.position.y = cameraPos.y;

		postInitCameraPos = new Vector2(cameraPos.x, cameraPos.y);

		// This text is never drawn; only its measured width is used later, as the hint label's
		// width.
		String packText = currentLevelSize + "x" + currentLevelSize + " "
				+ languageManager.getString("pack") + " - " + languageManager.getString("level")
				+ " " + (currentLevelIndex + 1);

		Assets.font.getData().setScale(1f);
		GlyphLayout tb = new GlyphLayout();
		tb.setText(Assets.font, packText);

		Assets.font.getData().setScale(1f);

		float btnWidth = 2f * AppSettings.PIXELS_PER_METER;
		float btnHeight = 2f * AppSettings.PIXELS_PER_METER;
		float backBtnSize = btnWidth;
		// The margin is scaled by viewportRatio; yPos places the buttons' bottom edge so that
		// their top sits that margin below the world's top.
		float xPos = 10f * AppSettings.viewportRatio;
		float yPos = (AppSettings.WORLD_HEIGHT - backBtnSize - xPos);

		Button.ButtonStyle backStyle = new TextButton.TextButtonStyle(
				new TextureRegionDrawable(new TextureRegion(Assets.buttonBack)), //
				new TextureRegionDrawable(new TextureRegion(Assets.buttonBackPressed)), //
				new TextureRegionDrawable(new TextureRegion(Assets.buttonBack)), Assets.font);

		backButton = new Button(backStyle);
		backButton.setSize(backBtnSize, backBtnSize);
		// Subtracting initCameraPos turns the camera-relative offset into a world position. With
		// the camera at 450 and initCameraPos.x at 240, a margin of 10 puts the button at x = 220,
		// i.e. 10 units from the left edge of the visible view.
		backButton.setPosition((camera.position.x + xPos) - initCameraPos.x,
				(camera.position.y + yPos) - initCameraPos.y);
		// The starting positions are recorded so that updateComponentPositions can shift them by
		// the camera's later movement.
		initBackButtonPos = new Vector2(backButton.getX(), backButton.getY());

		getStage().addActor(backButton);

		backButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Moves to the next raw puzzle by building a fresh screen; on the last puzzle the
				// click does nothing.
				if (rawPuzzleIndex < rawPuzzles.size() - 1) {
					rawPuzzleIndex += 1;
					game.setScreen(new PuzzleGeneratorScreen(game, "Play Screen"));
				}
			}
		});

		// The hint button sits three button widths plus the margin in from the right edge.
		xPos = AppSettings.WORLD_WIDTH - (backBtnSize * 3f) - xPos;

		hintBtn = new Button(new TextureRegionDrawable(new TextureRegion(Assets.hintButton)), //
				new TextureRegionDrawable(new TextureRegion(Assets.hintButtonPressed)));
		hintBtn.setSize(backBtnSize, backBtnSize);
		hintBtn.setPosition((camera.position.x + xPos) - initCameraPos.x,
				(camera.position.y + yPos) - initCameraPos.y);
		initHintButtonPos = new Vector2(hintBtn.getX(), hintBtn.getY());

		getStage().addActor(hintBtn);

		hintBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The hint count mirrors the toggle: 1 while splitting is on, 0 while it is off.
				isPieceBreakable = !isPieceBreakable;
				GameData.setHintCount(!isPieceBreakable ? 0 : 1);
				hintLabel.setText(String.valueOf(GameData.getHintCount()));
			}
		});

		Label.LabelStyle lsYellow = new Label.LabelStyle(Assets.font, Color.YELLOW);

		// The label is placed just to the right of the hint button, after a gap of three viewport
		// units.
		xPos = xPos + (AppSettings.viewportRatio * 3f) + backBtnSize;
		hintLabel = new Label(String.valueOf(GameData.getHintCount()), lsYellow);
		hintLabel.setPosition((camera.position.x + xPos) - initCameraPos.x,
				(camera.position.y + yPos) - initCameraPos.y);
		hintLabel.setSize(tb.width, backBtnSize);

		initHintLabelPos = new Vector2(hintLabel.getX(), hintLabel.getY());

		getStage().addActor(hintLabel);

		// The reset button is one button width plus eleven viewport units in from the right edge.
		xPos = AppSettings.WORLD_WIDTH - backBtnSize - (AppSettings.viewportRatio * 11f);

		resetBtn = new Button(new TextureRegionDrawable(new TextureRegion(Assets.refreshButton)), //
				new TextureRegionDrawable(new TextureRegion(Assets.refreshButtonPressed)));
		resetBtn.setSize(backBtnSize, backBtnSize);
		resetBtn.setPosition((camera.position.x + xPos) - initCameraPos.x,
				(camera.position.y + yPos) - initCameraPos.y);
		initResetButtonPos = new Vector2(resetBtn.getX(), resetBtn.getY());

		getStage().addActor(resetBtn);

		resetBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				try {
					// The grid's text encoding from FileUtil is printed to standard output.
					String code = FileUtil.toString(grid);
					System.out.println(code);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void createTestPuzzles() {
		PuzzleGenerator pg = new PuzzleGenerator();

		for (int i = 5; i < 6; i++) {
			for (int j = 0; j < 50; j++) {
				pg.generatePuzzleFromFile(i);
				System.out.println();
			}
		}
	}

	private void showAvailableHint() {
		for (Word word : grid.getWords()) {
			if (word.isCompleted()) {
				continue;
			}
			if (!word.isHintShowed()) {
				GameData.setHintCount(GameData.getHintCount() - 1);
				hintLabel.setText(String.valueOf(GameData.getHintCount()));
			}
			word.showAsHint();
			break;
		}
	}

	private void createPieces() {
		System.out.println("Animal Puzzle Count : " + rawPuzzles.size());
		// rawPuzzleIndex must be a valid index into rawPuzzles. Every word's cells go into one
		// Piece, so the whole puzzle starts as a single draggable piece.
		RawPuzzle rp = rawPuzzles.get(rawPuzzleIndex);

		Piece piece = new Piece();
		for (Word word : rp.getWords()) {
			grid.addWord(word);
			for (CharCell cc : word.getCharCells()) {
				piece.addCharCell(cc);
			}
		}
		grid.addPiece(piece);
	}

	public void update(float deltaTime) {
		// The frame time is capped so that a long stall cannot jump the camera: a 0.5 s frame
		// counts as 0.1 s, which is a 40-unit move at velocity 400.
		if (deltaTime > 0.1f) {
			deltaTime = 0.1f;
		}

		switch (state) {
		case GAME_RUNNING:
			updateRunning(deltaTime);
			break;
		case GAME_LEVEL_END:
			updateLevelEnd();
			break;
		case GAME_OVER:
			updateGameOver();
			break;
		}
	}

	/**
	 * Each widget is shifted by how far the camera has moved since centring, which keeps it at the
	 * same spot on screen.
	 */
	private void updateComponentPositions() {
		float xDif = (camera.position.x - postInitCameraPos.x);
		float yDif = (camera.position.y - postInitCameraPos.y);

		backButton.setPosition(initBackButtonPos.x + xDif, initBackButtonPos.y + yDif);
		hintBtn.setPosition(initHintButtonPos.x + xDif, initHintButtonPos.y + yDif);
		hintLabel.setPosition(initHintLabelPos.x + xDif, initHintLabelPos.y + yDif);
		resetBtn.setPosition(initResetButtonPos.x + xDif, initResetButtonPos.y + yDif);

	}

	/**
	 * Screen pixels become world units through the width and height ratios. The x delta is
	 * subtracted so that the content follows the finger, and the y delta is added because screen y
	 * grows downward while world y grows upward.
	 */
	private void updateCameraForTouchs(Vector2 touchPoint) {

		if (touchPoint == null || lastDraggedTouchPoint == null) {
			return;
		}

		// The lower bound keeps the view's left and bottom edges at world 0, and the upper bound
		// keeps its right and top edges at the grid's edge. For a grid 900 wide with
		// initCameraPos.x at 240, x stays within 240..660.
		float maxX = grid.getWidth() - initCameraPos.x;
		float maxY = grid.getHeight() - initCameraPos.y;

		cameraPos.x -= (touchPoint.x - lastDraggedTouchPoint.x) / AppSettings.widthRatio;
		cameraPos.y += (touchPoint.y - lastDraggedTouchPoint.y) / AppSettings.heightRatio;

		if (cameraPos.x < initCameraPos.x) {
			cameraPos.x = initCameraPos.x;
		} else if (cameraPos.x > maxX) {
			cameraPos.x = maxX;
		}

		if (cameraPos.y < initCameraPos.y) {
			cameraPos.y = initCameraPos.y;
		} else if (cameraPos.y > maxY) {
			cameraPos.y = maxY;
		}

		camera.position.x = cameraPos.x;
		camera.position.y = cameraPos.y;
		updateComponentPositions();

	}

	private void createNewPiece() {

		// findLeftDownCharCells chooses which cells of the touched cell's piece break away.
		CharCell cc = activeCell.getCharCell();
		Piece oldPiece = cc.getPiece();
		List<CharCell> connectedCells = cc.getPiece().findLeftDownCharCells(cc);
		Piece newPiece = new Piece();

		// The cells are removed from the old piece's list before they are added to the new piece,
		// so no cell stays listed in both.
		oldPiece.getCharCells().removeAll(connectedCells);

		for (CharCell temp : connectedCells) {
			newPiece.addCharCell(temp);
		}

		grid.addPiece(newPiece);

		// The connected pairs are rebuilt after the split, once the grid holds both pieces.
		grid.recreateConnectedPair();
	}

	private void updatePieceMove(Vector2 touchPoint) {
		if (touchPoint == null || lastDraggedTouchPoint == null) {
			return;
		}
		// The delta is scaled like the camera pan but without the sign flips, and moveCells
		// applies it to the whole piece.
		float difX = (touchPoint.x - lastDraggedTouchPoint.x) / AppSettings.widthRatio;
		float difY = (touchPoint.y - lastDraggedTouchPoint.y) / AppSettings.heightRatio;

		activeCell.getCharCell().getPiece().moveCells(difX, difY);

	}

	private void updatePieceMoveToCell(int rowIndex, int columnIndex) {

		CharCell cc = activeCell.getCharCell();

		// The piece is released from the grid before the move is tested against the target cell.
		grid.releasePiece(cc.getPiece());
		boolean canMove = grid.canPieceMoveToNewPosition(cc, rowIndex, columnIndex);

		if (canMove) {
			cc.getPiece().moveCell(cc, rowIndex, columnIndex);
			checkAndCombineWords();
		} else {
			// When the move is refused, the touched cell is moved to its own current row and
			// column, which puts the freely dragged piece back.
			cc.getPiece().moveCell(cc, cc.getRowIndex(), cc.getColumnIndex());
		}

		// The piece is registered with the grid again in both cases.
		grid.updatePiece(cc.getPiece());

	}

	private void checkAndCombineWords() {
		grid.checkAndCombineWords();
	}

	private void updateRunning(float deltaTime) {
		Application.ApplicationType appType = Gdx.app.getType();

		// Arrow-key panning is only polled on platforms other than Android and iOS.
		if (appType != Application.ApplicationType.Android && //
				appType != Application.ApplicationType.iOS) {
			move(deltaTime);
		}

		// SECONDS_TIME comes from the base screen: at 25 seconds, timeLeft is 30 - 25 = 5.
		timeLeft = (int) (blitzTimeout - SECONDS_TIME);
		timePassed = SECONDS_TIME;

		// Saving time for using for next time - prevent frequent writing
		// so that it write for every 2 seconds
		if (((int) SECONDS_TIME % 2) == 0) {
			GameData.setTime(SECONDS_TIME);
		}

		// In Blitz mode, reaching zero moves the screen to GAME_OVER and clears the saved continue
		// flag.
		if (gameMode == Mode.Blitz && timeLeft <= 0) {
			state = GAME_OVER;
			GameData.setContinueGame(false);
		}

		if (grid.isCompleted()) {
			System.out.println("Level Completed.....");
		}

	}

	private void updateLevelEnd() {
	}

	private void updateGameOver() {
	}

	/**
	 * Each pressed arrow key moves the camera by velocity × delta, and opposite keys cancel out. A
	 * move is only allowed while the camera is inside its bounds, and the clamp afterwards trims
	 * any overshoot from the last step.
	 */
	public void move(float delta) {
		boolean isChanged = false;

		float maxX = grid.getWidth() - initCameraPos.x;
		float maxY = grid.getHeight() - initCameraPos.y;

		if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
			if (cameraPos.x > initCameraPos.x) {
				cameraPos.x -= velocity * delta;
				isChanged = true;
			}
		}

		if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
			if (cameraPos.x < maxX) {
				cameraPos.x += velocity * delta;
				isChanged = true;
			}
		}

		if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
			if (cameraPos.y < maxY) {
				cameraPos.y += velocity * delta;
				isChanged = true;
			}
		}
		if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
			if (cameraPos.y > initCameraPos.y) {
				cameraPos.y -= velocity * delta;
				isChanged = true;
			}
		}

		if (cameraPos.x < initCameraPos.x) {
			cameraPos.x = initCameraPos.x;
		} else if (cameraPos.x > maxX) {
			cameraPos.x = maxX;
		}

		if (cameraPos.y < initCameraPos.y) {
			cameraPos.y = initCameraPos.y;
		} else if (cameraPos.y > maxY) {
			cameraPos.y = maxY;
		}

		camera.position.x = cameraPos.x;
		camera.position.y = cameraPos.y;

		// The widgets are repositioned only when a key actually moved the camera.
		if (isChanged) {
			updateComponentPositions();
		}

	}

	public void draw(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The camera is updated before its matrix is copied, so this frame's pan is used.
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		batch.begin();

		batch.disableBlending();
		batch.enableBlending();

		// The running view is drawn in every state, and the state-specific overlays are drawn on
		// top of it.
		presentRunning();

		switch (state) {
		case GAME_LEVEL_END:
			presentLevelEnd();
			break;
		case GAME_OVER:
			presentGameOver();
			break;

		}

		// The batch is ended before super.render, so it is not open while the base screen renders.
		batch.end();

		super.render(delta);
	}

	private void presentRunning() {
		// The tint is copied and restored so that the grid is drawn without the black tint used
		// for the background.
		Color oldColor = batch.getColor().cpy();
		batch.setColor(Color.BLACK);
		batch.draw(Assets.shapeRectangle, 0f, 0f, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
		batch.setColor(oldColor);
		grid.draw(batch);
		drawTime();
	}

	private void drawTime() {
		// The shared Assets font is scaled down here and set back to 1 at the end, because other
		// code draws with the same font.
		Assets.font.getData().setScale(0.7f);
		GlyphLayout tb = new GlyphLayout();
		if (gameMode == Mode.Normal) {

			String timeStr = languageManager.getString("time") + getScreenTimeMMSS(timePassed);
			tb.setText(Assets.font, timeStr);
			// The text is centred horizontally: (WORLD_WIDTH - text width) / 2.
			Assets.font.draw(batch, timeStr, (AppSettings.WORLD_WIDTH - tb.width) / 2f,
					77f * AppSettings.viewportRatio);

		} else {

			String timeStr = languageManager.getString("timeleft") + getScreenTimeMMSS(timeLeft);
			tb.setText(Assets.font, timeStr);
			Color oldColor = Assets.font.getColor().cpy();
			// In Blitz mode the remaining time turns red at 10 seconds or less; the font colour is
			// then restored.
			if (timeLeft <= 10) {// 10 seconds
				Assets.font.setColor(Color.RED);
			}
			Assets.font.draw(batch, timeStr, (AppSettings.WORLD_WIDTH - tb.width) / 2f,
					77f * AppSettings.viewportRatio);
			Assets.font.setColor(oldColor);
		}
		Assets.font.getData().setScale(1f);
	}

	private void presentLevelEnd() {
	}

	private void presentGameOver() {
	}

	@Override
	public void render(float delta) {
		update(delta);
		draw(delta);
	}

	@Override
	public void resize(int width, int height) {
		// The viewport stays at world size whatever the window size is.
		camera.viewportWidth = AppSettings.WORLD_WIDTH;
		camera.viewportHeight = AppSettings.WORLD_HEIGHT;
	}

	@Override
	public void hide() {
		// Hiding disposes the batch, and show creates a new one if the screen is shown again.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	public void setUpMenu() {
	}

	/**
	 * Returns null until show has run.
	 */
	public OrthographicCamera getCamera() {
		return camera;
	}

}
