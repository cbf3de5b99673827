/*
 * Static registry of level groups keyed by group index, filled by createLevels and read by the
 * getters. Each group loader reads one English puzzle file, turns every non-blank line into a
 * Level whose content is that line, numbers the levels from 1, unlocks the group's first level in
 * GameData if it is still locked, and stores the list under its index along with a localized group
 * name. Before createLevels runs both maps are empty.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.util.FileUtil;

public class LevelManager {

	public static final int LEVEL_SCORE_POINT = 100;

	/**
	 * Group index to its levels in file order; a level's list position is its id minus 1.
	 */
	private static Map<Integer, List<Level>> levels = new HashMap<Integer, List<Level>>();

	private static Map<Integer, String> groupNames = new HashMap<Integer, String>();

	/**
	 * index is the 0-based list position, so the level with id n is at n - 1.
	 */
	public static Level getLevel(int groupIndex, int index) {
		List<Level> levelGroup = levels.get(groupIndex);

		return levelGroup.get(index);
	}

	/**
	 * Returns 0 instead of failing when the group has not been loaded.
	 */
	public static int getLevelGroupSize(int groupIndex) {
		List<Level> levelGroup = levels.get(groupIndex);
		return levelGroup == null ? 0 : levelGroup.size();
	}

	/**
	 * Uses the 1-based id as a 0-based position to reach the following level: in a group of 5, id
	 * 3 gives get(3), the level with id 4, and id 5 equals the size so null marks the last level.
	 */
	public static Level getNextLevel(Level level) {
		List<Level> levelGroup = levels.get(level.getGroupIndex());

		return level.getId() == levelGroup.size() ? null : levelGroup.get(level.getId());
	}

	public static List<Level> getLevelGroup(int groupIndex) {
		return levels.get(groupIndex);
	}

	public static String getGroupName(int groupIndex) {
		return groupNames.get(groupIndex);
	}

	/**
	 * Loads groups 0 to 9 in this order; a repeat call rebuilds every group and overwrites the map
	 * entries.
	 */
	public static void createLevels() {
		createAnimalLevels1();
		createAnimalLevels2();
		createFruitLevels1();
		createFruitLevels2();
		createCountryLevels1();
		createCountryLevels2();
		createCityLevels1();
		createCityLevels2();
		createSportLevels1();
		createMusicLevels1();
	}

	/**
	 * Group 0: every level gets the black square background, no land texture and the training
	 * flag.
	 */
	private static void createAnimalLevels1() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 0;

		// The name is resolved once, in the language active at load time, and stored as a plain
		// string.
		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_0"));

		// Puzzle files are read from the en set whatever language is active.
		InputStream input = FileUtil.getFileHandle("en","animal_puzzles_1");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			// Ids start at 1 so they line up with the lookup in getNextLevel.
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		// Needs at least one puzzle line, since the first level is taken unconditionally.
		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		// Only LOCKED is raised to NORMAL, so a first level already COMPLETED keeps its status.
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 1, built the same way as group 0 from animal_puzzles_2.
	 */
	private static void createAnimalLevels2() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 1;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_1"));

		InputStream input = FileUtil.getFileHandle("en", "animal_puzzles_2");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 2, built from fruit_puzzles_1 with the same steps.
	 */
	private static void createFruitLevels1() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 2;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_2"));

		InputStream input = FileUtil.getFileHandle("en", "fruit_puzzles_1");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 3, built from fruit_puzzles_2.
	 */
	private static void createFruitLevels2() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 3;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_3"));

		InputStream input = FileUtil.getFileHandle("en", "fruit_puzzles_2");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 4, built from country_puzzles_1.
	 */
	private static void createCountryLevels1() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 4;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_4"));

		InputStream input = FileUtil.getFileHandle("en", "country_puzzles_1");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 5, built from country_puzzles_2.
	 */
	private static void createCountryLevels2() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 5;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_5"));

		InputStream input = FileUtil.getFileHandle("en", "country_puzzles_2");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 6, built from city_puzzles_1.
	 */
	private static void createCityLevels1() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 6;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_6"));

		InputStream input = FileUtil.getFileHandle("en", "city_puzzles_1");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 7, built from city_puzzles_2.
	 */
	private static void createCityLevels2() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 7;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_7"));

		InputStream input = FileUtil.getFileHandle("en", "city_puzzles_2");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 8, built from sport_puzzles_1.
	 */
	private static void createSportLevels1() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 8;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_8"));

		InputStream input = FileUtil.getFileHandle("en", "sport_puzzles_1");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}

	/**
	 * Group 9, the last one createLevels loads, built from music_puzzles_1.
	 */
	private static void createMusicLevels1() {
		List<Level> levelGroup = new ArrayList<Level>();

		int groupIndex = 9;

		groupNames.put(groupIndex, LanguagesManager.getInstance().getString("GROUP_NAME_9"));

		InputStream input = FileUtil.getFileHandle("en", "music_puzzles_1");

		List<String> puzzles = loadPuzzlesFromFile(input);

		for (int i = 0; i < puzzles.size(); i++) {
			String content = puzzles.get(i);
			Level level = new Level(i+1, groupIndex, content, Assets.blackSquare, null, true);
			levelGroup.add(level);
		}

		Level firstLevel = levelGroup.get(0);
		Level.LevelStatus ls = GameData.getLevelStatus(firstLevel);
		if (ls == Level.LevelStatus.LOCKED) {
			GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
		}


		levels.put(groupIndex, levelGroup);
	}
 	/**
 	 * Reads UTF-8 text line by line, trims each line and keeps only the non-blank ones in order,
 	 * so lines "  abc ", "" and "def" give [abc, def]; an IOException makes it return null instead
 	 * of a list.
 	 */
 	private static List<String> loadPuzzlesFromFile(InputStream input) {

        try {
            InputStreamReader in = new InputStreamReader(input, "UTF-8");
            BufferedReader aBufferReader = new BufferedReader(in);

            List<String> list = new ArrayList<String>();

            String lineFromFile = aBufferReader.readLine();
            while (lineFromFile != null) {
                lineFromFile = lineFromFile.trim();
                if (!lineFromFile.isEmpty())
                    list.add(lineFromFile);

                lineFromFile = aBufferReader.readLine();
            }
            // Closing the buffered reader also closes the reader and stream it wraps.
            aBufferReader.close();

            in.close();

            return list;


        } catch (IOException iox) {
            return null;
        }
    }

	/**
	 * Returns the live map, so changes made by callers affect the registry itself.
	 */
	public static Map<Integer, List<Level>> getLevels() {
		return levels;
	}
}
