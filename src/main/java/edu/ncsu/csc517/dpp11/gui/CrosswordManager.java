/*
 * Builds an AngryPuzzle from command-line arguments with a fixed seed and shows it in a Swing
 * window, with the grid of squares in the centre and a text area of across and down clue lists on
 * the right. main checks the arguments and createPuzzle parses them. showWindow runs on the event
 * dispatch thread and reads the puzzle through getDimension, getCell and getClues.
 */
package edu.ncsu.csc517.dpp11.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import edu.ncsu.csc517.dpp11.data.AngryPuzzle;
import edu.ncsu.csc517.dpp11.data.Direction;
import edu.ncsu.csc517.dpp11.data.Puzzle;
import edu.ncsu.csc517.dpp11.data.PuzzleCell;

/**
 * The crossword manager's window: the crossword built from the words on the command line, with
 * its clue numbers, beside its across and down clues.
 */
public class CrosswordManager
{
	public static final String USAGE = "Usage: run WORD[=clue] [WORD[=clue] ...]";

	/**
	 * A fixed seed means the same arguments always give the same layout.
	 */
	private static final long SEED = 0;

	public static void main(String[] args)
	{
		// With no arguments only the usage line is printed, and no window is opened.
		if (args.length == 0)
		{
			System.out.println(USAGE);
			return;
		}
		// The puzzle is built on the calling thread; only the Swing work is passed to invokeLater.
		final Puzzle puzzle = createPuzzle(args);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showWindow(puzzle);
			}
		});
	}

	/**
	 * Each argument is a word, or a word and its clue joined by '='.
	 */
	public static Puzzle createPuzzle(String[] args)
	{
		Map<String, String> wordToClue = new LinkedHashMap<String, String>();
		for (String arg : args)
		{
			// Only the first '=' splits the argument, so a clue may itself contain '='.
			int split = arg.indexOf('=');
			// Example: "sticks=made of sticks" gives the word STICKS with the clue "made of
			// sticks". Words are upper-cased, so a word repeated in any case keeps its first
			// position and the last clue given.
			String word = (split < 0 ? arg : arg.substring(0, split)).trim().toUpperCase();
			// An argument without '=' gets an empty clue.
			wordToClue.put(word, split < 0 ? "" : arg.substring(split + 1).trim());
		}
		return new AngryPuzzle(wordToClue, SEED);
	}

	public static String clueList(Puzzle puzzle, Direction direction)
	{
		StringBuilder sb = new StringBuilder(direction == Direction.ACROSS ? "Across" : "Down");
		for (Object entry : puzzle.getClues(direction).entrySet())
		{
			Map.Entry clue = (Map.Entry) entry;
			// Each clue becomes a line such as "3. pig" under the heading, in the map's own key
			// order.
			sb.append('\n').append(clue.getKey()).append(". ").append(clue.getValue());
		}
		return sb.toString();
	}

	private static void showWindow(Puzzle puzzle)
	{
		Dimension dim = puzzle.getDimension();
		// Squares are added row by row, which matches the order in which GridLayout fills its
		// cells.
		JPanel grid = new JPanel(new GridLayout(dim.height, dim.width));
		for (int y = 0; y < dim.height; y++)
		{
			for (int x = 0; x < dim.width; x++)
			{
				PuzzleCell cell = puzzle.getCell(x, y);
				JLabel square = new JLabel("", SwingConstants.CENTER);
				square.setPreferredSize(new Dimension(36, 36));
				square.setOpaque(true);
				square.setBorder(BorderFactory.createLineBorder(Color.GRAY));
				// A negative content value is a blank square.
				if (cell.getContents() < 0)
				{
					square.setBackground(Color.DARK_GRAY);
				}
				else
				{
					square.setBackground(Color.WHITE);
					// A numbered square shows its number as an HTML superscript before its letter;
					// a userIndex of 0 shows the letter alone.
					String number = cell.getUserIndex() > 0 ? "<sup>" + cell.getUserIndex() + "</sup>" : "";
					square.setText("<html>" + number + (char) cell.getContents() + "</html>");
				}
				grid.add(square);
			}
		}

		JTextArea clues = new JTextArea(clueList(puzzle, Direction.ACROSS) + "\n\n" + clueList(puzzle, Direction.DOWN));
		clues.setEditable(false);
		clues.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
		clues.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JFrame frame = new JFrame("Crossword Manager");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(grid, BorderLayout.CENTER);
		frame.getContentPane().add(clues, BorderLayout.EAST);
		frame.pack();
		frame.setVisible(true);
	}
}
