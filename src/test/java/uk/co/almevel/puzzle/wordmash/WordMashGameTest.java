/*
 * Runs WordMashGame.create on the headless setup and checks the static state it leaves. On a first
 * launch that covers the defaults saved to preferences, ten level groups of twenty and the opening
 * screen. It also covers the world size chosen from the window size.
 */
package uk.co.almevel.puzzle.wordmash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.almevel.core.data.SettingsManager;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.LevelManager;
import uk.co.almevel.puzzle.mws.screens.LevelSizeSelectionScreen;

class WordMashGameTest {

	@BeforeEach
	void setUp() {
		HeadlessGdx.start();
		HeadlessGdx.clearPreferences();
	}

	@Test
	void firstLaunchWritesDefaultsAndLaterLaunchesKeepWhatWasSaved() {
		WordMashGame game = new WordMashGame();
		game.create();
		assertFalse(SettingsManager.isFirstLaunch());
		assertEquals(3, GameData.getHintCount());
		assertEquals(GameData.AD_COUNT, GameData.getAdCount());
		assertEquals("en", GameData.getLanguage());
		assertInstanceOf(LevelSizeSelectionScreen.class, game.getScreen());
		assertEquals(10, LevelManager.getLevels().size());
		for (int group = 0; group < 10; group++) {
			assertEquals(20, LevelManager.getLevelGroupSize(group));
		}
		game.getScreen().render(0.016f);

		GameData.setHintCount(7);
		// Dropping the cached prefs makes the next create read the saved preferences, so reading 7
		// back shows the value was stored.
		GameData.prefs = null;
		new WordMashGame().create();
		assertEquals(7, GameData.getHintCount());
	}

	@Test
	void aLandscapeHdScreenGetsALandscapeWorldAndALaterSmallScreenIsNotHd() {
		// The sizes are stubbed on the mocked Gdx.graphics before create. A 1920x1080 window
		// counts as HD and gets a 960x640 world.
		when(Gdx.graphics.getWidth()).thenReturn(1920);
		when(Gdx.graphics.getHeight()).thenReturn(1080);
		new WordMashGame().create();
		assertTrue(AppSettings.isHD());
		assertEquals(960, AppSettings.WORLD_WIDTH);
		assertEquals(640, AppSettings.WORLD_HEIGHT);

		// start installs a new graphics mock that reports 480x800, so the next create is not HD:
		// 20 pixels per meter and a world 320 wide.
		HeadlessGdx.start();
		new WordMashGame().create();
		assertFalse(AppSettings.isHD());
		assertEquals(20, AppSettings.PIXELS_PER_METER);
		assertEquals(320, AppSettings.WORLD_WIDTH);
	}
}
