/*
 * A scene2d actor that draws one of two textures, normal or pressed, with a text label centred
 * vertically over it. setPressed chooses which texture is active, and every draw method paints
 * that active texture. The cached rectangle holds the bounds used for hit tests and by every draw
 * method except draw(Batch, float). contains rebuilds that rectangle, while setX and setY keep its
 * corner in step with the actor.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * It represents a button which holds normal and pressed Texture.
 */
public class Button extends Actor {
	String text;
	Texture normal;
	Texture pressed;
	/**
	 * Texture the draw methods paint; always either normal or pressed.
	 */
	Texture active;
	Rectangle rectangle;
	BitmapFont font;
	private Align align;
	/**
	 * Extra vertical offset added to the computed text position; 0 unless set.
	 */
	float paddingY;
	/**
	 * Null means the font is drawn with whatever colour it already has.
	 */
	private Color fontColor;

	public enum Align {
		LEFT, RIGHT, CENTER
	}

	public Button(float x, float y, float width, float height, Texture normal, Texture pressed, String text,
			BitmapFont font) {
		super.setPosition(x, y);
		super.setWidth(width);
		super.setHeight(height);
		this.text = text;
		this.font = font;
		align = Align.CENTER;
		// Bounds start equal to the actor's own position and size, and align defaults to CENTER.
		rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
		this.normal = normal;
		this.active = normal;
		this.pressed = pressed;
	}

	/**
	 * Rebuilds rectangle on each call. With a parent, the parent's x and y are added, so the point
	 * is tested in the coordinates the parent is placed in. This also overwrites any bounds set
	 * through setX or setY.
	 */
	public boolean contains(float x, float y) {
		if (getParent() != null) {
			rectangle = new Rectangle(getX() + getParent().getX(), getY() + getParent().getY(), getWidth(),
					getHeight());
		} else {
			rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
		}
		return rectangle.contains(x, y);
	}

	public void setX(float x) {
		super.setX(x);
		// The null check covers a call made before the constructor creates rectangle.
		if (rectangle != null) {
			rectangle.x = x;
		}
	}

	public void setY(float y) {
		super.setY(y);
		if (rectangle != null) {
			rectangle.y = y;
		}
	}

	public void setPressed(boolean isPressed) {
		if (isPressed) {
			active = pressed;
		} else {
			active = normal;
		}
	}

	public void setPressed(boolean isPressed, boolean playSound) {
		if (isPressed) {
			active = pressed;
		} else {
			active = normal;
		}
	}

	public Texture getActive() {
		return this.active;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(active, getX(), getY(), getWidth(), getHeight());

		float x = getX();
		float y = getY();

		GlyphLayout textBounds = new GlyphLayout();
		textBounds.setText(font, text);

		float textX = x;
		// Only CENTER shifts the text; LEFT and RIGHT both start it at the left edge.
		if (align == Align.CENTER) {
			textX += (rectangle.width - textBounds.width) / 2;
		}
		// The text is placed by its top edge. With a height of 80 and text 20 high, textY is y +
		// 20 + 30 = y + 50, so the glyphs span y + 30 to y + 50 and sit centred.
		float textY = y + textBounds.height + (rectangle.height - textBounds.height) / 2 + paddingY;

		if (fontColor != null) {
			Color oldColor = batch.getColor();
			// After drawing, the font colour is set to the batch's current colour rather than to
			// the font's earlier one.
			font.setColor(fontColor);
			font.draw(batch, text, textX, textY);
			font.setColor(oldColor);
		} else {
			font.draw(batch, text, textX, textY);
		}

	}

	/**
	 * Unlike draw(Batch, float), this uses rectangle's position and the font passed in, not the
	 * actor's position and font field.
	 */
	public void draw(SpriteBatch batch, BitmapFont font) {
		batch.draw(active, rectangle.x, rectangle.y, rectangle.width, rectangle.height);

		GlyphLayout textBounds = new GlyphLayout();
		textBounds.setText(font, text);

		float textX = rectangle.x;
		if (align == Align.CENTER) {
			textX += (rectangle.width - textBounds.width) / 2;
		}
		float textY = rectangle.y + textBounds.height + (rectangle.height - textBounds.height) / 2 + paddingY;

		if (fontColor != null) {
			Color oldColor = batch.getColor();
			font.setColor(fontColor);
			font.draw(batch, text, textX, textY);
			font.setColor(oldColor);
		} else {
			font.draw(batch, text, textX, textY);
		}
	}

	/**
	 * Paints only the texture; drawFont paints only the label, using the same layout as the full
	 * draw methods.
	 */
	public void draw(Batch batch) {
		batch.draw(active, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	public void drawFont(Batch batch, BitmapFont font) {
		GlyphLayout textBounds = new GlyphLayout();
		textBounds.setText(font, text);

		float textX = rectangle.x;
		if (align == Align.CENTER) {
			textX += (rectangle.width - textBounds.width) / 2;
		}
		float textY = rectangle.y + textBounds.height + (rectangle.height - textBounds.height) / 2 + paddingY;

		if (fontColor != null) {
			Color oldColor = batch.getColor();
			font.setColor(fontColor);
			font.draw(batch, text, textX, textY);
			font.setColor(oldColor);
		} else {
			font.draw(batch, text, textX, textY);
		}
	}

	public float getPaddingY() {
		return paddingY;
	}

	public void setPaddingY(float paddingY) {
		this.paddingY = paddingY;
	}

	public Align getAlign() {
		return align;
	}

	public void setAlign(Align align) {
		this.align = align;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}
}
