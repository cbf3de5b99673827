/*
 * Lays out a crossword from a word-to-clue map. The words are sorted, then shuffled with the
 * seeded Random, and tried one at a time: the first goes across at the origin, and each later one
 * goes at a random crossing from findCrossings, which keeps only what fits accepts. place records
 * each accepted word in placements, letters and the across or down cell set, and fits reads those
 * for later words. At the end the layout is shifted so its smallest coordinates become zero,
 * copied into a row-major Cell grid, and numbered in reading order to key the clue maps.
 */
package edu.ncsu.csc517.dpp11.data;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A crossword laid out from a word list. Each word after the first crosses a placed word on a
 * shared letter and touches no other word; a word that cannot cross is left out. The seed decides
 * the order of the words and the choice among the crossings, so one seed gives one puzzle.
 */
public class AngryPuzzle implements Puzzle
{
	private static final long serialVersionUID = 4426319577304021683L;

	/**
	 * Holds only placed words, in the order they were placed. A word with no fitting crossing
	 * never gets an entry.
	 */
	private final Map<String, String> wordList = new LinkedHashMap<String, String>();
	private final Map<Integer, String> acrossClues = new TreeMap<Integer, String>();
	private final Map<Integer, String> downClues = new TreeMap<Integer, String>();
	private final Dimension dimension;
	private final Cell[][] cells;

	private final List<Placement> placements = new ArrayList<Placement>();
	/**
	 * Letters by square in layout coordinates, where the first word starts at (0,0) and later
	 * words can reach negative x or y. A crossing square is one entry shared by both words.
	 */
	private final Map<Point, Character> letters = new HashMap<Point, Character>();
	/**
	 * Squares covered by an across word, and by a down word in the next set. A crossing square is
	 * in both sets, which is how fits refuses a second word running along the same line.
	 */
	private final Set<Point> acrossCells = new HashSet<Point>();
	private final Set<Point> downCells = new HashSet<Point>();

