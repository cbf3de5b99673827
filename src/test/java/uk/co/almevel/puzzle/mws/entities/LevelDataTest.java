/*
 * Loads every level of groups 0 to 9 and checks that each builds a grid with more than one piece
 * and at least one word. It also checks that every word has connected pairs and that no word
 * starts out connected, so no level begins solved.
 */
package uk.co.almevel.puzzle.mws.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import uk.co.almevel.puzzle.wordmash.HeadlessGdx;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

class LevelDataTest {

	@Test
	void everyLevelLoadsWithPairsForEveryWordAndStartsUnsolved() {
		HeadlessGdx.start();
		new WordMashGame().create();
		for (int group = 0; group < 10; group++) {
			for (Level level : LevelManager.getLevelGroup(group)) {
				Grid grid = level.getGridInstance();
				assertNotNull(grid, "group " + group + " level " + level.getId());
				assertTrue(grid.getPieces().size() > 1);
				assertFalse(grid.getWords().isEmpty());
				for (Word word : grid.getWords()) {
					assertFalse(word.getConnectedPairs().isEmpty(), word.getWord());
					assertFalse(word.checkConnected(), word.getWord());
				}
			}
		}
	}
}
