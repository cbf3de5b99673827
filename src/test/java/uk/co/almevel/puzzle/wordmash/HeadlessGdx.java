package uk.co.almevel.puzzle.wordmash;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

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
		Input input = mock(Input.class);
		InputProcessor[] processor = new InputProcessor[1];
		doAnswer(invocation -> processor[0] = invocation.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(invocation -> processor[0]);
		Gdx.input = input;
	}

	/** Where a point of the world shows in the window, through the given camera. */
	public static int[] screen(Camera camera, float x, float y) {
		camera.update();
		Vector3 v = camera.project(new Vector3(x, y, 0));
		return new int[] { Math.round(v.x), Math.round(800 - v.y) };
	}

	private static int[] pointer(int[] at) {
		when(Gdx.input.getX()).thenReturn(at[0]);
		when(Gdx.input.getY()).thenReturn(at[1]);
		return at;
	}

	/** A finger goes down at one point of the world, moves to another and lifts there. */
	public static void drag(Camera camera, float fromX, float fromY, float toX, float toY) {
		InputProcessor input = Gdx.input.getInputProcessor();
		int[] from = pointer(screen(camera, fromX, fromY));
		input.touchDown(from[0], from[1], 0, 0);
		int[] to = pointer(screen(camera, toX, toY));
		input.touchDragged(to[0], to[1], 0);
		input.touchUp(to[0], to[1], 0, 0);
	}

	public static void tap(Camera camera, float x, float y) {
		drag(camera, x, y, x, y);
	}

	/** Taps the middle of a stage actor. */
	public static void tap(Stage stage, Actor actor) {
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(stage.getCamera(), middle.x, middle.y);
	}

	/** Reads a private field, for the state a screen keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clears the game's saved preferences, as on a machine where it never ran. */
	public static void clearPreferences() {
		Gdx.app.getPreferences("mixedWordSearchPuzzle").clear();
		Gdx.app.getPreferences("mixedWordSearchPuzzle").flush();
		Gdx.app.getPreferences("wordMashSettings").clear();
		Gdx.app.getPreferences("wordMashSettings").flush();
	}
}
