/*
 * Starts the game in a fixed 480 by 800 window, after installing the action resolver and the ad
 * object that the game reads through static setters.
 */
package uk.co.almevel.puzzle.wordmash.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import uk.co.almevel.puzzle.mws.screens.PuzzleGeneratorScreen;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

/**
 * Starts the game in a 480x800 window; with the argument "generator" it then opens the
 * level-authoring screen.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		// Only an exact first argument of generator switches on the authoring screen; any other
		// arguments are ignored.
		final boolean generator = args.length > 0 && args[0].equals("generator");
		// Both objects are set before the application is constructed, so they are already in place
		// when create runs.
		WordMashGame.setActionResolver(new GameServicesStandIn());
		WordMashGame.setAdmob(new AdsAndBillingStandIn());

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Word Mash");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		new Lwjgl3Application(new WordMashGame() {
			@Override
			public void create() {
				// The game's own create runs first; setting the generator screen after it makes
				// that screen the one shown.
				super.create();
				if (generator) {
					setScreen(new PuzzleGeneratorScreen(this, "Generator Screen"));
				}
			}
		}, config);
	}
}
