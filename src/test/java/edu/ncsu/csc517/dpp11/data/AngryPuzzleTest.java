/*
 * Checks AngryPuzzle's layout rules across many seeds by reading the grid back as text. words
 * builds the input and grid draws the picture, and runs recovers every line of two or more
 * letters. The tests compare those runs with the placed words, count shared squares, and check
 * determinism and clue numbering.
 */
package edu.ncsu.csc517.dpp11.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class AngryPuzzleTest
{
	private static Map<String, String> words(String... words)
	{
		// Each clue is "clue of " followed by the word, which puts eight characters before the
		// word; the numbering test relies on that.
		Map<String, String> map = new HashMap<String, String>();
		for (String word : words)
			map.put(word, "clue of " + word);
		return map;
	}

	private static String grid(Puzzle puzzle)
	{
		Dimension dim = puzzle.getDimension();
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < dim.height; y++)
		{
			for (int x = 0; x < dim.width; x++)
			{
				int c = puzzle.getCell(x, y).getContents();
				// Blank squares print as '_', so runs can split on them.
				sb.append(c < 0 ? '_' : (char) c);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Runs of two letters or more, across then down. */
	private static List<String> runs(String grid)
	{
		String[] rows = grid.split("\n");
		// Rows come first, followed by one string per column built from the same characters.
		List<String> lines = new ArrayList<String>(List.of(rows));
		for (int x = 0; x < rows[0].length(); x++)
		{
			StringBuilder column = new StringBuilder();
			for (String row : rows)
				column.append(row.charAt(x));
			lines.add(column.toString());
		}
		List<String> runs = new ArrayList<String>();
		for (String line : lines)
			for (String run : line.split("_+"))
				if (run.length() > 1)
					runs.add(run);
		return runs;
	}

	@Test
	void everyWordCrossesAnotherOnASharedLetterAndTouchesNothingElse()
	{
		for (long seed = 0; seed < 30; seed++)
		{
			Puzzle puzzle = new AngryPuzzle(words("STICKS", "STRAW", "BRICKS", "HOUSE", "WOLF", "CHIMNEY"), seed);
			String grid = grid(puzzle);
			// Equal sets mean every placed word is a whole run, and no run is an accidental word
			// formed by touching squares.
			assertEquals(new TreeSet<Object>(puzzle.getWordList().keySet()), new TreeSet<Object>(runs(grid)), grid);
			// A crossing square counts once here but twice in the total of word lengths. For STRAW
			// and STICKS crossing on their S, the total is 11 and the squares are 10, a difference
			// of 1 for two words.
			int letters = grid.replaceAll("[_\n]", "").length();
			int total = 0;
			for (Object word : puzzle.getWordList().keySet())
				total += ((String) word).length();
			// Connected as a tree at least: every word after the first shares a square.
			assertTrue(total - letters >= puzzle.getWordList().size() - 1, grid);
		}
	}

	@Test
	void aWordThatCannotCrossIsLeftOut()
	{
		Puzzle puzzle = new AngryPuzzle(words("ABC", "XYZ"), 3);
		// ABC and XYZ share no letter, so whichever is shuffled first stays alone as a 3 by 1
		// across row.
		assertEquals(1, puzzle.getWordList().size());
		assertEquals(new Dimension(3, 1), puzzle.getDimension());
	}

	@Test
	void oneSeedGivesOnePuzzleWithItsClueNumbers()
	{
		Puzzle puzzle = new AngryPuzzle(words("STICKS", "STRAW", "BRICKS"), 5);
		// The same words in a different map order give the same grid, because the constructor
		// sorts them before shuffling.
		assertEquals(grid(puzzle), grid(new AngryPuzzle(words("BRICKS", "STRAW", "STICKS"), 5)));
		Map across = puzzle.getClues(Direction.ACROSS), down = puzzle.getClues(Direction.DOWN);
		assertEquals(3, across.size() + down.size());
		Dimension dim = puzzle.getDimension();
		for (int y = 0, number = 1; y < dim.height; y++)
			for (int x = 0; x < dim.width; x++)
				if (puzzle.getCell(x, y).getUserIndex() > 0)
				{
					assertEquals(number++, puzzle.getCell(x, y).getUserIndex());
					Object clue = across.containsKey(number - 1) ? across.get(number - 1) : down.get(number - 1);
					// Index 8 of the clue is the word's first letter, and it must match the letter
					// on the word's numbered square.
					assertEquals((char) puzzle.getCell(x, y).getContents(), clue.toString().charAt(8));
				}
	}
}
