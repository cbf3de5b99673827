/*
 * Scene2d actor that draws one text string, optionally preceded by a square icon, in a color that
 * overrides the font's own only while this label draws.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Label extends Actor {
    String text;
    Texture texture;
    BitmapFont font;
    Color oldColor;

    Color color;

    /**
     * Width and height come from the laid-out text; for empty text they stay at the actor
     * defaults.
     */
    public Label(float x, float y, String text, BitmapFont font) {
        setPosition(x, y);
        if (!text.isEmpty()) {
            GlyphLayout textBounds = new GlyphLayout();
            textBounds.setText(font, text);
            setWidth(textBounds.width);

            setHeight(textBounds.height);
        }
        this.text = text;
        this.font = font;
        this.oldColor = new Color(font.getColor());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (texture != null) {
            batch.draw(texture, getX(), getY(), font.getLineHeight(), font.getLineHeight());
        }
        // Saves the font's current color into the reused oldColor and restores it after drawing,
        // so the override does not carry over to other uses of the same font object.
        oldColor.set(font.getColor());
        if (color != null)
            font.setColor(color);

        font.draw(batch, text, getX(), getY());

        font.setColor(oldColor);
    }

    public void setText(String text) {
        // Empty text is ignored, keeping the previous text and size.
        if (!text.isEmpty()) {
            this.text = text;


            GlyphLayout textBounds = new GlyphLayout();
            textBounds.setText(font, text);
            setWidth(textBounds.width);

            setHeight(textBounds.height);
        }
    }

    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }
}
