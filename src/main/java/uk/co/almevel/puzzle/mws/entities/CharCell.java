/*
 * A single letter tile of a piece, stored in upper case, with a grid row and column. It keeps the
 * tile's pixel position, derived from the indices and AppSettings.SQUARE_SIZE, plus a separate
 * offset that centres the letter in the tile. draw picks the background box and font from the
 * status.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;

/**
 * it represents character cell.
 */
public class CharCell implements Serializable {
	private static final long serialVersionUID = -1943753121412498298L;
	private char character;
	private int rowIndex, columnIndex;
	/**
	 * Pixel position of the tile's lower-left corner: x comes from the column, y from the row.
	 */
	private Vector2 position;
	/**
	 * Offset of the letter within the tile, relative to position.
	 */
	private Vector2 charPosition;
	private Piece piece;
	private boolean isSelected;
	private Status status;

	public enum Status {
		NORMAL, HINT, COMPLETED, SELECTED
	}

	public CharCell(char character, int rowIndex, int columnIndex) {
		this.character = Character.toUpperCase(character);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;

		this.position = new Vector2(columnIndex * AppSettings.SQUARE_SIZE, rowIndex * AppSettings.SQUARE_SIZE);

		GlyphLayout tb = new GlyphLayout();
		tb.setText(Assets.fontBlack, String.valueOf(this.character));
		// Centring offset: with SQUARE_SIZE 60 and a glyph 20 wide and 24 high, xChar is 20 and
		// yChar is 18, so charPosition is (20, 42). The height is added because BitmapFont draws
		// from the top of the text.
		float xChar = (AppSettings.SQUARE_SIZE - tb.width) / 2;
		float yChar = (AppSettings.SQUARE_SIZE - tb.height) / 2;

		this.charPosition = new Vector2(xChar, tb.height + yChar);
		this.status = Status.NORMAL;
	}

	/**
	 * Recomputes both position and the letter offset from the current indices, SQUARE_SIZE and
	 * font; call it after any of these change.
	 */
	public void recalculateValues() {
		this.position = new Vector2(columnIndex * AppSettings.SQUARE_SIZE, rowIndex * AppSettings.SQUARE_SIZE);

		GlyphLayout tb = new GlyphLayout();
		tb.setText(Assets.fontBlack, String.valueOf(this.character));
		float xChar = (AppSettings.SQUARE_SIZE - tb.width) / 2;
		float yChar = (AppSettings.SQUARE_SIZE - tb.height) / 2;

		this.charPosition = new Vector2(xChar, tb.height + yChar);
	}

	public char getCharacter() {
		return character;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public void setPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}

	/**
	 * x grows with difX but y falls as difY grows, so a positive difY moves the tile down.
	 */
	public void movePosition(float difX, float difY) {
		this.position.x += difX;
		this.position.y -= difY;
	}

	public Piece getPiece() {
		return piece;
	}

	public void setPiece(Piece piece) {
		this.piece = piece;
	}

	/**
	 * Resets position from the new indices but keeps the existing letter offset.
	 */
	public void setRowColumnIndex(int rowIndex, int columnIndex) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.position = new Vector2(columnIndex * AppSettings.SQUARE_SIZE, rowIndex * AppSettings.SQUARE_SIZE);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void draw(Batch batch) {
		// SELECTED matches no branch, so a tile in that status draws nothing here.
		if (status == Status.NORMAL) {
			batch.draw(Assets.blankWhiteBox, position.x, position.y, AppSettings.SQUARE_SIZE, AppSettings.SQUARE_SIZE);
			Assets.fontBlack.draw(batch, String.valueOf(character), position.x + charPosition.x,
					position.y + charPosition.y);
		} else if (status == Status.COMPLETED) {
			batch.draw(Assets.blankBlueBox, position.x, position.y, AppSettings.SQUARE_SIZE, AppSettings.SQUARE_SIZE);
			// Completed tiles use Assets.font on a blue box; normal and hint tiles use fontBlack.
			Assets.font.draw(batch, String.valueOf(character), position.x + charPosition.x, position.y + charPosition.y);
		} else if (status == Status.HINT) {
			batch.draw(Assets.blankYellowBox, position.x, position.y, AppSettings.SQUARE_SIZE, AppSettings.SQUARE_SIZE);
			Assets.fontBlack.draw(batch, String.valueOf(character), position.x + charPosition.x,
					position.y + charPosition.y);
		}

	}

	public String toString() {
		return " [ " + character + " " + rowIndex + " " + columnIndex + " ] ";
	}
}
