package uk.co.almevel.puzzle.wordmash;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

import org.mockito.Answers;

/**
 * Test helper: libGDX's headless backend with GL, graphics (a 480x800 window) and input mocked,
 * so that the game's classes run as they do in the window.
 */
public final class HeadlessGdx {

	public static synchronized void start() {
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
		}
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) {
				return 1;
			}
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = invocation.getArgument(1);
				((IntBuffer) invocation.getArgument(2)).put(0,
						pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			return Answers.RETURNS_DEFAULTS.answer(invocation);
		});
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(800);
		Gdx.graphics = graphics;
		Gdx.input = mock(Input.class);
	}

	/** Clears the game's saved preferences, as on a machine where it never ran. */
	public static void clearPreferences() {
		Gdx.app.getPreferences("mixedWordSearchPuzzle").clear();
		Gdx.app.getPreferences("mixedWordSearchPuzzle").flush();
		Gdx.app.getPreferences("wordMashSettings").clear();
		Gdx.app.getPreferences("wordMashSettings").flush();
	}
}
