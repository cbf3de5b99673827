/*
 * Drives PlayScreen end to end on the headless libGDX setup from HeadlessGdx. Each test builds a
 * fresh WordMashGame over cleared preferences and opens a level by setting the static
 * currentLevelGroup and currentLevelIndex. It then feeds taps, drags and key presses through the
 * input processor registered on Gdx.input. Private state such as the grid, the menus and the
 * buttons is read by reflection through field, so the field names used here must match
 * PlayScreen's. The solve helper moves pieces as a player would until the grid reports completion,
 * and several tests rely on it to reach the level-end state.
 */
package uk.co.almevel.puzzle.mws.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.drag;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.field;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.tap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.ConnectPair;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.LevelManager;
import uk.co.almevel.puzzle.mws.entities.Piece;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.mws.menu.PlayScreenBackMenu;
import uk.co.almevel.puzzle.mws.menu.PlayScreenHintMenu;
import uk.co.almevel.puzzle.wordmash.HeadlessGdx;
import uk.co.almevel.puzzle.wordmash.WordMashGame;
import uk.co.almevel.puzzle.wordmash.desktop.AdsAndBillingStandIn;

class PlayScreenTest {

	private WordMashGame game;
	private PlayScreen screen;

	@BeforeEach
	void setUp() {
		// start must come before create, because it installs the mocked GL, graphics and input
		// that the game reads.
		HeadlessGdx.start();
		// Score, hints and completed levels are saved in preferences, so without clearing them a
		// value left by an earlier test would break expectations such as the score of 100.
		HeadlessGdx.clearPreferences();
		// AdsAndBillingStandIn answers every purchase as unpaid, which is the case the buy-menu
		// test checks first.
		WordMashGame.setAdmob(new AdsAndBillingStandIn());
		game = new WordMashGame();
		game.create();
	}

	/**
	 * The level is chosen through static fields, so they are set before the screen is built. One
	 * frame is then rendered before any input arrives.
	 */
	private void open(int group, int index) {
		PlayScreen.currentLevelGroup = group;
		PlayScreen.currentLevelIndex = index;
		game.setScreen(new PlayScreen(game, "Play Screen"));
		screen = (PlayScreen) game.getScreen();
		screen.render(0.016f);
	}

	private Grid grid() {
		return field(screen, "grid");
	}

	/**
	 * World coordinate of the middle of a square. For example, if SQUARE_SIZE were 32, index 2
	 * would give 2*32 + 16 = 80.
	 */
	private static float centre(int index) {
		return index * AppSettings.SQUARE_SIZE + AppSettings.SQUARE_SIZE / 2;
	}

	/**
	 * x comes from the column and y from the row, so a cell at row 3, column 5 is grabbed at
	 * (centre(5), centre(3)) and dropped on the centre of the target square.
	 */
	private void move(CharCell cc, int row, int column) {
		drag(screen.getCamera(), centre(cc.getColumnIndex()), centre(cc.getRowIndex()), centre(column), centre(row));
	}

	/** Lines up the pieces pair by pair, as a player would, until every word is done. */
	private void solve() {
		Grid grid = grid();
		// The 60-pass cap makes an unsolvable run end in the assertion below instead of looping
		// forever. Each pass moves for only one unfinished word (see the break) and then rechecks
		// completion, since one move can change other words.
		for (int moves = 0; moves < 60 && !grid.isCompleted(); moves++) {
			for (Word word : grid.getWords()) {
				if (word.isCompleted()) {
					continue;
				}
				// The direction is read by reflection. A horizontal word needs b one column right
				// of a (dColumn 1); a vertical one needs b one row index lower (dRow -1).
				boolean across = field(word, "direction") == Word.Direction.HORIZONTAL;
				int dRow = across ? 0 : -1, dColumn = across ? 1 : 0;
				// Starts with the first pair and ends on the last pair whose two cells still lie
				// on different pieces; if every pair shares a piece, the first pair stays.
				ConnectPair pair = word.getConnectedPairs().get(0);
				for (ConnectPair p : word.getConnectedPairs()) {
					if (p.getFirstCharCell().getPiece() != p.getSecondCharCell().getPiece()) {
						pair = p;
					}
				}
				CharCell a = pair.getFirstCharCell(), b = pair.getSecondCharCell();
				// Moves b's piece next to a. If that drag is refused, as a drop on a taken square
				// is in the first test, the next step moves a's piece next to b instead.
				move(b, a.getRowIndex() + dRow, a.getColumnIndex() + dColumn);
				if (!aligned(a, b, dRow, dColumn)) {
					move(a, b.getRowIndex() - dRow, b.getColumnIndex() - dColumn);
				}
				break;
			}
		}
		assertTrue(grid.isCompleted());
		// Two more frames are rendered after the grid completes, and the callers then expect the
		// screen to be in its level-end state.
		screen.render(0.016f);
		screen.render(0.016f);
	}

