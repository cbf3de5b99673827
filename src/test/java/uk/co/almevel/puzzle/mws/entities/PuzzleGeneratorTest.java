/*
 * Tests PuzzleGenerator by capturing what it prints and by reading its puzzle files. printed swaps
 * System.out for a buffer, and words turns a printed crossword back into its words. The tests
 * check generated words against the word file, and check parsed raw puzzles against expected
 * counts and cell positions.
 */
package uk.co.almevel.puzzle.mws.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.almevel.puzzle.wordmash.HeadlessGdx;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

class PuzzleGeneratorTest {

	private static String printed(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The buffer is installed for the run only; finally puts the old stream back even when the
		// run throws.
		System.setOut(new PrintStream(printed, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** The words of a printed crossword: its runs of two letters or more, across and down. */
	private static List<String> words(String printed) {
		List<String> rows = new ArrayList<String>();
		// 13 is the length of the marker plus its newline, so the crossword text starts right
		// after it; spaces between squares are dropped.
		for (String line : printed.substring(printed.indexOf("AngryPuzzle:\n") + 13).split("\n")) {
			if (!line.isEmpty()) {
				rows.add(line.replace(" ", ""));
			}
		}
		List<String> lines = new ArrayList<String>(rows);
		List<String> words = new ArrayList<String>();
		// Columns are built from the rows, so every row must be the same length.
		for (int x = 0; x < rows.get(0).length(); x++) {
			StringBuilder column = new StringBuilder();
			for (String row : rows) {
				column.append(row.charAt(x));
			}
			lines.add(column.toString());
		}
		for (String line : lines) {
			for (String run : line.split("_+")) {
				if (run.length() > 1) {
					words.add(run);
				}
			}
		}
		return words;
	}

	@Test
	void mainPrintsACrosswordOfTheThreeLittlePigsWords() {
		// main with no arguments prints a crossword whose runs are exactly the three words.
		List<String> words = words(printed(() -> PuzzleGenerator.main(new String[0])));
		words.sort(null);
		assertEquals(Arrays.asList("BRICKS", "STICKS", "STRAW"), words);
	}

	@Test
	void puzzlesAreMadeFromTheWordListAndRawPuzzlesReadFromTheirFile() {
		HeadlessGdx.start();
		new WordMashGame().create();
		PuzzleGenerator generator = new PuzzleGenerator();
		List<String> words = words(printed(() -> generator.generatePuzzleFromFile(5)));
		// At most five words were asked for, and at least one must be placed.
		assertTrue(words.size() >= 1 && words.size() <= 5, words.toString());
		List<String> allowed = new ArrayList<String>();
		for (String line : Gdx.files.internal("data/en/temp.txt").readString("UTF-8").split("\n")) {
			// Only lines of three or more characters with no space count as allowed words.
			if (line.trim().length() >= 3 && !line.contains(" ")) {
				allowed.add(line.trim().toUpperCase());
			}
		}
		assertTrue(allowed.containsAll(words), words.toString());

		List<RawPuzzle> raw = generator.readRowPuzzlesFromFile();
		// The bundled file holds four raw puzzles; the first has three words and the last has
		// five.
		assertEquals(4, raw.size());
		assertEquals(3, raw.get(0).getWords().size());
		assertEquals(5, raw.get(3).getWords().size());
	}

	@Test
	void aRepeatedWordKeepsItsOwnCellsAndTheLastRawPuzzleNeedsNoBlankLineAfterIt(@TempDir File dir) {
		FileHandle file = new FileHandle(new File(dir, "temppuzzles.txt"));
		// The file has no trailing newline or blank line, yet it must still give one raw puzzle of
		// four CATs.
		file.writeString("C A T _ C A T\nA _ _ _ _ _ _\nT _ _ _ _ _ _\n_ _ _ _ _ _ _\nC _ _ _ _ _ _\nA _ _ _ _ _ _\nT _ _ _ _ _ _", false);
		Files files = Gdx.files;
		Gdx.files = mock(Files.class);
		// Gdx.files is replaced with a mock that hands out the temporary file for this path, and
		// finally restores the original.
		when(Gdx.files.internal("data//en//temppuzzles.txt")).thenReturn(file);
		try {
			List<RawPuzzle> raw = new PuzzleGenerator().readRowPuzzlesFromFile();
			assertEquals(1, raw.size());
			List<String> firstCells = new ArrayList<String>();
			for (Word word : raw.get(0).getWords()) {
				firstCells.add(word.getCharCells().get(0).toString().trim());
			}
			// Across words come first, then down words. The second across CAT starts four columns
			// right, 11 + 4 = 15, and the lower down CAT four rows away, 18 - 4 = 14. The two
			// words starting at the top-left C both report that same cell.
			assertEquals(Arrays.asList("[ C 18 11 ]", "[ C 18 15 ]", "[ C 18 11 ]", "[ C 14 11 ]"), firstCells);
		} finally {
			Gdx.files = files;
		}
	}
}
