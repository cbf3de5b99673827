/*
 * Groups CharCells that move as one unit. Each cell added gets a back-reference to this piece, and
 * another piece can be merged in. Cells are shifted either by grid row/column indexes (moveCell,
 * rearrangeCharCells) or by drawn position (moveCells). findLeftDownCharCells flood-fills over
 * this piece's own cells, and findIndexes reports their bounding box in grid indexes.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Piece implements Serializable {

	private static final long serialVersionUID = -9196750333436995395L;

	private List<CharCell> charCells = new ArrayList<CharCell>();

	/**
	 * Shifts every cell by the offset that brings cc to the target indexes, so the shape is kept;
	 * e.g. cc at (3,4) moved to (5,2) shifts all cells by +2 rows and -2 columns.
	 */
	public void moveCell(CharCell cc, int rowIndex, int columnIndex) {
		// The offset is taken once, before the loop: if cc belongs to this piece its own indexes
		// change inside the loop, so an offset recomputed per cell would become zero after it.
		int rowDif = rowIndex - cc.getRowIndex();
		int columnDif = columnIndex - cc.getColumnIndex();
		for (CharCell temp : charCells) {
			temp.setRowColumnIndex(temp.getRowIndex() + rowDif,	temp.getColumnIndex() + columnDif);
		}
	}

	/**
	 * Returns cc first, then every cell of this piece reachable by side-by-side steps from cc's
	 * column-1 or row-1 neighbour. Because cc is already in the list, the fill never passes
	 * through cc, so cells reachable only via cc's other sides are left out.
	 */
	public List<CharCell> findLeftDownCharCells(CharCell cc) {
		List<CharCell> cells = new ArrayList<CharCell>();
		Map<String, Boolean> visited = new HashMap<String, Boolean>();
		cells.add(cc);
		findAndAddCells(cells, visited, cc.getRowIndex(), cc.getColumnIndex() - 1);
		findAndAddCells(cells, visited, cc.getRowIndex()-1, cc.getColumnIndex());
		return cells;
	}

	/**
	 * Recursive four-way flood fill. A coordinate is marked visited only when a cell is found and
	 * added there, so empty coordinates are probed again each time. Each probe costs a linear
	 * scan, and recursion depth grows with piece size.
	 */
	private void findAndAddCells(List<CharCell> cells, Map<String, Boolean> visited, int rowIndex, int columnIndex) {
		String token = rowIndex + "_" + columnIndex;
		Boolean isVisited = visited.get(token);
		if(isVisited == null || isVisited == false) {
			CharCell cc = findCharCell(rowIndex, columnIndex);
			// The contains check stops the fill at cells already collected, including the start
			// cell.
			if(cc != null && cells.contains(cc) == false) {
				cells.add(cc);
				visited.put(token, true);
				findAndAddCells(cells, visited, rowIndex, columnIndex-1);
				findAndAddCells(cells, visited, rowIndex-1, columnIndex);
				findAndAddCells(cells, visited, rowIndex, columnIndex+1);
				findAndAddCells(cells, visited, rowIndex+1, columnIndex);
			}
		}
	}

	/**
	 * Linear scan that returns the first cell at these indexes, or null when none is there.
	 */
	private CharCell findCharCell(int rowIndex, int columnIndex) {
		CharCell cc = null;
		Iterator<CharCell> iterator = charCells.iterator();
		while(iterator.hasNext()) {
			cc = iterator.next();
			if(cc.getRowIndex() == rowIndex && cc.getColumnIndex() == columnIndex)
				return cc;
		}
		return null;
	}

	/**
	 * Move all cells in piece.
	 */
	public void moveCells(float difX, float difY) {
		for (CharCell cc : charCells) {
			cc.movePosition(difX, difY);
		}
	}

	public List<CharCell> getCharCells() {
		return charCells;
	}

	/**
	 * A cell already in the list is ignored, and its back-reference is left as it was.
	 */
	public void addCharCell(CharCell cc) {
		if (charCells.contains(cc) == false) {
			charCells.add(cc);
			cc.setPiece(this);
		}
	}

	/**
	 * Back-references are repointed before the cells are appended; unlike addCharCell there is no
	 * duplicate check, and the other piece's own list is not cleared here.
	 */
	public void addPiece(Piece piece) {
		// Change Piece reference.
		for (CharCell cc : piece.getCharCells()) {
			cc.setPiece(this);
		}

		charCells.addAll(piece.getCharCells());
	}

	public void draw(Batch batch) {
		for (CharCell cc : charCells) {
			cc.draw(batch);
		}
	}

	/**
	 * Example: cells at (2,5) and (3,4) give rows 2..3 and columns 4..5. On an empty piece the
	 * sentinels remain, so min is Integer.MAX_VALUE and max is Integer.MIN_VALUE.
	 */
	public Indexes findIndexes() {
		int minRowIndex = Integer.MAX_VALUE;
		int maxRowIndex = Integer.MIN_VALUE;
		int minColumnIndex = Integer.MAX_VALUE;
		int maxColumnIndex = Integer.MIN_VALUE;
		for (CharCell cc : charCells) {
			if (cc.getRowIndex() < minRowIndex) {
				minRowIndex = cc.getRowIndex();
			}
			if (cc.getRowIndex() > maxRowIndex) {
				maxRowIndex = cc.getRowIndex();
			}
			if (cc.getColumnIndex() < minColumnIndex) {
				minColumnIndex = cc.getColumnIndex();
			}
			if (cc.getColumnIndex() > maxColumnIndex) {
				maxColumnIndex = cc.getColumnIndex();
			}
		}
		Indexes indexes = new Indexes();
		indexes.minRowIndex = minRowIndex;
		indexes.maxRowIndex = maxRowIndex;
		indexes.minColumnIndex = minColumnIndex;
		indexes.maxColumnIndex = maxColumnIndex;
		
		return indexes;
	}

	/**
	 * Applies a given offset to every cell, whereas moveCell derives the offset from one cell's
	 * target.
	 */
	public void rearrangeCharCells(int rowDif, int colDif) {
		for (CharCell cc : charCells) {
			cc.setRowColumnIndex(cc.getRowIndex() + rowDif, cc.getColumnIndex() + colDif);
		}
	}
}