	public AngryPuzzle(Map<String, String> wordToClue, long seed)
	{
		Random random = new Random(seed);
		// Sorting through the TreeSet before the shuffle makes the order depend only on the seed
		// and the set of words, not on the map's iteration order.
		List<String> words = new ArrayList<String>(new TreeSet<String>(wordToClue.keySet()));
		Collections.shuffle(words, random);

		for (String word : words)
		{
			if (placements.isEmpty())
			{
				place(new Placement(word, 0, 0, true));
			}
			else
			{
				List<Placement> candidates = findCrossings(word);
				// The continue skips the wordList entry, so a word that cannot cross leaves no
				// clue.
				if (candidates.isEmpty())
					continue;
				place(candidates.get(random.nextInt(candidates.size())));
			}
			wordList.put(word, wordToClue.get(word));
		}

		// Starting the minima at 0 works because a non-empty first word puts a letter at (0,0).
		// With no letters the maxima stay -1 and the grid is 0 by 0.
		int minX = 0, minY = 0, maxX = -1, maxY = -1;
		for (Point p : letters.keySet())
		{
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		dimension = new Dimension(maxX - minX + 1, maxY - minY + 1);
		cells = new Cell[dimension.height][dimension.width];
		for (int y = 0; y < dimension.height; y++)
		{
			for (int x = 0; x < dimension.width; x++)
			{
				// Example: a down word whose third letter sits on the first word starts at y = -2,
				// so minY is -2 and that word's first square lands in row 0.
				Character c = letters.get(new Point(x + minX, y + minY));
				// -1 marks a square that no word covers.
				cells[y][x] = new Cell(c == null ? -1 : c.charValue());
			}
		}

		// Clue numbers go through the rows from the top, left to right, one number a start square.
		int number = 1;
		for (int y = 0; y < dimension.height; y++)
		{
			for (int x = 0; x < dimension.width; x++)
			{
				boolean starts = false;
				for (Placement p : placements)
				{
					// An across word and a down word starting on the same square share one number,
					// since number rises once per square.
					if (p.x - minX == x && p.y - minY == y)
					{
						(p.across ? acrossClues : downClues).put(number, wordList.get(p.word));
						starts = true;
					}
				}
				if (starts)
					cells[y][x].userIndex = number++;
			}
		}
	}

	/**
	 * Tries every pair of a placed square and an equal letter of the new word, building the
	 * perpendicular placement that puts letter j on that square. A placement that crosses two
	 * placed words is found through each of them, so it can appear more than once among the
	 * candidates.
	 */
	private List<Placement> findCrossings(String word)
	{
		List<Placement> candidates = new ArrayList<Placement>();
		for (Placement placed : placements)
		{
			for (int i = 0; i < placed.word.length(); i++)
			{
				Point crossing = placed.cell(i);
				for (int j = 0; j < word.length(); j++)
				{
					if (word.charAt(j) != placed.word.charAt(i))
						continue;
					Placement candidate = placed.across
							? new Placement(word, crossing.x, crossing.y - j, false)
							: new Placement(word, crossing.x - j, crossing.y, true);
					if (fits(candidate))
						candidates.add(candidate);
				}
			}
		}
		return candidates;
	}

	/**
	 * Refuses the candidate if the square just before or just after it holds a letter. It also
	 * refuses if an occupied square has a different letter or already belongs to a word in the
	 * same direction, or if an empty square has a letter beside it. Otherwise the candidate fits
	 * only when it crosses at least one square.
	 */
	private boolean fits(Placement candidate)
	{
		int dx = candidate.across ? 1 : 0;
		int dy = candidate.across ? 0 : 1;
		if (letters.containsKey(candidate.cell(-1)) || letters.containsKey(candidate.cell(candidate.word.length())))
			return false;
		int crossings = 0;
		for (int i = 0; i < candidate.word.length(); i++)
		{
			Point p = candidate.cell(i);
			Character c = letters.get(p);
			if (c != null)
			{
				if (c.charValue() != candidate.word.charAt(i) || (candidate.across ? acrossCells : downCells).contains(p))
					return false;
				crossings++;
			}
			else if (letters.containsKey(new Point(p.x + dy, p.y + dx)) || letters.containsKey(new Point(p.x - dy, p.y - dx)))
			{
				return false;
			}
		}
		return crossings > 0;
	}

	/**
	 * Adds the word to all three layout structures. A crossing square is written again with the
	 * same letter.
	 */
	private void place(Placement placement)
	{
		placements.add(placement);
		for (int i = 0; i < placement.word.length(); i++)
		{
			Point p = placement.cell(i);
			letters.put(p, placement.word.charAt(i));
			(placement.across ? acrossCells : downCells).add(p);
		}
	}

	@Override
	public PuzzleCell getCell(int x, int y)
	{
		return cells[y][x];
	}

	@Override
	public Map getClues(Direction direction)
	{
		// Returns the TreeMap itself, so entries come in ascending clue number.
		return direction == Direction.ACROSS ? acrossClues : downClues;
	}

	@Override
	public Map getWordList()
	{
		return wordList;
	}

	@Override
	public Dimension getDimension()
	{
		return dimension;
	}

	private static class Placement implements Serializable
	{
		private static final long serialVersionUID = -2338297411096394186L;
		final String word;
		final int x, y;
		final boolean across;

		Placement(String word, int x, int y, boolean across)
		{
			this.word = word;
			this.x = x;
			this.y = y;
			this.across = across;
		}

		Point cell(int i)
		{
			// An i of -1, or one equal to the word's length, gives the square just outside either
			// end; fits checks those.
			return across ? new Point(x + i, y) : new Point(x, y + i);
		}
	}

	private static class Cell implements PuzzleCell, Serializable
	{
		private static final long serialVersionUID = 6920398125618329413L;
		private final int contents;
		/**
		 * Stays 0 for an unnumbered square. The numbering pass sets it after construction, which
		 * is why it is not final.
		 */
		private int userIndex;

		Cell(int contents)
		{
			this.contents = contents;
		}

		@Override
		public int getUserIndex()
		{
			return userIndex;
		}

		@Override
		public int getContents()
		{
			return contents;
		}
	}
}
