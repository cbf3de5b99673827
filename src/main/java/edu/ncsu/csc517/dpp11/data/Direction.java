package edu.ncsu.csc517.dpp11.data;

/**
 * The direction of a crossword clue.
 */
public enum Direction
{
	ACROSS, DOWN
}
