/*
 * Shows a 5 by 4 grid of level buttons for the group stored in PlayScreen.currentLevelGroup,
 * styles each one by the level's status from GameData, and opens PlayScreen for the level that is
 * clicked. show builds the whole UI each time the screen becomes active. It puts a key handler
 * ahead of the stage, gives the stage viewport a world-sized camera, then adds a centred
 * group-name label, the button grid and a back button. render calls update and then draw, which
 * paints the background with this screen's own SpriteBatch before super.render runs. hide disposes
 * that batch, so show must run again, creating a new batch, before the next render.
 */
package uk.co.almevel.puzzle.mws.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.LevelManager;

public class LevelSelectionScreen extends AbstractScreen implements Screen{

    /**
     * Grid buttons in creation order, row by row; a new list is built on every show.
     */
    private List<TextButton> buttons;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Game game;
    Vector3 touchPoint;
    private LanguagesManager languageManager;
    private Button backButton;
    /**
     * Used as a moving cursor while laying out the grid: x and y hold the bottom-left corner of
     * the next button to place.
     */
    private Rectangle btnBounds;
    private Label packLabel;

    public LevelSelectionScreen(final Game game, String name){
        super(game, name);

        this.game = game;

        touchPoint = new Vector3();

        languageManager = LanguagesManager.getInstance();
    }

