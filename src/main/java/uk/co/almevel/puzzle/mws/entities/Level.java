/*
 * Describes one puzzle level: its group, its textures and the serialized grid string it is built
 * from, which getGridInstance turns into a playable grid.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Texture;

import uk.co.almevel.puzzle.mws.util.FileUtil;

public class Level {
    public enum LevelStatus {
        LOCKED, NORMAL, COMPLETED
    }

    private int id;
    private int index;
    private int groupIndex;
    private Texture landTexture;
    private Texture backgroundTexture;
    private Texture trainingTexture;
    private boolean isTraining;
    private String content;

    public Level(int id, int groupIndex,  String content, Texture background, Texture land, boolean isTraining) {
        this.id = id;
        this.backgroundTexture = background;
        this.landTexture = land;
        // Combines group and id, e.g. group 3 and id 7 give 307; values stay distinct while ids
        // are below 100.
        this.index = groupIndex * 100 + id;
        this.isTraining = isTraining;
        this.groupIndex = groupIndex;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public Texture getBackgroundTexture() {
        return backgroundTexture;
    }

    public Texture getLandTecture() {
        return landTexture;
    }

    public int getIndex() {
        return index;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public Texture getTrainingTexture() {
        return trainingTexture;
    }

    public void setTrainingTexture(Texture trainingTexture) {
        this.trainingTexture = trainingTexture;
    }

    public boolean isTraining() {
        return isTraining;
    }

    public String getContent() {
        return content;
    }

    /**
     * Each call deserializes content afresh and returns a clone with this level's background
     * attached, since the texture field is not serialized; any exception is printed and yields
     * null.
     */
    public Grid getGridInstance() {

        try {
            Grid grid = (Grid) FileUtil.fromString(content);
            Grid clone = grid.getClone();
            clone.setBackgroundT(backgroundTexture);
            // Resets the static scale shared by all grids.
            Grid.scale = 1f;

            return clone;

        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }


    }
}
