package edu.ncsu.csc517.dpp11.data;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.Map;

/**
 * The interface for the Puzzle data object.
 *
 */
public interface Puzzle extends Serializable
{
	/**
	 * Get a cell from the puzzle grid.
	 * @param x the column of the cell, below the width
	 * @param y the row of the cell, below the height
	 * @return the cell
	 */
	public abstract PuzzleCell getCell(int x, int y);
	
	/**
	 * Get the clues of a given direction.
	 * @param direction the direction
	 * @return A map of all the clues for the given direction
	 */
	public abstract Map getClues(Direction direction);
	
	/**
	 * Get the word list for this puzzle.
	 * @return the word list
	 */
	public abstract Map getWordList();
	
	/**
	 * Get the dimensions of the puzzle.
	 * @return the dimensions of the puzzle
	 */
	public abstract Dimension getDimension();
}
