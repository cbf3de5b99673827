/*
 * Exercises PuzzleGeneratorScreen as a puzzle author would. A render draws the timer text; a hint
 * tap and a drag then split a piece off the built-in puzzle. resetBtn prints that puzzle as a
 * code, and Level parses the code back into the same grid. The back button and the BACK key each
 * move on to another generator screen, and ESCAPE ends at LevelSelectionScreen.
 */
package uk.co.almevel.puzzle.mws.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.drag;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.field;
import static uk.co.almevel.puzzle.wordmash.HeadlessGdx.tap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.wordmash.HeadlessGdx;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

class PuzzleGeneratorScreenTest {

	/**
	 * Same square-centre conversion as in PlayScreenTest: the column gives x and the row gives y.
	 */
	private static float centre(int index) {
		return index * AppSettings.SQUARE_SIZE + AppSettings.SQUARE_SIZE / 2;
	}

	private static String words(Grid grid) {
		return grid.getWords().stream().map(Word::getWord).collect(Collectors.joining(" "));
	}

	@Test
	void authorSplitsAndMovesARawPuzzleAndItsCodeReadsBackAsALevel() {
		HeadlessGdx.start();
		HeadlessGdx.clearPreferences();
		WordMashGame game = new WordMashGame();
		game.create();
		PuzzleGeneratorScreen screen = new PuzzleGeneratorScreen(game, "Generator Screen");
		game.setScreen(screen);
		BitmapFont font = Assets.font;
		// Assets.font is static, so a spy is swapped in to catch the draw call. The finally block
		// restores the original font so no later test draws through the spy.
		Assets.font = spy(font);
		try {
			screen.render(0.016f);
			verify(Assets.font).draw(any(Batch.class), argThat((CharSequence text) -> text.toString().startsWith("Time: ")), anyFloat(), anyFloat());
		} finally {
			Assets.font = font;
		}
		// Checked after the render, so the render must leave the batch colour white.
		assertEquals(Color.WHITE, ((SpriteBatch) field(screen, "batch")).getColor());
		Grid grid = field(screen, "grid");
		assertEquals("BRICKS STRAW STICKS", words(grid));
		assertEquals(1, grid.getPieces().size());

		tap(screen.getStage(), (Actor) field(screen, "hintBtn"));
		assertEquals("1", ((Label) field(screen, "hintLabel")).getText().toString());
		// STRAW's S, at the foot of STICKS, has no letter to its left or below: it splits off alone.
		drag(screen.getCamera(), centre(13), centre(12), centre(25), centre(20));
		assertEquals(2, grid.getPieces().size());
		CharCell moved = grid.getPieces().get(1).getCharCells().get(0);
		// toString gives the letter, then row 20 and column 25, which is the square where the drag
		// ended.
		assertEquals("[ S 20 25 ]", moved.toString().trim());

		// The code is caught from System.out. The finally block restores the stream even if the
		// tap fails, so output is never left redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			tap(screen.getStage(), (Actor) field(screen, "resetBtn"));
		} finally {
			System.setOut(out);
		}
		// The printed code is read as group 1, index 0. The grid it yields must match the words,
		// the two pieces, and the moved S at cells[20][25] (row first, then column) together with
		// its piece size.
		Grid level = new Level(1, 0, printed.toString().trim(), null, null, false).getGridInstance();
		assertEquals(words(grid), words(level));
		assertEquals(2, level.getPieces().size());
		assertEquals(moved.toString(), level.getPieces().get(1).getCharCells().get(0).toString());
		assertEquals(moved.getPiece().getCharCells().size(), level.getCells()[20][25].getCharCell().getPiece().getCharCells().size());

		// backButton opens a new generator screen with the next puzzle. BACK then replaces that
		// screen with another one showing the same puzzle.
		tap(screen.getStage(), (Actor) field(screen, "backButton"));
		PuzzleGeneratorScreen next = (PuzzleGeneratorScreen) game.getScreen();
		next.render(0.016f);
		assertEquals("PEAR LEMON APPLE MELON", words(field(next, "grid")));
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
		assertNotSame(next, game.getScreen());
		game.getScreen().render(0.016f);
		assertEquals("PEAR LEMON APPLE MELON", words(field(game.getScreen(), "grid")));
		Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
		assertInstanceOf(LevelSelectionScreen.class, game.getScreen());
	}
}