    @Override
    public void show() {
        // This adapter comes before the stage in the multiplexer and returns true for every key,
        // so the stage never receives key events. BACK and ESCAPE both return to the size selection
        // screen.
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                switch (keycode) {
                    case Input.Keys.BACK:
                        game.setScreen(new LevelSizeSelectionScreen(game, "Size Screen"));
                        break;
                    case Input.Keys.ESCAPE:
                        game.setScreen(new LevelSizeSelectionScreen(game, "Size Screen"));
                        break;
                    default:
                            break;
                }
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                return true;
            }

        }, getStage()));

        // Replaces the stage viewport's camera so the stage and the background batch share one
        // world-sized, y-up projection.
        camera = new OrthographicCamera();
        getStage().getViewport().setCamera(camera);
        camera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);

        // Created in show and released in dispose, which hide calls.
        batch = new SpriteBatch();

        final Table table = new Table();
        getStage().addActor(table);
        table.setFillParent(true);

        final Table scrollTable = new Table();
        final ScrollPane scroller = new ScrollPane(scrollTable);
        scroller.setScrollingDisabled(true, false);

        final float btnWidth = 2.85f * AppSettings.PIXELS_PER_METER;
        final float btnHeight = 2.85f * AppSettings.PIXELS_PER_METER;
        float xPos;
        float yPos;

        // Create label to display Pack name
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
        String groupName = LevelManager.getGroupName(PlayScreen.currentLevelGroup);

        GlyphLayout textLayout = new GlyphLayout();
        // Measures the unscaled text width so it can be scaled by the same 1.25 as the label's
        // font scale. For example, a world width of 480 and a text width of 200 give 250 scaled,
        // so x = (480 - 250) / 2 = 115.
        textLayout.setText(Assets.font, groupName);

        packLabel = new Label(groupName, labelStyle);
        packLabel.setFontScale(1.25f);
        // The label's baseline sits one button height below the top edge of the world.
        packLabel.setPosition((AppSettings.WORLD_WIDTH - textLayout.width * 1.25f) / 2.0f, AppSettings.WORLD_HEIGHT - btnHeight);
        getStage().addActor(packLabel);

        buttons = new ArrayList<TextButton>();

        // 5 rows of 4 columns is 20 buttons. levels.get reads indexes 0 to 19, so a group with
        // fewer levels throws IndexOutOfBoundsException.
        final int rowCount = 5;
        final int columnCount = 4;

        float paddingX = 20 * AppSettings.viewportRatio;
        float paddingY = 8 * AppSettings.viewportRatio;

        float height = btnHeight + paddingY;
        float width = btnWidth + paddingX;

        // Gaps are counted only between buttons (columnCount - 1 of them), so the grid has no
        // trailing padding and centres exactly.
        float groupWidth = columnCount * btnWidth + (columnCount - 1) * paddingX;
        float groupHeight = rowCount * btnHeight + (rowCount - 1) * paddingY;

        float startX = (AppSettings.WORLD_WIDTH - groupWidth) / 2.0f;
        // The first term is the grid's centred bottom edge; adding groupHeight - btnHeight moves
        // up to the bottom edge of the top row. For example, a height of 800, groupHeight 600 and
        // btnHeight 100 give 100 + 600 - 100 = 600, and each later row steps down by height.
        float startY = (AppSettings.WORLD_HEIGHT - groupHeight) / 2.0f + groupHeight - btnHeight;

        btnBounds = new Rectangle(startX, startY, btnWidth, btnHeight);

        // All three states use the same lock texture, so a locked button looks the same whether
        // pressed or not.
        TextButton.TextButtonStyle lockTbs = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.lockButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.lockButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.lockButton)),
                Assets.font);

        TextButton.TextButtonStyle normalTbs = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButtonPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButton)),
                Assets.font);

        TextButton.TextButtonStyle completedTbs = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.starButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.starButtonPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.starButton)),
                Assets.font);

        List<Level> levels = LevelManager.getLevelGroup(PlayScreen.currentLevelGroup);

        for(int j = 0 ; j < rowCount ; j++) {

            // Resets the cursor to the left edge at the start of each row; x then advances by
            // width for every column.
            btnBounds.setX(startX);

            for (int i = 0; i < columnCount; i++) {

                // The label number is 1-based in row-major order: row j = 1, column i = 2 gives 1
                // * 4 + 2 + 1 = 7, which reads levels.get(6).
                final int index = j * columnCount + i + 1;
                Level.LevelStatus levelStatus = GameData.getLevelStatus(levels.get(index - 1));

                final String text = String.valueOf(index);

                TextButton.TextButtonStyle tbs = null;

                switch(levelStatus){
                    case LOCKED:    tbs = lockTbs;      break;
                    case NORMAL:    tbs = normalTbs;    break;
                    case COMPLETED: tbs = completedTbs; break;
                    default:                            break;
                }

                TextButton btn = new TextButton(text, tbs);

                // A disabled touchable stops the click listener from firing, and clearing the text
                // leaves only the lock image on show.
                if(levelStatus == Level.LevelStatus.LOCKED) {
                    btn.setTouchable(Touchable.disabled);
                    btn.setText("");
                }

                btn.setSize(btnWidth, btnHeight);
                btn.setPosition(btnBounds.x, btnBounds.y);

                getStage().addActor(btn);
                buttons.add(btn);

                btn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // index is final per iteration, so each listener keeps its own value. It
                        // is stored 0-based to match levels.get(index - 1).
                        PlayScreen.currentLevelIndex = index - 1;
                        game.setScreen(new PlayScreen(game, "Play Screen"));
                    }
                });

                btnBounds.setX(btnBounds.x + width);
            }

            // Moves down one row (button height plus vertical padding) after all four columns are
            // placed.
            btnBounds.setY(btnBounds.y - height);
        }

        xPos = 1.5f * AppSettings.PIXELS_PER_METER;
        yPos = 2.25f * AppSettings.PIXELS_PER_METER;

        btnBounds.x = xPos;
        btnBounds.y = yPos;

        float bbtnWidth  = 2.0f * AppSettings.PIXELS_PER_METER;
        float bbtnHeight = bbtnWidth;

        // The same margin, 10 * viewportRatio, is used from the left edge and from the top edge,
        // so the back button sits in the top-left corner.
        xPos = 10.0f * AppSettings.viewportRatio;
        yPos = AppSettings.WORLD_HEIGHT - bbtnHeight - xPos;


        Button.ButtonStyle buttonStyle = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.buttonBack)),
                new TextureRegionDrawable(new TextureRegion(Assets.buttonBackPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.buttonBack)),
                Assets.font);

        backButton = new Button(buttonStyle);
        backButton.setSize(bbtnWidth, bbtnHeight);
        backButton.setPosition(xPos, yPos);

        getStage().addActor(backButton);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Goes to the same screen as the BACK and ESCAPE keys handled in show.
                game.setScreen(new LevelSizeSelectionScreen(game, "Level Size Screen"));
            }
        });
    }

    public void update(float deltaTime) {

    }

    /**
     * Clears the screen, stretches the background over the whole world area, and only then calls
     * super.render, so anything it draws lands on top of the background.
     */
    public void draw(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The camera is recomputed each frame, which picks up the viewport sizes set in resize.
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        batch.draw(Assets.bg, 0, 0, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);

        batch.end();

        super.render(delta);
    }

    @Override
    public void render(float delta) {

        update(delta);
        draw(delta);
    }

    /**
     * Keeps the camera at world size whatever the window's pixel size is, so layout coordinates
     * stay in world units.
     */
    @Override
    public void resize(int width, int height) {
        camera.viewportWidth  = AppSettings.WORLD_WIDTH;
        camera.viewportHeight = AppSettings.WORLD_HEIGHT;
    }

    @Override
    public void hide() {dispose();}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {    batch.dispose();  }

    public OrthographicCamera getCamera() {
        return camera;
    }

}
