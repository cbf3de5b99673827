package uk.co.almevel.puzzle.mws.entities;

/**
 * Inclusive bounding box of a piece's char cells.
 */
public class Indexes {
	public int minRowIndex;
	public int maxRowIndex;
	public int minColumnIndex;
	public int maxColumnIndex;
}
