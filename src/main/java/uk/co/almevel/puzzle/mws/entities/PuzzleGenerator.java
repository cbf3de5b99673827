/*
 * Builds and prints crossword grids and reads puzzle text. generatePuzzleFromFile draws random
 * words from the "temp" word list, builds an AngryPuzzle from them with seed 0, and prints the
 * grid. readRowPuzzlesFromFile splits the "temppuzzles" text into blocks of lines and parses each
 * block into a RawPuzzle. Both loaders read UTF-8 and return null on IOException. main prints a
 * puzzle built from three fixed words with a random seed from 0 to 10.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.math.MathUtils;

import edu.ncsu.csc517.dpp11.data.AngryPuzzle;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import uk.co.almevel.puzzle.mws.util.FileUtil;

public class PuzzleGenerator {

	/**
	 * Steps run in order: choose words, build the puzzle, print it. wordCount must not exceed the
	 * number of usable words; once the list is empty, get(0) throws IndexOutOfBoundsException.
	 */
	public void generatePuzzleFromFile(int wordCount) {

		List<String> chosenWords = getChosenWords(wordCount);

		AngryPuzzle puzzle = createCrossPuzzle(chosenWords);

		writePuzzle(puzzle);
	}

	/**
	 * Method reads raw puzzles/crosswords from file. Puzzles are separated
	 * by empty lines.
	 * 
	 * @return list of raw puzzles, or null if the file could not be read
	 */
	public List<RawPuzzle> readRowPuzzlesFromFile() {
		InputStream input = FileUtil.getFileHandle("en", "temppuzzles");
		return loadRawPuzzlesFromFile(input);
	}

	private AngryPuzzle createCrossPuzzle(List<String> chosenWords) {
		long seed = 0;
		Map<String, String> words = new HashMap<String, String>();
		for (String word : chosenWords) {
			// Every word gets the same value "C"; the chosen words are distinct because they come
			// from a set and are removed once drawn, so no map key collides.
			words.put(word, "C");
		}
		return new AngryPuzzle(words, seed);
	}

	/**
	 * Prints one line per grid row, with cells separated by spaces. A content of -1 or below
	 * prints '_', and anything else is cast to char. The buffer capacity for a 5x4 grid is
	 * 5*2*5+30 = 80.
	 */
	public void writePuzzle(AngryPuzzle puzzle) {
		Dimension dim = puzzle.getDimension();
		StringBuffer sb = new StringBuffer(dim.width * 2 * (dim.height + 1) + 30);
		sb.append("AngryPuzzle:");
		sb.append("\n");
		for (int y = 0; y < dim.height; y++) {
			for (int x = 0; x < dim.width; x++) {
				if (x > 0)
					sb.append(' ');
				int c = puzzle.getCell(x, y).getContents();
				sb.append((c > -1) ? (char) c : '_');
			}
			sb.append("\n");
		}
		System.out.println(sb.toString());
	}

	/**
	 * Loads distinct uppercased words of at least 3 characters, drops entries containing a space,
	 * then draws wordCount words without replacement.
	 */
	private List<String> getChosenWords(int wordCount) {
		List<String> chosen = new ArrayList<String>();
		InputStream input = FileUtil.getFileHandle("en", "temp");
		List<String> allWords = loadWordsFromFile(input, 3);
		for (int i = 0; i < allWords.size(); i++) {
			if (allWords.get(i).indexOf(" ") != -1) {
				allWords.remove(i);
				// Stepping back re-checks the element that shifted into slot i, so two adjacent
				// phrases at 4 and 5 are both removed.
				i--;
			}
		}
		int pos;
		for (int i = 0; i < wordCount; i++) {
			// Math.random() is below 1, so pos falls in 0..size-1 while the list is non-empty;
			// removing the entry stops it being drawn twice.
			pos = (int) (Math.random() * allWords.size());
			chosen.add(allWords.get(pos));
			allWords.remove(pos);
		}
		return chosen;
	}

	public static void main(String[] args) {
		// libGDX returns a value from 0 to 10 inclusive, and it is printed so a layout can be
		// reproduced.
		long seed = MathUtils.random(0, 10);
		Map<String, String> words = new HashMap<String, String>();
		words.put("STICKS", "PIG");
		words.put("STRAW", "PIG");
		words.put("BRICKS", "PIG");
		System.out.println("Seed " + seed);
		AngryPuzzle puzzle = new AngryPuzzle(words, seed);
		Dimension dim = puzzle.getDimension();
		// Same printing as writePuzzle, applied to the demo puzzle.
		StringBuffer sb = new StringBuffer(dim.width * 2 * (dim.height + 1) + 30);
		sb.append("AngryPuzzle:");
		sb.append("\n");
		for (int y = 0; y < dim.height; y++) {
			for (int x = 0; x < dim.width; x++) {
				if (x > 0)
					sb.append(' ');
				int c = puzzle.getCell(x, y).getContents();
				sb.append((c > -1) ? (char) c : '_');
			}
			sb.append("\n");
		}
		System.out.println(sb.toString());
	}

	/**
	 * Blocks are separated by blank or whitespace-only lines; the last block needs no blank line
	 * after it. The copy is needed because lines is cleared and reused.
	 */
	private List<RawPuzzle> loadRawPuzzlesFromFile(InputStream input) {
		try {

			InputStreamReader in = new InputStreamReader(input, "UTF-8");

			BufferedReader aBufferReader = new BufferedReader(in);

			String lineFromFile = aBufferReader.readLine();
			List<RawPuzzle> list = new ArrayList<RawPuzzle>();

			List<String> lines = new ArrayList<String>();
			while (lineFromFile != null) {
				lineFromFile = lineFromFile.trim();
				if (lineFromFile.isEmpty()) {
					if (lines.isEmpty() == false) {
						RawPuzzle rp = new RawPuzzle(new ArrayList<String>(lines));
						list.add(rp);
					}
					lines.clear();
				} else {
					lines.add(lineFromFile);
				}
				lineFromFile = aBufferReader.readLine();
			}
			if (lines.isEmpty() == false) {
				list.add(new RawPuzzle(new ArrayList<String>(lines)));
			}
			// Closing the BufferedReader also closes the reader it wraps.
			aBufferReader.close();
			in.close();
			return list;

		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Trims each line, keeps lines of at least shortest characters and uppercases them. The
	 * HashSet removes duplicates, so the returned order is unspecified.
	 */
	private ArrayList<String> loadWordsFromFile(InputStream input,
			int shortest) {
		try {

			// A fixed English locale makes uppercasing independent of the default locale, whose
			// casing rules for letters such as 'i' can differ.
			Locale aLocale = new Locale("en");

			InputStreamReader in = new InputStreamReader(input, "UTF-8");

			BufferedReader aBufferReader = new BufferedReader(in);

			String lineFromFile = aBufferReader.readLine();
			Set<String> words = new HashSet<String>();

			while (lineFromFile != null) {
				lineFromFile = lineFromFile.trim();
				int len = lineFromFile.length();
				if (len >= shortest) {
					words.add(lineFromFile.toUpperCase(aLocale));
				}
				lineFromFile = aBufferReader.readLine();
			}
			aBufferReader.close();
			in.close();
			return new ArrayList<String>(words);

		} catch (IOException e) {
		}
		return null;
	}

}
