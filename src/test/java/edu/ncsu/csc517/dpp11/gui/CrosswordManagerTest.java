/*
 * Drives CrosswordManager without a window. createPuzzle and clueList are called directly, and
 * main is called with no arguments while System.out is captured.
 */
package edu.ncsu.csc517.dpp11.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

import edu.ncsu.csc517.dpp11.data.Direction;
import edu.ncsu.csc517.dpp11.data.Puzzle;

class CrosswordManagerTest
{
	@Test
	void theWordsAndCluesGivenMakeThePuzzleAndItsClueLists()
	{
		// The lower-case sticks is upper-cased to match STICKS, and BRICKS, having no '=', gets an
		// empty clue.
		Puzzle puzzle = CrosswordManager.createPuzzle(new String[] { "sticks=made of sticks", "STRAW=pig", "BRICKS" });
		Map words = puzzle.getWordList();
		assertEquals("made of sticks", words.get("STICKS"));
		assertEquals("pig", words.get("STRAW"));
		assertEquals("", words.get("BRICKS"));
		String across = CrosswordManager.clueList(puzzle, Direction.ACROSS);
		String down = CrosswordManager.clueList(puzzle, Direction.DOWN);
		assertTrue(across.startsWith("Across\n") && down.startsWith("Down\n"));
		// Two headings plus three clue lines make five lines, so all three words were placed.
		assertEquals(5, (across + "\n" + down).split("\n").length);
		assertTrue((across + down).contains(". made of sticks") && (across + down).contains(". pig"));
	}

	@Test
	void withoutWordsItSaysHowToCallIt()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			CrosswordManager.main(new String[0]);
		}
		finally
		{
			// System.out is put back even if main throws, so later tests print normally.
			System.setOut(out);
		}
		assertEquals(CrosswordManager.USAGE, printed.toString().trim());
	}
}
