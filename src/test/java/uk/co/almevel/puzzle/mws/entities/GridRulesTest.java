/*
 * Tests Grid and Word rules on small hand-made grids. word() reads a raw puzzle, places its first
 * word on a 33 by 33 grid and cuts it into pieces. The tests then move pieces and check placement
 * limits, connection, combining and piece splitting.
 */
package uk.co.almevel.puzzle.mws.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.almevel.puzzle.wordmash.HeadlessGdx;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

class GridRulesTest {

	private Grid grid;

	@BeforeEach
	void setUp() {
		// Each test starts the headless backend and creates the game before any grid is built.
		HeadlessGdx.start();
		new WordMashGame().create();
	}

	/** A grid holding the raw puzzle's words, cut into pieces by the given letter counts. */
	private Word word(List<String> lines, int... cuts) {
		Word word = new RawPuzzle(lines).getWords().get(0);
		grid = new Grid(null, 33, 33);
		grid.addWord(word);
		int next = 0;
		// Cut sizes are taken in order from the word's letters, so they should add up to its
		// length, as 2 and 1 do for CAT.
		for (int size : cuts) {
			Piece piece = new Piece();
			for (int i = 0; i < size; i++) {
				piece.addCharCell(word.getCharCells().get(next++));
			}
			grid.addPiece(piece);
		}
		// Connected pairs are rebuilt only after all pieces are added.
		grid.recreateConnectedPair();
		return word;
	}

	@Test
	void aPieceMovesOnlyOntoFreeSquaresInsideTheGrid() {
		Word cat = word(Arrays.asList("C A T", "_ _ _"), 2, 1);
		CharCell t = cat.getCharCells().get(2);
		assertEquals("[ T 13 13 ]", t.toString().trim());
		// Arguments are row then column. (13, 12) is A's square, so that move is refused. 33 and
		// -1 lie outside a 33-square grid, whose indices run from 0 to 32.
		assertFalse(grid.canPieceMoveToNewPosition(t, 13, 12));
		assertFalse(grid.canPieceMoveToNewPosition(t, 13, 33));
		assertFalse(grid.canPieceMoveToNewPosition(t, -1, 5));
		assertTrue(grid.canPieceMoveToNewPosition(t, 5, 5));
	}

	@Test
	void aWordWhosePiecesLineUpMergesThemOnceAndIsCompleted() {
		Word cat = word(Arrays.asList("C A T", "_ _ _"), 1, 1, 1);
		// Three one-letter pieces give two pairs: C with A, and A with T.
		assertEquals(2, cat.getConnectedPairs().size());
		CharCell a = cat.getCharCells().get(1), t = cat.getCharCells().get(2);
		t.getPiece().moveCell(t, 5, 5);
		assertTrue(grid.checkAndCombineWords().isEmpty());
		// Putting T one column to the right of A lines the word up again.
		t.getPiece().moveCell(t, a.getRowIndex(), a.getColumnIndex() + 1);
		assertEquals(Arrays.asList(cat), grid.checkAndCombineWords());
		assertEquals(1, grid.getPieces().size());
		assertEquals(3, grid.getPieces().get(0).getCharCells().size());
		cat.getCharCells().forEach(cc -> assertEquals(CharCell.Status.COMPLETED, cc.getStatus()));
		assertTrue(grid.isCompleted());
		// A second check finds nothing, so a completed word is combined only once.
		assertTrue(grid.checkAndCombineWords().isEmpty());
	}

	@Test
	void aDownWordIsConnectedOnlyWhenEachLetterIsOneRowBelowTheLast() {
		Word dog = word(Arrays.asList("D", "O", "G"), 1, 2);
		assertEquals("DOG", dog.getWord());
		assertTrue(dog.checkConnected());
		CharCell d = dog.getCharCells().get(0);
		d.getPiece().moveCell(d, d.getRowIndex(), d.getColumnIndex() + 1);
		assertFalse(dog.checkConnected());
		// Moving D two rows from its starting row, back in its first column, also leaves the word
		// unconnected.
		d.getPiece().moveCell(d, d.getRowIndex() - 2, d.getColumnIndex() - 1);
		assertFalse(dog.checkConnected());
	}

	@Test
	void breakingAPieceTakesTheLettersReachedToTheLeftAndBelow() {
		Word cats = word(Arrays.asList("C A T S", "_ _ _ _"), 4);
		CharCell t = cats.getCharCells().get(2);
		// The result starts with T and runs leftward through A to C.
		assertEquals(Arrays.asList(t, cats.getCharCells().get(1), cats.getCharCells().get(0)),
				t.getPiece().findLeftDownCharCells(t));
	}
}