	/**
	 * True when b sits exactly one step of (dRow, dColumn) from a. For example, with a at row 4,
	 * column 2 and a horizontal step, b must be at row 4, column 3.
	 */
	private static boolean aligned(CharCell a, CharCell b, int dRow, int dColumn) {
		return b.getRowIndex() == a.getRowIndex() + dRow && b.getColumnIndex() == a.getColumnIndex() + dColumn;
	}

	/**
	 * Depth-first search of the actor tree for the first actor of the given type whose text equals
	 * text; a null text matches any actor of that type. The text is read from a TextButton and
	 * otherwise by casting to Label, so a non-null text with any other type throws
	 * ClassCastException. Returns null if nothing matches.
	 */
	private static <T extends Actor> T find(Group group, Class<T> type, String text) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor) && (text == null || (actor instanceof TextButton
					? ((TextButton) actor).getText() : ((Label) actor).getText()).toString().equals(text))) {
				return type.cast(actor);
			}
			if (actor instanceof Group) {
				T found = find((Group) actor, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Taps a button held in a private field of a private menu field, both read by name.
	 */
	private void tapMenuButton(String menu, String button) {
		tap(screen.getStage(), (Actor) field(field(screen, menu), button));
	}

	@Test
	void piecesDragOntoFreeSquaresAndJoinIntoWordsUntilTheLevelEnds() {
		open(0, 0);
		Grid grid = grid();
		Piece first = grid.getPieces().get(0), second = grid.getPieces().get(1);
		CharCell cc = first.getCharCells().get(0);
		int row = cc.getRowIndex(), column = cc.getColumnIndex();
		CharCell other = second.getCharCells().get(0);
		move(cc, other.getRowIndex(), other.getColumnIndex());
		assertEquals(row, cc.getRowIndex());
		assertEquals(column, cc.getColumnIndex());

		int pieces = grid.getPieces().size();
		solve();
		assertTrue(grid.getPieces().size() < pieces);
		for (Word word : grid.getWords()) {
			assertTrue(word.isCompleted());
			word.getCharCells().forEach(c -> assertEquals(CharCell.Status.COMPLETED, c.getStatus()));
		}
		assertEquals(PlayScreen.GAME_LEVEL_END, screen.state);
		assertEquals(100, GameData.getScore());
		assertEquals(Level.LevelStatus.NORMAL, GameData.getLevelStatus(LevelManager.getLevel(0, 1)));

		// mainMenuButton leaves currentLevelIndex at 0 but still replaces the screen with a new
		// PlayScreen.
		tapMenuButton("levelEndMenu", "mainMenuButton");
		assertEquals(0, PlayScreen.currentLevelIndex);
		assertNotEquals(screen, game.getScreen());
		assertInstanceOf(PlayScreen.class, game.getScreen());

		// Dropping the cached prefs makes the new game read its saved preferences, which shows
		// that the completion and the score were flushed to storage.
		GameData.prefs = null;
		new WordMashGame().create();
		assertEquals(1, GameData.getLevelCompletedCount(0));
		assertEquals(100, GameData.getScore());
	}

	@Test
	void levelEndMenuOpensTheNextLevelAndAfterTheLastOneTheMainMenu() {
		open(0, 0);
		solve();
		tapMenuButton("levelEndMenu", "continueButton");
		assertEquals(1, PlayScreen.currentLevelIndex);
		assertNotEquals(screen, game.getScreen());
		assertInstanceOf(PlayScreen.class, game.getScreen());

		open(9, 19);
		solve();
		tapMenuButton("levelEndMenu", "continueButton");
		assertInstanceOf(LevelSizeSelectionScreen.class, game.getScreen());
	}

	@Test
	void aHintMarksTheFirstUnfinishedWordAndChargesItOnce() {
		open(0, 0);
		Actor hintButton = field(screen, "hintBtn");
		tap(screen.getStage(), hintButton);
		Word word = grid().getWords().get(0);
		assertEquals(2, GameData.getHintCount());
		word.getCharCells().forEach(c -> assertEquals(CharCell.Status.HINT, c.getStatus()));
		Label hintBox = field(screen, "hintMessageLabel");
		assertEquals(word.getWord(), hintBox.getText().toString());
		tap(screen.getStage(), hintButton);
		assertEquals(2, GameData.getHintCount());

		solve();
		for (int i = 0; i < 10; i++) {
			screen.render(0.1f);
		}
		assertEquals(0f, hintBox.getColor().a);
	}

	@Test
	void withNoHintsTheBuyMenuOpensAndOnlyAPaidPackAddsHints() {
		open(0, 0);
		GameData.setHintCount(0);
		tap(screen.getStage(), (Actor) field(screen, "hintBtn"));
		PlayScreenHintMenu hintMenu = field(screen, "hintMenu");
		assertTrue(hintMenu.isActive());
		screen.render(0.016f);
		Group table = field(hintMenu, "menuTable");
		assertEquals("You have 0 hints", ((Label) field(hintMenu, "messageLabel")).getText().toString());
		tap(screen.getStage(), find(table, TextButton.class, "Buy"));
		assertFalse(hintMenu.isActive());
		assertEquals(0, GameData.getHintCount());

		// setAdmob is static, so the next purchase goes through this paid version without
		// reopening the screen. The table and the Buy button found earlier are reused.
		WordMashGame.setAdmob(new AdsAndBillingStandIn() {
			@Override
			protected boolean isPaid(String productId) {
				return true;
			}
		});
		tap(screen.getStage(), (Actor) field(screen, "hintBtn"));
		screen.render(0.016f);
		tap(screen.getStage(), find(table, TextButton.class, "Buy"));
		assertEquals(5, GameData.getHintCount());
	}

	@Test
	void theBackMenuOpensClosesAndLeadsToLevelSelection() {
		open(0, 0);
		PlayScreenBackMenu backMenu = field(screen, "backMenu");
		Actor backButton = field(screen, "backButton");
		InputProcessor input = Gdx.input.getInputProcessor();
		input.keyDown(Keys.ESCAPE);
		assertTrue(backMenu.isVisible());
		assertEquals(Touchable.disabled, backButton.getTouchable());
		screen.render(0.016f);
		tap(screen.getCamera(), screen.getCamera().position.x, screen.getCamera().position.y - 200);
		assertFalse(backMenu.isVisible());
		assertEquals(Touchable.enabled, backButton.getTouchable());

		tap(screen.getStage(), backButton);
		assertTrue(backMenu.isVisible());
		tapMenuButton("backMenu", "continueButton");
		assertFalse(backMenu.isVisible());

		input.keyDown(Keys.BACK);
		screen.render(0.016f);
		tapMenuButton("backMenu", "mainMenuButton");
		assertInstanceOf(LevelSelectionScreen.class, game.getScreen());
	}

	@Test
	void restartRebuildsTheLevelFromItsData() {
		open(0, 0);
		CharCell cc = grid().getPieces().get(0).getCharCells().get(0);
		String before = cc.toString();
		move(cc, 9, 12);
		assertNotEquals(before, cc.toString());
		tap(screen.getStage(), (Actor) field(screen, "resetBtn"));
		screen = (PlayScreen) game.getScreen();
		assertEquals(before, grid().getPieces().get(0).getCharCells().get(0).toString());
	}

	@Test
	void draggingAnEmptySquareOrTheArrowKeysPanAndAPinchZoomsWithinItsLimits() {
		open(0, 0);
		OrthographicCamera camera = screen.getCamera();
		float x = camera.position.x, y = camera.position.y;
		drag(camera, centre(30), centre(30), centre(29), centre(28));
		assertTrue(camera.position.x > x && camera.position.y > y);

		x = camera.position.x;
		// isKeyPressed is stubbed on the mocked Gdx.input and reset to false afterwards, so later
		// frames stop panning.
		when(Gdx.input.isKeyPressed(Keys.LEFT)).thenReturn(true);
		screen.render(0.05f);
		when(Gdx.input.isKeyPressed(Keys.LEFT)).thenReturn(false);
		assertEquals(x - 20, camera.position.x, 0.01f);

		// The multiplexer's first processor gets the raw pointer events, so a second finger can be
		// added directly. Fingers 20 pixels apart spread to 220 give a zoom of 0.7; squeezed to 1
		// pixel apart they give 1.45.
		InputProcessor gestures = ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);
		OrthographicCamera zoomed = field(screen, "secondCamera");
		gestures.touchDown(200, 400, 0, 0);
		gestures.touchDown(220, 400, 1, 0);
		gestures.touchDragged(420, 400, 1);
		assertEquals(0.7f, zoomed.zoom);
		gestures.touchDragged(201, 400, 1);
		assertEquals(1.45f, zoomed.zoom);
	}

	@Test
	void everyThirdPlayScreenShowsAnInterstitialAndStartsTheCountAgain() {
		IAdmob admob = mock(IAdmob.class);
		when(admob.displayInterstitial()).thenReturn(true);
		WordMashGame.setAdmob(admob);
		GameData.setAdCountToZero();
		open(0, 0);
		open(0, 0);
		verify(admob, times(0)).displayInterstitial();
		open(0, 0);
		verify(admob).displayInterstitial();
		assertEquals(0, GameData.getAdCount());
	}
}
