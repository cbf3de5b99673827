/*
 * Checks GameData and HintItems rules without drawing. A fresh game created over cleared
 * preferences supplies the default state, and mocks of ActionResolver and IAdmob record calls to
 * game services and ads. Score, completions, hints and the ad counter are static, so each test
 * relies on the reset in setUp.
 */
package uk.co.almevel.puzzle.wordmash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.puzzle.google.gameServices.ActionResolver;
import uk.co.almevel.puzzle.google.gameServices.HintItems;
import uk.co.almevel.puzzle.google.gameServices.Leaderboards;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.LevelManager;

class GameRulesTest {

	@BeforeEach
	void setUp() {
		HeadlessGdx.start();
		HeadlessGdx.clearPreferences();
		new WordMashGame().create();
	}

	@Test
	void aLevelScoresOnlyItsFirstCompletionAndPushesTheScoreWhenSignedIn() {
		ActionResolver resolver = mock(ActionResolver.class);
		when(resolver.getSignedInGPGS()).thenReturn(true);
		WordMashGame.setActionResolver(resolver);
		try {
			Level level = LevelManager.getLevel(3, 4);
			assertEquals(Level.LevelStatus.LOCKED, GameData.getLevelStatus(level));
			assertEquals(Level.LevelStatus.NORMAL, GameData.getLevelStatus(LevelManager.getLevel(3, 0)));
			GameData.setLevelCompleted(level);
			GameData.setLevelCompleted(level);
			assertTrue(GameData.getLevelCompleted(level));
			assertEquals(100, GameData.getScore());
			assertEquals(1, GameData.getLevelCompletedCount(3));
			verify(resolver).submitScoreGPGS(Leaderboards.LEADERBOARD_SCORE, 100);
		} finally {
			// The resolver is static on WordMashGame, so it is cleared in finally for the other
			// tests.
			WordMashGame.setActionResolver(null);
		}
	}

	@Test
	void eachPaidPackAddsItsHintsAndAnUnknownOneNone() {
		GameData.setHintCount(0);
		HintItems.updateHintCount(HintItems.ITEM_HINT_5);
		HintItems.updateHintCount(HintItems.ITEM_HINT_10);
		HintItems.updateHintCount(HintItems.ITEM_HINT_20);
		HintItems.updateHintCount(HintItems.ITEM_HINT_50);
		HintItems.updateHintCount("uk.co.calnera.puzzle.wordmash.hint1000");
		assertEquals(85, GameData.getHintCount());
	}

	@Test
	void anInterstitialNotShownKeepsTheAdCountAndWithNoAdServiceTheCountStartsAgain() {
		IAdmob admob = mock(IAdmob.class);
		WordMashGame.setAdmob(admob);
		// At the maximum count showAd asks for an interstitial. The mock returns false by default,
		// so the count stays at 3. With no Admob set, the count goes back to 0.
		GameData.setAdCountToMax();
		WordMashGame.showAd();
		verify(admob).displayInterstitial();
		assertEquals(3, GameData.getAdCount());

		WordMashGame.setAdmob(null);
		WordMashGame.showAd();
		assertEquals(0, GameData.getAdCount());
	}
}
