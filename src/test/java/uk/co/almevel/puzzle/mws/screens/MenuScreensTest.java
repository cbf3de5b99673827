/*
 * Drives the menu screens in the headless backend by tapping their buttons and pressing Escape.
 * Each test starts from cleared preferences and a newly created game, then sets level status
 * through GameData. It shows a screen for one frame, finds its buttons by walking the stage, and
 * checks the text, styles, resolver calls and screen changes that follow.
 */
package uk.co.almevel.puzzle.mws.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.field;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.tap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.puzzle.google.gameServices.ActionResolver;
import uk.co.almevel.puzzle.google.gameServices.Leaderboards;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.LevelManager;
import uk.co.almevel.puzzle.wordmash.HeadlessGdx;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

class MenuScreensTest {

	private WordMashGame game;

	@BeforeEach
	void setUp() {
		HeadlessGdx.start();
		// Clearing preferences keeps level status set by one test from reaching the next.
		HeadlessGdx.clearPreferences();
		game = new WordMashGame();
		game.create();
	}

	private AbstractScreen show(AbstractScreen screen) {
		game.setScreen(screen);
		// One 16 ms render lets the stage act once before its actors are inspected or tapped.
		screen.render(0.016f);
		return screen;
	}

	private static List<Button> buttons(Group group, List<Button> found) {
		for (Actor actor : group.getChildren()) {
			// A Button is collected without searching its own children. Other groups are searched
			// depth first, so buttons come in stage order.
			if (actor instanceof Button) {
				found.add((Button) actor);
			} else if (actor instanceof Group) {
				buttons((Group) actor, found);
			}
		}
		return found;
	}

	private static List<Button> buttons(AbstractScreen screen) {
		return buttons(screen.getStage().getRoot(), new ArrayList<Button>());
	}

	@Test
	void mainMenuListsTheGroupsWithTheirCountsAndOpensOne() {
		// Completing all twenty levels of group 1 should show that group as finished.
		for (int i = 0; i < 20; i++) {
			GameData.setLevelStatus(LevelManager.getLevel(1, i), Level.LevelStatus.COMPLETED);
		}
		AbstractScreen screen = show(new LevelSizeSelectionScreen(game, "Main Menu Screen"));
		List<Button> buttons = buttons(screen);
		// Button 0 is the leaderboard button used in the next test; buttons 1 onward are the
		// groups in order, starting with group 0.
		assertEquals(11, buttons.size());
		TextButton animals = (TextButton) buttons.get(1), animals2 = (TextButton) buttons.get(2);
		assertTrue(animals.getText().toString().matches("Animals 1 +0/20"));
		assertTrue(animals2.getText().toString().endsWith("20/20"));
		// A finished group's text is yellow, while an unfinished one keeps the style's null font
		// colour.
		assertSame(Color.YELLOW, animals2.getStyle().fontColor);
		assertEquals(null, animals.getStyle().fontColor);

		// Button 3 opens group 2, one less than its index.
		tap(screen.getStage(), buttons.get(3));
		assertEquals(2, PlayScreen.currentLevelGroup);
		assertInstanceOf(LevelSelectionScreen.class, game.getScreen());

		screen = show(new LevelSizeSelectionScreen(game, "Main Menu Screen"));
		Application app = Gdx.app;
		// Gdx.app is swapped for a mock only to verify that Escape on the main menu calls exit,
		// and it is restored afterwards.
		Gdx.app = mock(Application.class);
		try {
			Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	void leaderboardButtonPushesTheScoreThenShowsTheBoardOrSignsIn() {
		ActionResolver resolver = mock(ActionResolver.class);
		WordMashGame.setActionResolver(resolver);
		try {
			// Three completed levels of group 4 give the score of 300 checked below.
			for (int i = 0; i < 3; i++) {
				GameData.setLevelStatus(LevelManager.getLevel(4, i), Level.LevelStatus.COMPLETED);
			}
			AbstractScreen screen = show(new LevelSizeSelectionScreen(game, "Main Menu Screen"));
			// The mock reports not signed in by default, so the tap asks to log in and submits
			// nothing.
			tap(screen.getStage(), buttons(screen).get(0));
			verify(resolver).loginGPGS();
			verify(resolver, never()).submitScoreGPGS(anyString(), anyInt());

			// Once signed in, the same tap submits the score and then opens the leaderboard.
			when(resolver.getSignedInGPGS()).thenReturn(true);
			tap(screen.getStage(), buttons(screen).get(0));
			verify(resolver).submitScoreGPGS(Leaderboards.LEADERBOARD_SCORE, 300);
			verify(resolver).getLeaderboardGPGS();
		} finally {
			// Resetting the resolver to null keeps the mock out of later tests.
			WordMashGame.setActionResolver(null);
		}
	}

	@Test
	void levelSelectionShowsLockedOpenAndCompletedLevelsAndGoesBack() {
		// Level 0 is completed, level 1 is open, and level 2 has no stored status.
		GameData.setLevelStatus(LevelManager.getLevel(0, 0), Level.LevelStatus.COMPLETED);
		GameData.setLevelStatus(LevelManager.getLevel(0, 1), Level.LevelStatus.NORMAL);
		PlayScreen.currentLevelGroup = 0;
		AbstractScreen screen = show(new LevelSelectionScreen(game, "Level Screen"));
		List<Button> buttons = buttons(screen);
		// Of the 21 buttons, 0 to 2 are levels 0 to 2 in the order checked below.
		assertEquals(21, buttons.size());
		TextButton completed = (TextButton) buttons.get(0), open = (TextButton) buttons.get(1),
				locked = (TextButton) buttons.get(2);
		assertSame(Assets.starButton, ((TextureRegionDrawable) completed.getStyle().up).getRegion().getTexture());
		assertSame(Assets.blankBlueButton, ((TextureRegionDrawable) open.getStyle().up).getRegion().getTexture());
		assertEquals("", locked.getText().toString());
		// A locked level shows no text and takes no touches, so tapping it below leaves the screen
		// unchanged.
		assertEquals(Touchable.disabled, locked.getTouchable());

		tap(screen.getStage(), locked);
		assertSame(screen, game.getScreen());
		tap(screen.getStage(), open);
		// Tapping the open level stores its index and starts play.
		assertEquals(1, PlayScreen.currentLevelIndex);
		assertInstanceOf(PlayScreen.class, game.getScreen());

		screen = show(new LevelSelectionScreen(game, "Level Screen"));
		// The back button is read from a field of the screen; it and Escape both return to the
		// group menu.
		tap(screen.getStage(), (Actor) field(screen, "backButton"));
		assertInstanceOf(LevelSizeSelectionScreen.class, game.getScreen());
		show(new LevelSelectionScreen(game, "Level Screen"));
		Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
		assertInstanceOf(LevelSizeSelectionScreen.class, game.getScreen());
	}
}
