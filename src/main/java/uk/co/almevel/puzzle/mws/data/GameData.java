/*
 * Persists the game's settings and progress in a libGDX Preferences store, and keeps an in-memory
 * tally of completed levels for each group. createPrefs must run before any other method, since
 * all of them read or write the static prefs. Each setter flushes straight away, so the value is
 * written before it returns. Level status is saved as an enum ordinal under the key "LC" plus the
 * level index. setLevelCompleted and retrieveLevelCompletedData keep the per-group tally and the
 * stored score in step with those keys.
 */
package uk.co.almevel.puzzle.mws.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.puzzle.google.gameServices.Leaderboards;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.Level.LevelStatus;
import uk.co.almevel.puzzle.mws.entities.LevelManager;

/**
 * It contains game preferences data.
 */
public class GameData {
	private static final String PREFS_FILE_NAME = "mixedWordSearchPuzzle";
	public static Preferences prefs;
	/**
	 * Value that setAdCountToMax stores as the ad count; it is separate from the stored count that
	 * getAdCount reads.
	 */
	public static int AD_COUNT = 3;

	/**
	 * Completed-level count keyed by group index. It lives only in memory, so it is empty until
	 * retrieveLevelCompletedData rebuilds it from the saved statuses.
	 */
	private static Map<Integer, Integer> levelCompleted = new HashMap<>();

	public static void createPrefs() {
		prefs = Gdx.app.getPreferences(PREFS_FILE_NAME);
	}

	public static int getAdCount() {
		return prefs.getInteger("adCount", 0);
	}

	public static void increaseAdCount() {
		int previous = getAdCount();
		previous++;
		prefs.putInteger("adCount", previous);
		prefs.flush();

	}

	public static void setAdCountToMax() {
		prefs.putInteger("adCount", AD_COUNT);
		prefs.flush();
	}

	public static void setAdCountToZero() {
		prefs.putInteger("adCount", 0);
		prefs.flush();
	}

	public static int getHintCount() {
		// The hint count is stored under the key "xCode"; a missing key reads as 0.
		return (prefs.getInteger("xCode", 0));
	}

	public static void setHintCount(int hc) {
		prefs.putInteger("xCode", hc);
		prefs.flush();
	}

	public static void setSoundEnabled(boolean soundOn) {
		prefs.putBoolean("soundEnabled", soundOn);
		prefs.flush();
	}

	public static boolean getSoundEnabled() {
		return prefs.getBoolean("soundEnabled", true);
	}

	public static void setLanguage(String language) {
		prefs.putString("language", language);
		prefs.flush();
	}

	public static String getLanguage() {
		return prefs.getString("language");
	}

	public static void setLastGameData(String data) {
		prefs.putString("lastgamedata", data);
		prefs.flush();
	}

	public static String getLastGameData() {
		return prefs.getString("lastgamedata");
	}

	public static void setContinueGame(boolean isExist) {
		prefs.putBoolean("continuegame", isExist);
		prefs.flush();
	}

	public static boolean getContinueGame() {
		return prefs.getBoolean("continuegame", false);
	}

	public static void setTime(float time) {
		prefs.putFloat("time", time);
		prefs.flush();
	}

	public static float getTime() {
		return prefs.getFloat("time");
	}

	public static void setLevelCompleted(Level level) {
		LevelStatus result = GameData.getLevelStatus(level);
		// Only a level not yet COMPLETED is processed, so a repeat call adds no score and does not
		// bump the group tally twice.
		if (result != LevelStatus.COMPLETED) {
			prefs.putInteger("LC" + level.getIndex(), LevelStatus.COMPLETED.ordinal());
			prefs.flush();
			updateLevelCompletedCount(level);
			// Adds LevelManager.LEVEL_SCORE_POINT to the saved score, then sends the new total to
			// Leaderboards.
			setScore(getScore() + LevelManager.LEVEL_SCORE_POINT);
			Leaderboards.updateScore(getScore());

		}
	}

	private static void updateLevelCompletedCount(Level level) {
		Integer value = levelCompleted.get(level.getGroupIndex());
		levelCompleted.put(level.getGroupIndex(), value == null ? 1 : value + 1);
	}

	public static int getLevelCompletedCount(int groupIndex) {
		Integer result = levelCompleted.get(groupIndex);
		return result == null ? 0 : result;
	}

	public static LevelStatus getLevelStatus(Level level) {
		LevelStatus status;
		if (level == null) {
			// A null level counts as LOCKED without reading preferences.
			status = LevelStatus.LOCKED;
		} else {
			// A level with no saved key reads as 0, the first LevelStatus constant. The stored
			// value is used as an ordinal, so reordering LevelStatus changes what saved data
			// means.
			int statusIndex = prefs.getInteger("LC" + level.getIndex(), 0);
			status = LevelStatus.values()[statusIndex];
		}
		return status;
	}

	/**
	 * Writes the status only; unlike setLevelCompleted, it leaves the score and the in-memory
	 * tally unchanged.
	 */
	public static void setLevelStatus(Level level, LevelStatus status) {
		prefs.putInteger("LC" + level.getIndex(), status.ordinal());
		prefs.flush();
	}

	public static boolean getLevelCompleted(Level level) {
		return getLevelStatus(level) == LevelStatus.COMPLETED;
	}

	public static void setScore(int score) {
		prefs.putInteger("score", score);
		prefs.flush();
	}

	public static int getScore() {
		return prefs.getInteger("score", 0);
	}

	/**
	 * Resets the language to LanguagesManager's current one, the ad count to AD_COUNT and the hint
	 * count to 3.
	 */
	public static void defaultValues() {
		GameData.setLanguage(LanguagesManager.getInstance().getLanguage());
		GameData.setAdCountToMax();
		GameData.setHintCount(3);
	}

	public static void retrieveLevelCompletedData() {
		// Rebuilds the tally and the score from the saved statuses. The score is a running sum
		// over groups and is written after each group, so the last write holds the total. For
		// example, with 2 completed levels in group 0 and 3 in group 1, the final score is 5 times
		// LEVEL_SCORE_POINT.
		int score = 0;
		int min = 0;
		int max = LevelManager.getLevels().size();
		for (int i = min; i < max; i++) {
			int count = 0;
			int size = LevelManager.getLevelGroupSize(i);
			for (int j = 0; j < size; j++) {
				Level level = LevelManager.getLevel(i, j);
				// Null levels from LevelManager.getLevel are skipped and are not counted.
				if (level != null) {
					LevelStatus ls = getLevelStatus(level);
					boolean completed = ls == LevelStatus.COMPLETED;
					if (completed) {
						count++;
					}
				}
			}
			score += (count * LevelManager.LEVEL_SCORE_POINT);
			GameData.setScore(score);
			levelCompleted.put(i, count);
		}
	}
}
