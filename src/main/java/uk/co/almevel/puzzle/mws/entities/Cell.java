/*
 * A square of the board grid, identified by its row and column, which may hold a CharCell. Its
 * status follows from setCharCell and setStatus. Equality and hashing use only the derived index.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;

public class Cell implements Serializable {
	private static final long serialVersionUID = 29669645303655286L;
	private int index;
	private int rowIndex, columnIndex;
	/**
	 * Colour and texture are transient, so they are null after deserialization; draw restores the
	 * texture on first use.
	 */
	private transient Color color;
	private Rectangle rectangle;
	private Direction direction;
	private Grid grid;
	private transient Texture texture;
	private CharCell charCell;
	private Status status = Status.PASSIVE;

	public enum Status {
		ACTIVE, PASSIVE, OCCUPIED
	}

	public enum Direction {
		LEFT, RIGHT, UP, DOWN, NONE
	}

	public Cell(int rowIndex, int columnIndex, Color color, Rectangle rectangle) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		// Packs the position into one number, e.g. row 3, column 7 gives 307. Indexes stay
		// distinct only while columns stay below 100.
		this.index = rowIndex * 100 + columnIndex;
		this.color = color;
		this.rectangle = rectangle;
	}

	public boolean contains(float x, float y) {
		return rectangle.contains(x, y);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getIndex() {
		return index;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void draw(Batch batch, Color newColor) {
		if (this.texture == null)
			this.texture = Assets.shapeRectangle;
		batch.draw(texture, rectangle.x + AppSettings.viewportRatio, rectangle.y + AppSettings.viewportRatio,
				rectangle.width - (2 * AppSettings.viewportRatio), rectangle.height - (2 * AppSettings.viewportRatio));
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public CharCell getCharCell() {
		return charCell;
	}

	public void setCharCell(CharCell charCell) {
		this.charCell = charCell;
		// Setting a CharCell marks the cell OCCUPIED, and clearing it with null marks it PASSIVE,
		// overwriting any ACTIVE status.
		if (charCell != null) {
			status = Status.OCCUPIED;
		} else {
			status = Status.PASSIVE;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Two cells are equal when their index matches, whatever their rectangle, status or
		// content.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Cell other = (Cell) obj;
		if (index != other.index)
			return false;
		return true;
	}
}
