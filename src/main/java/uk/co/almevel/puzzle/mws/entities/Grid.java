/*
 * Holds a puzzle board as a row-by-column array of cells with the pieces and words placed on it,
 * and is serialized to store levels. Pieces link their char cells into grid cells through
 * addPiece, updatePiece and releasePiece, and canPieceMoveToNewPosition tests a move against those
 * cells. checkAndCombineWords merges the pieces of newly connected words, and once every word is
 * done arrangeCompleted centres the remaining piece for drawCompleted.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;

public class Grid implements Serializable {

	/**
	 * Static, so one value is shared by every grid; Level.getGridInstance resets it to 1.
	 */
	public static float scale = 1f;

	public static final float MAX_SCALE_VALUE = 1.45f;

	public static final float MIN_SCALE_VALUE = 0.7f;

	public static final float SCALE_EFFECT_VALUE = 0.2f;

	private  static final long serialVersionUID = -6067011815795997773L;

	private Cell[][] cells;

	private List<Piece> pieces = new ArrayList<Piece>();

	private List<Word> words = new ArrayList<Word>();

	private Vector2 gridPosition;

	private float width;
	private float height;

	private int rowCount;
	private int columnCount;

	/**
	 * Transient, so a deserialized grid has no background until setBackgroundT is called.
	 */
	private transient Texture backgroundT;

	public int ROW_COUNT;

	public int COLUMN_COUNT;

	public Grid(Texture background, int rowCount, int columnCount) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;

		backgroundT = background;

		width = AppSettings.SQUARE_SIZE * columnCount;
		height = AppSettings.SQUARE_SIZE * rowCount;

		gridPosition = new Vector2(0, 0);

		// Every slot stays null until createCells fills it.
		cells = new Cell[rowCount][columnCount];

		createCells();
	}
	/**
	 * Cell (i, j) starts at gridPosition plus (j, i) times SQUARE_SIZE, so row 0 has the lowest y.
	 */
	private void createCells() {
		float yInit = gridPosition.y;

		for (int i = 0; i < rowCount; i ++) {
			float xInit = gridPosition.x;
			for (int j = 0; j < columnCount; j ++) {
				Rectangle rec = new Rectangle(xInit, yInit, AppSettings.SQUARE_SIZE, AppSettings.SQUARE_SIZE);
				Cell cell = new Cell(i, j,Color.WHITE, rec);
				cells[i][j] = cell;
				xInit += AppSettings.SQUARE_SIZE;
			}
			yInit += AppSettings.SQUARE_SIZE;
		}
	}

	/**
	 * Gives every cell a new random box texture on each call, whereas draw leaves the textures as
	 * they are.
	 */
	public void drawCells(SpriteBatch batch) {
		for (int i = 0; i < rowCount; i ++) {
			for (int j = 0; j < columnCount; j ++) {
				Cell cell = cells[i][j];
				cell.setTexture(Assets.getRandomBox());
				drawCell(batch, cell);
			}
		}
	}

	public void draw(Batch batch) {
		batch.draw(Assets.boxes.get(0), gridPosition.x, gridPosition.y, width, height);

		for (int i = 0; i < rowCount; i ++) {
			for (int j = 0; j < columnCount; j ++) {
				Cell cell = cells[i][j];
				drawCell(batch, cell);
			}
		}
		for (Piece p : pieces) {
			p.draw(batch);
		}
	}

	/**
	 * Example: piece rows 3 to 8 give rowCellCount 6, startRowIndex (24 - 6) / 2 = 9 and rowDif 9
	 * - 3 + 1 = 7, so each char cell shifts by 7 rows.
	 */
	public void arrangeCompleted(OrthographicCamera camera) {

		for (int i = 0; i < pieces.size(); i ++) {
			Piece piece = pieces.get(i);
			if (piece.getCharCells().isEmpty()) {
				pieces.remove(i);
				// Steps back because remove shifts the next piece into slot i, which would
				// otherwise be skipped.
				i --;
			}
		}

		// Needs at least one non-empty piece left after the pruning above.
		Piece p = pieces.get(0);
		Indexes indexes = p.findIndexes();

		ROW_COUNT = 24;
		COLUMN_COUNT = 16;

		int rowCellCount = indexes.maxRowIndex - indexes.minRowIndex + 1;
		int columnCellCount = indexes.maxColumnIndex - indexes.minColumnIndex + 1;

		if (rowCellCount > 10 || columnCellCount > 10) {
			camera.zoom += 0.4f;
			COLUMN_COUNT = 20;
			ROW_COUNT = 31;
		}

		int startRowIndex = (ROW_COUNT - rowCellCount)/2;
		int startColumnIndex = (COLUMN_COUNT - columnCellCount)/2;

		int rowDif = startRowIndex - indexes.minRowIndex + 1;
		int colDif = startColumnIndex - indexes.minColumnIndex + 1;

		p.rearrangeCharCells(rowDif, colDif);
	}

	public void drawCompleted(Batch batch) {
		Piece p = pieces.get(0);
		p.draw(batch);
	}

	private void drawCell(Batch batch, Cell cell) {
		cell.draw(batch, Color.BLACK);
	}

	/**
	 * True for an empty word list.
	 */
	public boolean isCompleted() {
		    for (Word word : words) {
                if (!word.isCompleted())
                    return false;

            }
		return true;
	}

	/////////////////////GETTERS SETTERS//////////////////////
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Vector2 getGridPosition() {
		return gridPosition;
	}

	public Cell[][] getCells() {
		return cells;
	}

	public List<Piece> getPieces() {
		return pieces;
	}

	public void addPiece(Piece piece) {
		pieces.add(piece);
		for (CharCell cc :piece.getCharCells() ) {
			cells[cc.getRowIndex()][cc.getColumnIndex()].setCharCell(cc);
		}
	}

	public void updatePiece(Piece piece) {
		for (CharCell cc :piece.getCharCells() ) {
			cells[cc.getRowIndex()][cc.getColumnIndex()].setCharCell(cc);
		}
	}

	/**
	 * Clears the cells at the char cells' current indices, so it must run before a move changes
	 * those indices; updatePiece relinks the new cells afterwards.
	 */
	public void releasePiece(Piece piece) {
		for (CharCell cc :piece.getCharCells() ) {
			cells[cc.getRowIndex()][cc.getColumnIndex()].setCharCell(null);
		}
	}

	/**
	 * Shifts every char cell of the piece by cc's offset and fails on any target outside the array
	 * or not PASSIVE. Example: cc at (2, 3) moved to (4, 1) means a sibling at (0, 5) is tested at
	 * (2, 3).
	 */
	public boolean canPieceMoveToNewPosition(CharCell cc, int rowIndex, int columnIndex) {
		int rowDif = rowIndex - cc.getRowIndex();
		int columnDif = columnIndex - cc.getColumnIndex();

		for (CharCell temp : cc.getPiece().getCharCells()) {
			int newRowIndex = temp.getRowIndex() + rowDif;
			int newColumnIndex = temp.getColumnIndex() + columnDif;
			if (newRowIndex < 0 || newColumnIndex < 0 || newRowIndex > cells.length - 1
					|| newColumnIndex > cells[0].length - 1)
				return false;

			Cell cell = cells[newRowIndex][newColumnIndex];

			if (cell.getStatus() != Cell.Status.PASSIVE)
				return false;
		}

		return true;
	}

	/**
	 * Absorbs every other piece reached through the word's pairs into the first pair's first
	 * piece, empties and drops each absorbed piece, then marks the word and its char cells
	 * completed.
	 */
	private void combinePieces(Word word) {
		Piece firstPiece = word.getConnectedPairs().get(0).getFirstCharCell().getPiece();
		for (ConnectPair pair : word.getConnectedPairs()) {
			Piece nextPiece = pair.getSecondCharCell().getPiece();
			if (firstPiece != nextPiece) {
				firstPiece.addPiece(nextPiece);
				nextPiece.getCharCells().clear();
				pieces.remove(nextPiece);
			}
		}
		for (CharCell cc :word.getCharCells() ) {
			cc.setStatus(CharCell.Status.COMPLETED);
		}

		word.setCompleted(true);
	}

	/**
	 * Skips words already completed, and combinePieces marks each combined word completed, so
	 * later calls pass over it; returns only the words combined in this call.
	 */
	public List<Word> checkAndCombineWords() {
		List<Word> comWords = new ArrayList<Word>();
		for (Word word : words) {
			if (!word.isCompleted()) {
				boolean isConnected = word.checkConnected();
				if (isConnected) {
					combinePieces(word);
					comWords.add(word);
				}
			}
		}
		return comWords;
	}

	public void addWord(Word word) {
		words.add(word);
	}

	public List<Word> getWords() {
		return words;
	}

	public Texture getBackgroundT() {
		return backgroundT;
	}

	public void setBackgroundT(Texture backgroundT) {
		this.backgroundT = backgroundT;
	}

	public void recreateConnectedPair() {
		for (Word word: words) {
			word.recreateConnectedPair();
		}
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * Sizes the new grid from AppSettings, not this grid's counts, and hands it the same Word and
	 * Piece objects, so both grids share them; addPiece relinks the char cells into the new cell
	 * array.
	 */
	public Grid getClone() {
		Grid grid = new Grid(backgroundT, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);
		for (Word word : words) {
			grid.addWord(word);
			for (CharCell cc : word.getCharCells()) {
				cc.recalculateValues();
			}
		}
		for (Piece piece : pieces) {
			grid.addPiece(piece);
		}

		return grid;
	}
}
