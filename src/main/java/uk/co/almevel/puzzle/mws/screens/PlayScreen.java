/*
 * Runs one puzzle level. show() loads the level's grid from LevelManager, using the static group
 * and index, and draws it through a second camera whose zoom follows pinch gestures; the player
 * drags pieces between grid cells. Input passes through a multiplexer: a gesture detector for
 * zoom, then an inline adapter for keys and touches, then the stage for the overlay buttons.
 * render() calls update() and then draw(); both branch on the state code, and the overlay actors
 * are shifted with the camera from positions recorded in show(). show() creates the cameras, grid
 * and batch, so it must run before render(), resize() or any touch handling.
 */
package uk.co.almevel.puzzle.mws.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu.Touch;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Cell;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.LevelManager;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.mws.menu.PlayScreenBackMenu;
import uk.co.almevel.puzzle.mws.menu.PlayScreenHintMenu;
import uk.co.almevel.puzzle.mws.menu.PlayScreenLevelEndMenu;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

public class PlayScreen extends AbstractScreen implements Screen {
	/**
	 * In Blitz mode, updateRunning ends the game once timeLeft reaches zero; Normal mode has no
	 * such limit.
	 */
	public static enum Mode {
		Normal, Blitz
	};
	/**
	 * Used as horizontal padding, scaled by viewportRatio, when sizing the hint message box in
	 * show().
	 */
	private final int WORDS_HEIGHT = 80;
	/**
	 * These statics are shared by every PlayScreen instance; show() reads the group and index, and
	 * gotoNextLevel increments the index before it builds the next screen.
	 */
	public static Mode gameMode = Mode.Normal;
	public static int currentLevelGroup;
	public static int currentLevelIndex = 1;
	/**
	 * When true, the next constructor clears it and skips one ad-count increase.
	 */
	public static boolean preNextPressed;
	/**
	 * State codes checked by update(), draw() and the touch handlers; the constructor starts in
	 * GAME_RUNNING.
	 */
	static final int GAME_READY = 0;
	static final int GAME_RUNNING = 1;
	static final int GAME_PAUSED = 2;
	static final int GAME_LEVEL_END = 3;
	static final int GAME_OVER = 4;
	/**
	 * Seconds allowed in Blitz mode; for example, at 12.7 elapsed seconds timeLeft is (int)(30 -
	 * 12.7) = 17.
	 */
	private int blitzTimeout = 30;
	int state;
	/**
	 * Reused for every touch; it holds the last touch unprojected through secondCamera, so it is
	 * in grid world coordinates with zoom and pan applied.
	 */
	private Vector3 touchPoint;
	private Button backButton;
	private Sprite radiantSprite;
	/**
	 * World units per second for keyboard panning in move(); with the 0.1 delta clamp, one frame
	 * moves at most 40 units.
	 */
	private float velocity = 400.0F;
	/**
	 * camera drives the stage and its buttons, while secondCamera drives the batch for the grid
	 * and carries the zoom; their positions are always set together.
	 */
	private OrthographicCamera camera, secondCamera;
	private SpriteBatch batch;
	/**
	 * Cell picked on touch down. Its status decides whether a drag pans the camera (PASSIVE) or
	 * moves a piece (OCCUPIED); it is cleared on every first-pointer release.
	 */
	private Cell activeCell;
	/**
	 * Previous drag point in world coordinates, used for piece movement deltas.
	 */
	private Vector2 lastDraggedTouchPoint;
	/**
	 * Previous drag point in raw screen pixels, used for camera panning deltas.
	 */
	private Vector2 lastDraggedCameraTouchPoint;
	private float elapsedTime = 0;
	private Button hintBtn, resetBtn;
	private Label hintLabel, hintMessageLabel;
	private MyGestureHandler gestureHandler;
	private Grid grid;
	private Level level;

	/**
	 * cameraDif is returned by getCameraDif(); setUpMenu zeroes it, and updateComponentPositions
	 * sets it to the camera's offset from postInitCameraPos.
	 */
	private Vector2 cameraDif, cameraPos;
	Vector2 cameraScaleDif = new Vector2();
	/**
	 * Camera centre right after setToOrtho, before recentring on the grid; it is the lower pan
	 * bound and the base for converting screen layout into stage positions.
	 */
	private Vector2 initCameraPos;
	/**
	 * Camera centre after recentring on the grid; overlay offsets are measured from it.
	 */
	private Vector2 postInitCameraPos;
	/**
	 * Overlay actor positions recorded while the camera sits at postInitCameraPos.
	 */
	private Vector2 initBackButtonPos;
	private Vector2 initHintButtonPos;
	private Vector2 initHintLabelPos;
	private Vector2 initHintMessageLabelPos;
	private Vector2 initResetButtonPos;
	/**
	 * Set by the pinch handler; while true, drags neither pan nor move pieces and the automatic
	 * zoom-back in updateRunning pauses. Reset on gesture touch down and on release.
	 */
	private boolean isZoomed;
	private boolean isLevelEndPressable;
	public static Color currentLevelColor;
	private LanguagesManager languageManager;

