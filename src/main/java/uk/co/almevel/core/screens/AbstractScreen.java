package uk.co.almevel.core.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import uk.co.almevel.core.settings.AppSettings;

/**
 * Base of every screen: holds the game, a stage over the world size and the seconds the screen
 * has been rendered.
 */
public abstract class AbstractScreen implements Screen {

	protected float SECONDS_TIME = 0;

	private final Game game;
	private final Stage stage;

	public AbstractScreen(Game game, String name) {
		this.game = game;
		stage = new Stage(new StretchViewport(AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT));
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	public Stage getStage() {
		return stage;
	}

	public Game getGame() {
		return game;
	}

	@Override
	public void render(float delta) {
		SECONDS_TIME += delta;
		stage.act(delta);
		stage.draw();
	}

	public String getScreenTimeMMSS(float seconds) {
		int total = (int) seconds;
		return String.format("%02d:%02d", total / 60, total % 60);
	}
}
