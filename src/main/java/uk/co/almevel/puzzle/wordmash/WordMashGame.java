/*
 * libGDX entry point that prepares preferences, assets and levels, then opens the level-size menu.
 * Launchers inject platform services through static setters, so they stay null until set. An
 * interstitial ad is gated by a counter kept in GameData.
 */
package uk.co.almevel.puzzle.wordmash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.core.data.PlatformResolver;
import uk.co.almevel.core.data.SettingsManager;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.google.gameServices.ActionResolver;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.LevelManager;
import uk.co.almevel.puzzle.mws.screens.LevelSizeSelectionScreen;

public class WordMashGame extends Game {
	
	private static ActionResolver actionResolver;

	public static IAdmob admob;
	private static PlatformResolver platformResolver;
	
	public AssetManager manager = new AssetManager();

    @Override
    public void create() {
    	AppSettings.setUp();
    	
		// On first launch preferences are created and filled with defaults; later launches only
		// create them if they are still null, keeping saved values.
		if (SettingsManager.isFirstLaunch()) {
			SettingsManager.setFirstLaunchDone(true);

			System.out.println("THIS IS FIRST LAUNCH");
			
			// create prefs and fill them with default values
			GameData.createPrefs();
			GameData.defaultValues();
		} else {
			System.out.println("THIS IS NOT FIRST LAUNCH");

			// create prefs if they don't exist yet
			if (GameData.prefs == null) {
				GameData.createPrefs();
			}
		}
    	// The shared manager must be handed to Assets before loadAll, which loads through it.
    	Assets.manager = manager;
		Assets.loadAll();
		
		// Catching the back key keeps the Android back button from closing the app, so screens can
		// handle it.
		Gdx.input.setCatchBackKey(true);
		
    	// build the levels
    	LevelManager.createLevels();
    	
        // Levels are built before this screen is set, so it can use them.
        setScreen(new LevelSizeSelectionScreen(this, "Main Menu Screen"));
    }
    
    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void render() {        
        super.render();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    public static PlatformResolver getPlatformResolver() {
		return platformResolver;
	}
    
    public static void setPlatformResolver(PlatformResolver platformResolver) {
    	WordMashGame.platformResolver = platformResolver;
    }

	public static void setAdmob(IAdmob admob) {
		WordMashGame.admob = admob;
	}
	
	public static void showAd() {
		// The threshold is inclusive: with a count equal to AD_COUNT an ad is tried, and the
		// counter resets only when displayInterstitial reports success, so a failed attempt
		// retries on the next call.
		if (admob != null && isShowAd()) {
			boolean result = admob.displayInterstitial();
			if (result) {
				GameData.setAdCountToZero();
			}
		} else if (admob == null && isShowAd()) {
			// no ad service available: reset the counter anyway
			GameData.setAdCountToZero();
		}
	}
	
	public static boolean isShowAd() {
		return GameData.getAdCount() >= GameData.AD_COUNT;
	}

	public static ActionResolver getActionResolver() {
		return actionResolver;
	}

	public static void setActionResolver(ActionResolver actionResolver) {
		WordMashGame.actionResolver = actionResolver;
	}
}