	/**
	 * Both are refreshed on every running frame from SECONDS_TIME.
	 */
	public int timeLeft; // Time To Be Completed
	public float timePassed; // Time Passed to complete

	private Game game;
	private PlayScreenLevelEndMenu levelEndMenu;
	private PlayScreenBackMenu backMenu;
	private PlayScreenHintMenu hintMenu;

	/**
	 * Counts an ad view unless the previous screen set preNextPressed, then shows the ad and
	 * creates the menus. Cameras, grid and actors do not exist until show(), which calls setUpMenu
	 * at its end.
	 */
	public PlayScreen(Game game, String levelLabel) {
		super(game, levelLabel);
		this.game = game;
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

		levelEndMenu = new PlayScreenLevelEndMenu();
		backMenu = new PlayScreenBackMenu();
		hintMenu = new PlayScreenHintMenu();
	}

	private void resetData() {
		
	}

	@Override
	public void show() {
		gestureHandler = new MyGestureHandler();
		// Captured because inside the anonymous listeners `this` refers to the listener object.
		final PlayScreen screen = this;
		// Order matters: the gesture handlers return false, so touches also reach the adapter, and
		// the adapter mostly returns the InputAdapter default (false), so the stage buttons still
		// get touches. keyDown returns true and swallows every key.
		Gdx.input.setInputProcessor(new InputMultiplexer(
				new GestureDetector(gestureHandler), new InputAdapter() {
					@Override
					public boolean keyDown(int keycode) {
						// Back or Escape closes the hint menu when it is open; otherwise it opens
						// the back menu unless that is already active.
						switch (keycode) {
						case Keys.BACK:
						case Keys.ESCAPE:
							if (hintMenu.isActive()) {
								hintMenu.sendAwayMenu(screen);
							} else if (!backMenu.isActive()) {
								backMenu.sendInMenu(screen);
							}
							
							break;

						default:
							break;
						}

						return true;
					}

					public boolean keyUp(int keycode) {
						return true;
					}

					public boolean touchDown(int x, int y, int pointer,
							int button) {
						// Reads the current pointer position from Gdx.input and unprojects it
						// through secondCamera, so the point lands in grid coordinates whatever
						// the zoom or pan.
						secondCamera.unproject(touchPoint.set(Gdx.input.getX(),
								Gdx.input.getY(), 0));

						if (state == GAME_RUNNING) {
							if (levelEndMenu.isActive()) {
								levelEndMenu.informTouchPoint(Touch.DOWN,
										touchPoint, screen);
								super.touchDown(x, y, pointer, button);
							}
							if (hintMenu.isActive()) {

								// A tap outside the hint menu closes it; either way the touch
								// selects no cell.
								boolean isContain = hintMenu.contains(touchPoint.x,
										touchPoint.y);
								if (!isContain) {
									hintMenu.sendAwayMenu(screen);
								}
								return false;
							}

							if (!backMenu.isActive()) {
								// With no active cell, the cell under the finger is picked. With a
								// square size of 64, the point (150, 40) gives column 2, row 0.
								// Because of the int cast, points up to one square left of or
								// below the grid truncate to index 0 and still select an edge
								// cell.
								if (activeCell == null) {
									int colIndex = (int) (touchPoint.x / AppSettings.SQUARE_SIZE);
									int rowIndex = (int) (touchPoint.y / AppSettings.SQUARE_SIZE);
									if (rowIndex >= 0
											&& rowIndex < grid.getCells().length
											&& colIndex >= 0
											&& colIndex < grid.getCells()[0].length) {
										activeCell = grid.getCells()[rowIndex][colIndex];

									}
									lastDraggedTouchPoint = new Vector2(
											touchPoint.x, touchPoint.y);
									lastDraggedCameraTouchPoint = new Vector2(
											Gdx.input.getX(), Gdx.input.getY());
								} else {
									CharCell cc = activeCell.getCharCell();
									if (cc != null && cc.getPiece() != null) {
										cc.getPiece()
												.moveCell(cc,
														cc.getRowIndex(),
														cc.getColumnIndex());
									}
									activeCell = null;
								}
							}
							// The back menu is told about every running-state touch down,
							// whichever branch ran.
							backMenu.informTouchPoint(Touch.DOWN, touchPoint,
									screen);
						} else if (state == GAME_LEVEL_END) {
						}
						return super.touchDown(x, y, pointer, button);

					}

					public boolean touchDragged(int x, int y, int pointer) {
						// Only the first pointer drags, so the second finger of a pinch moves
						// nothing.
						if (pointer != 0) {
							return false;
						}
						secondCamera.unproject(touchPoint.set(Gdx.input.getX(),
								Gdx.input.getY(), 0));
						if (state == GAME_RUNNING) {
							if (levelEndMenu.isActive()) {
								return super.touchDragged(x, y, pointer);
							}

							if (!backMenu.isActive() && activeCell != null) {
								// A PASSIVE cell pans using raw screen pixels, and an OCCUPIED
								// cell drags its piece using world coordinates; both are skipped
								// while a pinch is in progress.
								if (activeCell.getStatus() == Cell.Status.PASSIVE) {
									if (!isZoomed) {
										updateCameraForTouchs(new Vector2(
												Gdx.input.getX(),
												Gdx.input.getY()));
									}
								} else if (activeCell.getStatus() == Cell.Status.OCCUPIED) {
									if (!isZoomed) {
										updatePieceMove(new Vector2(
												touchPoint.x, touchPoint.y));
									}
								}
								// The last-drag points are only advanced while a cell is active,
								// so each delta is measured from the previous handled drag.
								lastDraggedTouchPoint = new Vector2(
										touchPoint.x, touchPoint.y);
								lastDraggedCameraTouchPoint = new Vector2(
										Gdx.input.getX(), Gdx.input.getY());
							}

						}
						return super.touchDragged(x, y, pointer);
					}

					public boolean touchUp(int x, int y, int pointer, int button) {
						if (pointer != 0) {
							return false;
						}

						secondCamera.unproject(touchPoint.set(Gdx.input.getX(),
								Gdx.input.getY(), 0));
						if (state == GAME_RUNNING) {
							if (levelEndMenu.isActive()) {
								levelEndMenu.informTouchPoint(Touch.UP,
										touchPoint, screen);
								return super.touchUp(x, y, pointer, button);
							}
							if (!backMenu.isActive() && activeCell != null) {
								// On release, a passive selection applies one last pan step, and
								// an occupied one drops its piece into the cell under the finger.
								if (activeCell.getStatus() == Cell.Status.PASSIVE) {
									if (!isZoomed) {
										updateCameraForTouchs(new Vector2(
												Gdx.input.getX(),
												Gdx.input.getY()));
									}
								} else if (activeCell.getStatus() == Cell.Status.OCCUPIED) {
									if (!isZoomed) {
										int colIndex = (int) (touchPoint.x / AppSettings.SQUARE_SIZE);
										int rowIndex = (int) (touchPoint.y / AppSettings.SQUARE_SIZE);
										updatePieceMoveToCell(rowIndex,
												colIndex);
									}
								}
							}
							backMenu.informTouchPoint(Touch.UP, touchPoint,
									screen);

							// Once the back menu is no longer visible, it is marked inactive and
							// the buttons accept touches again.
							if (!backMenu.isVisible()) {
								backMenu.setActive(false);
								enableButtons();
							}
						} else if (state == GAME_LEVEL_END) {
							levelEndMenu.informTouchPoint(Touch.DOWN,
									touchPoint, screen);
						}
						// Every first-pointer release ends the zoom flag and the selection, so the
						// next touch starts fresh.
						isZoomed = false;
						activeCell = null;
						return super.touchUp(x, y, pointer, button);

					}

				}, getStage()));

		// Making this the stage viewport's camera lets the buttons move with camera panning.
		camera = new OrthographicCamera();
		getStage().getViewport().setCamera(camera);

		camera.setToOrtho(false, (AppSettings.WORLD_WIDTH),
				(AppSettings.WORLD_HEIGHT));

		secondCamera = new OrthographicCamera();
		secondCamera.setToOrtho(false, (AppSettings.WORLD_WIDTH),
				(AppSettings.WORLD_HEIGHT));

		// setToOrtho places the camera at half the viewport, so this is (WORLD_WIDTH/2,
		// WORLD_HEIGHT/2).
		initCameraPos = new Vector2(camera.position.x, camera.position.y);
		batch = new SpriteBatch();

		level = LevelManager.getLevel(currentLevelGroup, currentLevelIndex);
		grid = level.getGridInstance();
		cameraScaleDif.x = (0.30f * grid.getWidth() / 2.0f);
		cameraScaleDif.y = (0.30f * grid.getHeight() / 2.0f);
		// Adding this to the initial centre puts the camera at the grid's centre. For example,
		// with a world 480 wide and a grid 640 wide, x = 240 + (640 - 480)/2 = 320.
		cameraPos = new Vector2(
				(grid.getWidth() - (AppSettings.WORLD_WIDTH)) / 2.0f,
				(grid.getHeight() - (AppSettings.WORLD_HEIGHT)) / 2.0f);

		cameraPos.x += camera.position.x;
		cameraPos.y += camera.position.y;

		camera.position.x = cameraPos.x;
		camera.position.y = cameraPos.y;

		secondCamera.position.x = cameraPos.x;
		secondCamera.position.y = cameraPos.y;

		cameraDif = new Vector2(camera.position.x - initCameraPos.x,
				camera.position.y - initCameraPos.y);

		postInitCameraPos = new Vector2(cameraPos.x, cameraPos.y);

		// Buttons are square; xPos is the screen margin, and yPos puts the button row one margin
		// below the top edge.
		float btnWidth = 2.0f * AppSettings.PIXELS_PER_METER;
		float btnHeight = btnWidth;
		float xPos = (10.0f) * AppSettings.viewportRatio;
		float yPos = (AppSettings.WORLD_HEIGHT) - btnHeight
				- (xPos);

		Button.ButtonStyle bs = new TextButton.TextButtonStyle(
				new TextureRegionDrawable(new TextureRegion(Assets.buttonBack)),
				new TextureRegionDrawable(new TextureRegion(
						Assets.buttonBackPressed)),
				new TextureRegionDrawable(new TextureRegion(Assets.buttonBack)),
				Assets.font);

		backButton = new Button(bs);
		backButton.setSize(btnWidth, btnHeight);
		// Adding camera.position - initCameraPos converts a screen-layout position into stage
		// coordinates for the recentred camera; the other overlays use the same offset.
		backButton.setPosition(
				(camera.position.x + xPos - initCameraPos.x),
				(camera.position.y + yPos - initCameraPos.y));
		initBackButtonPos = new Vector2(backButton.getX(), backButton.getY());
		getStage().addActor(backButton);

		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (hintMenu.isActive()) {
					hintMenu.sendAwayMenu(screen);
				} else if (!backMenu.isActive()) {
					backMenu.sendInMenu(screen);
				}
			}
		});

		// Hint Button
		xPos = (AppSettings.WORLD_WIDTH) - (3 * btnWidth)
				- (xPos);
		hintBtn = new Button(new TextureRegionDrawable(new TextureRegion(
				Assets.hintButton)), new TextureRegionDrawable(new TextureRegion(
				Assets.hintButtonPressed)));
		hintBtn.setSize(btnWidth, btnHeight);
		hintBtn.setPosition(
				(camera.position.x + xPos - initCameraPos.x),
				(camera.position.y + yPos - initCameraPos.y));
		initHintButtonPos = new Vector2(hintBtn.getX(), hintBtn.getY());
		getStage().addActor(hintBtn);

		hintBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				processHint();
			}
		});

		

		// Label for Hint count

		Label.LabelStyle lsBlue = new Label.LabelStyle(Assets.font, Color.BLUE);

		// The count label starts one button width plus 3 * viewportRatio to the right of the hint
		// button.
		xPos = xPos + ((3 * (AppSettings.viewportRatio)) + btnWidth);

		hintLabel = new Label(String.valueOf(GameData.getHintCount()),
				lsBlue);
		hintLabel.setPosition(
				(camera.position.x + xPos - initCameraPos.x),
				(camera.position.y + yPos - initCameraPos.y));
		hintLabel.setSize(btnWidth, btnHeight);

		initHintLabelPos = new Vector2(hintLabel.getX(), hintLabel.getY());
		getStage().addActor(hintLabel);

		// Label for Hint message
		Label.LabelStyle hmls = new Label.LabelStyle(Assets.font, Color.BLACK);

		hmls.background = new TextureRegionDrawable(new TextureRegion(
				Assets.blankYellowBoxHD));
		// The box width comes from measuring this sample string plus WORDS_HEIGHT padding; the
		// real hint word is set into the label later.
		String sampleWord = "TestWord";
		hintMessageLabel = new Label(sampleWord, hmls);
		// width
		GlyphLayout sampleLayout = new GlyphLayout();
		sampleLayout.setText(Assets.font, sampleWord);
		float boxWidth = sampleLayout.width + (WORDS_HEIGHT * (AppSettings.viewportRatio));

		hintMessageLabel.setAlignment(Align.center);
		// Centred horizontally and placed 1.1 button heights below the button row.
		hintMessageLabel.setPosition((AppSettings.WORLD_WIDTH - boxWidth) / 2.0f + camera.position.x - initCameraPos.x,
				yPos - 1.1f * btnHeight + camera.position.y - initCameraPos.y);
		hintMessageLabel.setSize(boxWidth, btnHeight);
		// Hidden until showHintLabel makes it visible.
		hintMessageLabel.setVisible(false);

		initHintMessageLabelPos = new Vector2(hintMessageLabel.getX(),
				hintMessageLabel.getY());
		getStage().addActor(hintMessageLabel);


		// reset Button
		xPos =  (AppSettings.WORLD_WIDTH) - btnWidth
				- (11 * (AppSettings.viewportRatio));
		resetBtn = new Button(new TextureRegionDrawable(new TextureRegion(
				Assets.refreshButton)), new TextureRegionDrawable(
				new TextureRegion(Assets.refreshButtonPressed)));
		resetBtn.setSize(btnWidth, btnHeight);

		resetBtn.setPosition(
				(camera.position.x + xPos - initCameraPos.x),
				(camera.position.y + yPos - initCameraPos.y));

		initResetButtonPos = new Vector2(resetBtn.getX(), resetBtn.getY());

		getStage().addActor(resetBtn);

		resetBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Restarts the same level by building a fresh screen from the static group and
				// index; Game.setScreen calls hide() on this screen, which disposes its batch.
				game.setScreen(new PlayScreen(game, "Play Screen"));
			}
		});

		// Runs after all actors exist; it also zeroes cameraDif.
		setUpMenu();
	}

	/**
	 * Reveals a hint when the player has any; otherwise opens the hint menu.
	 */
	private void processHint() {
		int hintCount = GameData.getHintCount();
		if (hintCount > 0) {
			showAvailableHint();
		} else {
			hintMenu.sendInMenu(this);
		}
	}

	/**
	 * Only the first uncompleted word is used. A hint is charged only when that word's hint has
	 * not been shown yet, so repeat taps redisplay it for free; if every word is completed,
	 * nothing happens.
	 */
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
			showHintLabel(word.getWord());

			break;
		}
	}

	private void showHintLabel(String word) {
		hintMessageLabel.setText(word);
		hintMessageLabel.setVisible(true);
		// Drops alpha to zero at once and then fades in over half a second, so the fade replays on
		// every new hint.
		SequenceAction sq = new SequenceAction();
		sq.addAction(Actions.fadeOut(0f));
		sq.addAction(Actions.fadeIn(0.5f));
		hintMessageLabel.addAction(sq);
	}

	/**
	 * The delta is clamped so one long frame cannot jump the state; for example, 0.25 s becomes
	 * 0.1 s.
	 */
	public void update(float deltaTime) {
		if (deltaTime > 0.1f)
			deltaTime = 0.1f;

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
	 * Shifts every overlay by how far the camera has moved from postInitCameraPos, keeping them
	 * fixed on screen, and stores that offset in cameraDif.
	 */
	private void updateComponentPositions() {
		float xDif = (camera.position.x - postInitCameraPos.x);
		float yDif = (camera.position.y - postInitCameraPos.y);

		backButton.setPosition((initBackButtonPos.x + xDif), (initBackButtonPos.y + yDif));
		hintBtn.setPosition((initHintButtonPos.x + xDif), (initHintButtonPos.y + yDif));
		hintLabel.setPosition((initHintLabelPos.x + xDif), (initHintLabelPos.y + yDif));
		hintMessageLabel.setPosition((initHintMessageLabelPos.x + xDif),
				(initHintMessageLabelPos.y + yDif));
		resetBtn.setPosition((initResetButtonPos.x + xDif), (initResetButtonPos.y + yDif));
		
		cameraDif = new Vector2(xDif, yDif);

	}

	public Vector2 getCameraDif() {
		return cameraDif;
	}

	/**
	 * Converts the finger delta in pixels to world units through the width and height ratios. x is
	 * subtracted so the view follows the finger, and y is added because screen y grows downward.
	 * The bounds widen as zoom drops below 1; at viewportRatio 1, zoom 0.75 widens x by 40 and y
	 * by 60, and zoom 1.25 narrows them by the same amounts.
	 */
	private void updateCameraForTouchs(Vector2 touchPoint) {
		if (touchPoint != null) {
			if (lastDraggedCameraTouchPoint == null) {
			} else {
				float scaleDifX = ((1 - secondCamera.zoom) * 8 * AppSettings.viewportRatio / 0.05f);
				float scaleDifY = ((1 - secondCamera.zoom) * 12 * AppSettings.viewportRatio / 0.05f);
				float maxX = grid.getWidth() + scaleDifX
						- initCameraPos.x;
				float maxY = grid.getHeight() + scaleDifY
						- initCameraPos.y;
				cameraPos.x -= ((touchPoint.x - lastDraggedCameraTouchPoint.x) / AppSettings.widthRatio);
				cameraPos.y += ((touchPoint.y - lastDraggedCameraTouchPoint.y) / AppSettings.heightRatio);
				if (cameraPos.x < (initCameraPos.x - scaleDifX)) {
					cameraPos.x = (initCameraPos.x - scaleDifX);
				} else if (cameraPos.x > (maxX)) {
					cameraPos.x = (maxX);
				}

				if (cameraPos.y < (initCameraPos.y - scaleDifY)) {
					cameraPos.y = (initCameraPos.y - scaleDifY);
				} else if (cameraPos.y > maxY) {
					cameraPos.y = maxY;
				}
				camera.position.x = cameraPos.x;
				camera.position.y = cameraPos.y;

				secondCamera.position.x = cameraPos.x;
				secondCamera.position.y = cameraPos.y;
				updateComponentPositions();
			}
		}
	}

	/**
	 * Called only for an OCCUPIED cell, which is expected to hold a char cell with a piece. It
	 * passes the world-space move since the last drag, with y taken as last minus current, to the
	 * piece.
	 */
	private void updatePieceMove(Vector2 touchPoint) {
		if (touchPoint != null) {
			if (lastDraggedTouchPoint == null) {
			} else {
				float difX = (touchPoint.x - lastDraggedTouchPoint.x);
				float difY = (lastDraggedTouchPoint.y - touchPoint.y);
				activeCell.getCharCell().getPiece().moveCells(difX, difY);
			}
		}

	}

	/**
	 * The piece is released from the grid before the check, so the check runs with the piece taken
	 * out. It then moves to the target or snaps back to its own cell, and updatePiece puts it back
	 * into the grid in both cases. If a newly combined word matches the shown hint, the hint label
	 * fades out.
	 */
	private void updatePieceMoveToCell(int rowIndex, int columnIndex) {
		CharCell cc = activeCell.getCharCell();

		grid.releasePiece(cc.getPiece());
		boolean canMove = grid.canPieceMoveToNewPosition(cc, rowIndex,
				columnIndex);
		if (canMove) {
			cc.getPiece().moveCell(cc, rowIndex, columnIndex);
			List<Word> combinedWords = checkAndCombineWords();
			String hintMessageStr = hintMessageLabel.getText().toString();
			for (Word combinedWord : combinedWords) {
				if (hintMessageStr.equals(combinedWord.getWord())) {
					hintMessageLabel.addAction(Actions.fadeOut(0.5f));
					break;
				}
			}
		} else {
			// return the piece to its original cell
			cc.getPiece().moveCell(cc, cc.getRowIndex(), cc.getColumnIndex());
		}
		grid.updatePiece(cc.getPiece());
	}

	/**
	 * Delegates to the grid, which returns the words formed by the latest move.
	 */
	private List<Word> checkAndCombineWords() {
		return grid.checkAndCombineWords();
	}

	/**
	 * Keyboard panning runs only off Android and iOS. When not pinching, a zoom above 1.25 eases
	 * down by deltaTime each frame; for example, from 2.0 at 60 fps it takes about 45 frames. Time
	 * is saved on every frame whose whole second is even.
	 */
	private void updateRunning(float deltaTime) {
		Application.ApplicationType appType = Gdx.app.getType();
		if ((appType == Application.ApplicationType.Android || appType == Application.ApplicationType.iOS)) { 

		} else {
			move(deltaTime);
		}

		if (!isZoomed && secondCamera.zoom > 1.25f) {
			secondCamera.zoom -= deltaTime;
		}

		timeLeft = (int) (blitzTimeout - SECONDS_TIME);
		timePassed = SECONDS_TIME;
		if ((int) SECONDS_TIME % 2 == 0) {
			GameData.setTime(SECONDS_TIME);
		}

		if (gameMode == Mode.Blitz && timeLeft <= 0) {
			state = GAME_OVER;
			GameData.setContinueGame(false);
		}
		// Completing the grid switches to the level-end state, records the level as completed,
		// unlocks the next level if it was locked, and loads the radiant sprite.
		if (grid.isCompleted()) {
			state = GAME_LEVEL_END;
			GameData.setLevelCompleted(level);
			Level nextLevel = LevelManager.getNextLevel(level);
			if (nextLevel != null) {
				Level.LevelStatus ls = GameData.getLevelStatus(nextLevel);
				if (ls == Level.LevelStatus.LOCKED) {
					GameData.setLevelStatus(nextLevel, Level.LevelStatus.NORMAL);
				}
			}

			radiantSprite = new Sprite(Assets.radiant);
		}
	}

	private void updateLevelEnd() {

	}

	private void updateGameOver() {

	}

	/**
	 * Arrow-key panning is bounded from initCameraPos to grid size minus initCameraPos, with no
	 * zoom adjustment; for a grid 640 wide in a 480 world, x stays within 240..400. Clamping and
	 * camera updates run every call, but overlays move only when a key changed the position.
	 */
	public void move(float delta) {
		boolean isChanged = false;
		float maxX = grid.getWidth() - initCameraPos.x;
		float maxY = grid.getHeight() - initCameraPos.y;
		if (Gdx.input.isKeyPressed(Keys.LEFT) && cameraPos.x > initCameraPos.x) {
			cameraPos.x -= velocity * delta;
			isChanged = true;
		}
		if (Gdx.input.isKeyPressed(Keys.RIGHT) && cameraPos.x < maxX) {
			cameraPos.x += velocity * delta;
			isChanged = true;
		}
		if (Gdx.input.isKeyPressed(Keys.UP) && cameraPos.y < maxY) {
			cameraPos.y += velocity * delta;
			isChanged = true;
		}
		if (Gdx.input.isKeyPressed(Keys.DOWN) && cameraPos.y > initCameraPos.y) {
			cameraPos.y -= velocity * delta;
			isChanged = true;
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

		secondCamera.position.x = cameraPos.x;
		secondCamera.position.y = cameraPos.y;
		if (isChanged) {
			updateComponentPositions();

		}

	}

	/**
	 * The batch uses secondCamera, so the grid is zoomed. super.render then draws the stage with
	 * the unzoomed camera, so buttons appear over the grid at a fixed size.
	 */
	public void draw(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		secondCamera.update();
		camera.update();

		batch.setProjectionMatrix(secondCamera.combined);

		batch.begin();
		batch.disableBlending();
		batch.enableBlending();

		switch (state) {
		case GAME_RUNNING:
			presentRunning();
			break;
		case GAME_LEVEL_END:
			presentLevelEnd();
			break;
		case GAME_OVER:
			presentGameOver();
			break;
		}

		batch.end();

		super.render(delta);

	}

	/**
	 * The hint count is reread from GameData every frame, so changes made through the hint menu
	 * show at once.
	 */
	private void presentRunning() {
		grid.draw(batch);
		drawSelectedPiece();
		hintLabel.setText(String.valueOf(GameData.getHintCount()));
	}

	/**
	 * The selected piece is drawn a second time after the grid, so it sits on top while it is
	 * dragged.
	 */
	private void drawSelectedPiece() {
		if (activeCell != null && activeCell.getCharCell() != null
				&& activeCell.getCharCell().getPiece() != null) {
			activeCell.getCharCell().getPiece().draw(batch);
		}
	}

	/**
	 * Only the Blitz branch draws text; it turns red at ten seconds or less. The font scale is
	 * reset to 1 at the end because the font is shared.
	 */
	private void drawTime() {
		Assets.font.getData().setScale(0.7f);
		GlyphLayout tb = new GlyphLayout();
		String timeStr;
		if (gameMode == Mode.Normal) {
			timeStr = languageManager.getString("time")
					+ getScreenTimeMMSS(timePassed);
			tb.setText(Assets.font, timeStr);

		} else {
			timeStr = languageManager.getString("timeleft")
					+ getScreenTimeMMSS(timeLeft);
			tb.setText(Assets.font, timeStr);
			if (timeLeft <= 10) {
				Assets.font.setColor(Color.RED);
			}
			Assets.font.draw(batch, timeStr,
					(AppSettings.WORLD_WIDTH - tb.width) / 2, (77 * (AppSettings.viewportRatio)));
		}
		Assets.font.getData().setScale(1);

	}

	/**
	 * Runs on every level-end frame, so sendInMenu is called again each frame while the state
	 * holds.
	 */
	private void presentLevelEnd() {
		grid.draw(batch);
		drawSelectedPiece();

		hintLabel.setText(String.valueOf(GameData.getHintCount()));
		isLevelEndPressable = true;
		levelEndMenu.sendInMenu(this);

	}

	private void presentGameOver() {
	}

	@Override
	public void render(float delta) {
		update(delta);
		draw(delta);
	}

	/**
	 * The viewport sizes are reset to the fixed world size whatever the window size is.
	 */
	@Override
	public void resize(int width, int height) {
		camera.viewportWidth = (AppSettings.WORLD_WIDTH);
		camera.viewportHeight = (AppSettings.WORLD_HEIGHT);
		secondCamera.viewportWidth = (AppSettings.WORLD_WIDTH);
		secondCamera.viewportHeight = (AppSettings.WORLD_HEIGHT);
	}

	@Override
	public void hide() {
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

	/**
	 * Gives each menu this screen and zeroes cameraDif, because the overlays start at their
	 * recorded positions.
	 */
	public void setUpMenu() {
		levelEndMenu.setUpMenu(this);
		backMenu.setUpMenu(this);
		hintMenu.setUpMenu(this);

		cameraDif = new Vector2(0f, 0f);

	}

	public OrthographicCamera getCamera() {
		return this.camera;
	}

	/**
	 * Only zoom does anything here. Every method returns false, so the touch events also reach the
	 * adapter and the stage.
	 */
	class MyGestureHandler implements GestureDetector.GestureListener {
		private float initialScale = 1.0f;

		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			// Captures the zoom at the start of a gesture so zoom() scales from it rather than
			// compounding on each event.
			initialScale = secondCamera.zoom;
			isZoomed = false;
			return false;
		}

		@Override
		public boolean tap(float x, float y, int count, int button) {
			return false;
		}

		@Override
		public boolean longPress(float x, float y) {
			return false;
		}

		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			return false;
		}

		@Override
		public boolean panStop(float x, float y, int pointer, int button) {
			return false;
		}

		@Override
		public boolean zoom(float originalDistance, float currentDistance) {
			if (state == GAME_RUNNING) {
				isZoomed = true;
				// Spreading the fingers makes currentDistance larger and lowers the zoom value,
				// which zooms in. For example, starting at 1.0 and going from 100 to 200 gives
				// 0.5, which is clamped to MIN_SCALE_VALUE.
				float ratio = originalDistance / currentDistance;
				float scale = initialScale * ratio;
				if (scale < Grid.MIN_SCALE_VALUE) {
					scale = Grid.MIN_SCALE_VALUE;
				} else if (scale > Grid.MAX_SCALE_VALUE) {
					scale = Grid.MAX_SCALE_VALUE;
				}
				secondCamera.zoom = scale;
			}
			return false;
		}

		@Override
		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
				Vector2 pointer1, Vector2 pointer2) {
			return false;
		}

		@Override
		public void pinchStop() {
		}
	};

	/**
	 * Only top-level stage actors that are Buttons are affected; actors nested inside groups are
	 * not visited.
	 */
	public void disableButtons() {
		for (Actor actor : getStage().getActors()) {
			if (actor instanceof Button) {
				actor.setTouchable(Touchable.disabled);
			}
		}
	}

	public void enableButtons() {
		for (Actor actor : getStage().getActors()) {
			if (actor instanceof Button) {
				actor.setTouchable(Touchable.enabled);
			}
		}
	}

	/**
	 * The static index is incremented before the new screen is built because show() reads it; when
	 * there is no next level, the player goes to the size selection screen instead.
	 */
	public void gotoNextLevel() {
		// Go to next level
		Level nextLevel = LevelManager.getNextLevel(level);
		if (nextLevel != null) {
			currentLevelIndex++;
			game.setScreen(new PlayScreen(game, "Play Screen"));
		} else {
			game.setScreen(new LevelSizeSelectionScreen(game, "Size Screen"));
		}
	}

	/**
	 * Rebuilds the screen for the same static group and index.
	 */
	public void rerunCurrentLevel() {
		game.setScreen(new PlayScreen(game, "Play Screen"));
	}
}
