package edu.ncsu.csc517.dpp11.data;

/**
 * An interface for a data object that represents a cell in a crossword puzzle.
 *
 */
public interface PuzzleCell
{
	/**
	 * Get the puzzle index for the cell.
	 * @return An index that represents the indexed clue this cell belongs to.
	 */
	public abstract int getUserIndex();
	
	/**
	 * Gets the cell contents.
	 * @return the cell contents
	 */
	public abstract int getContents();
}
