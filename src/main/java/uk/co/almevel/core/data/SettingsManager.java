/*
 * Keeps a first-launch flag in the wordMashSettings preferences. isFirstLaunch stays true until
 * setFirstLaunchDone(true) stores the flag, and flush writes it out at once.
 */
package uk.co.almevel.core.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Application settings kept in their own preferences file.
 */
public class SettingsManager {

	private static final String PREFS_FILE_NAME = "wordMashSettings";

	private static Preferences getPrefs() {
		return Gdx.app.getPreferences(PREFS_FILE_NAME);
	}

	public static boolean isFirstLaunch() {
		return !getPrefs().getBoolean("firstLaunchDone", false);
	}

	public static void setFirstLaunchDone(boolean done) {
		Preferences prefs = getPrefs();
		prefs.putBoolean("firstLaunchDone", done);
		prefs.flush();
	}
}
