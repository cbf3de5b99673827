/*
 * Lists each level group as a button showing its name and how many of its levels are completed,
 * under a leaderboard button and a localized title, inside a scroll pane that only scrolls
 * vertically. Clicking a group stores its index in PlayScreen.currentLevelGroup and opens
 * LevelSelectionScreen. The constructor reloads completion data through GameData before show reads
 * the per-group counts. Rendering and lifecycle follow the same pattern as the level grid: draw
 * paints the background with this screen's own batch, then calls super.render; hide disposes the
 * batch, and show creates a new one.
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
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.google.gameServices.ActionResolver;
import uk.co.almevel.puzzle.google.gameServices.Leaderboards;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.LevelManager;
import uk.co.almevel.puzzle.mws.entities.PuzzleGenerator;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

public class LevelSizeSelectionScreen extends AbstractScreen implements Screen{

    private String title;
    private List<TextButton> buttons;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Game game;
    Vector3 touchPoint;
    private LanguagesManager languageManager;

    public LevelSizeSelectionScreen(final Game game, String name){
        super(game, name);

        this.game = game;
        touchPoint = new Vector3();

        languageManager = LanguagesManager.getInstance();

        // Runs once per instance, before show asks GameData for completion counts.
        GameData.retrieveLevelCompletedData();
    }

    /**
     * Calls generatePuzzleFromFile with each argument from 5 through 9 and prints a blank line
     * after each one.
     */
    private void generatePuzzles(){
        PuzzleGenerator pg = new PuzzleGenerator();

        for(int i = 5 ; i < 10 ; i++) {
            pg.generatePuzzleFromFile(i);
            System.out.println();
        }
    }

    @Override
    public void show() {
        // The adapter comes first and returns true for every key, so the stage never sees key
        // events. BACK and ESCAPE both exit the app.
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                switch (keycode) {
                    case Input.Keys.BACK:
                        Gdx.app.exit();
                        break;
                    case Input.Keys.ESCAPE:
                        Gdx.app.exit();
                        break;
                }
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                return true;
            }

        }, getStage()));


        // Looked up by the key "title" in the current language on every show.
        title = languageManager.getString("title");

        camera = new OrthographicCamera();
        getStage().getViewport().setCamera(camera);
        camera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);

        batch = new SpriteBatch();

        final Table table = new Table();
        getStage().addActor(table);
        table.setFillParent(true);

        final Table scrollTable = new Table();
        final ScrollPane scroller = new ScrollPane(scrollTable);
        scroller.setScrollingDisabled(true, false);

        final float btnWidth = 12.5f * AppSettings.PIXELS_PER_METER;
        final float btnHeight = 3.0f * AppSettings.PIXELS_PER_METER;

        buttons = new ArrayList<TextButton>();

        // One button is created for each level group returned by LevelManager.
        final int count = LevelManager.getLevels().size();

        float padding = 7 * AppSettings.viewportRatio;

        float yPos = AppSettings.WORLD_HEIGHT - btnHeight - padding;
        float xPos = (AppSettings.WORLD_WIDTH - btnWidth) / 2.0f;

        TextButton.TextButtonStyle tbsNormal = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButtonPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButton)),
                Assets.font);

        // Uses the same textures as tbsNormal and differs only in its yellow font, which marks a
        // group whose levels are all completed.
        TextButton.TextButtonStyle tbsYellow = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButtonPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.blankBlueButton)),
                Assets.font);

        tbsYellow.fontColor = Color.YELLOW;

        Button.ButtonStyle buttonStyle = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.leaderboard)),
                new TextureRegionDrawable(new TextureRegion(Assets.leaderboardPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.leaderboard)),
                Assets.font);

        Button leaderBtn = new Button(buttonStyle);
        Color color = leaderBtn.getColor();
        // Keeps the button's RGB and sets alpha to 0.9, so it is drawn slightly see-through.
        leaderBtn.setColor(color.r, color.g, color.b, 0.9f);
        // The leaderboard button takes its own row and aligns right within its cell, above the
        // title.
        scrollTable.add(leaderBtn).align(Align.right).padTop(padding);
        scrollTable.row();

        leaderBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showLeaderboard();
            }
        });

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
        Label titleLabel = new Label(title, labelStyle);

        titleLabel.setFontScale(1.25f);
        // Triple padding separates the title from the first group button.
        scrollTable.add(titleLabel).padBottom(3.0f * padding);
        scrollTable.row();

        for(int i = 0 ; i < count ; i++) {

            final int number =  i + 1;

            String text = LevelManager.getGroupName(i);

            // Pad the group name so the completion counts line up
            int textLength = 30 - text.length();

            // For example, a 12-character name gets 18 spaces so the status starts at column 30. A
            // name of 30 or more characters gets none, because the loop bound is zero or negative.
            for(int x = 0 ; x < textLength ; x++)
                text += " ";

            int completedCount = GameData.getLevelCompletedCount(i);
            String compStr = "" + completedCount;

            int levelGroupSize = LevelManager.getLevelGroupSize(i);

            String status = compStr + "/" + levelGroupSize;

            text += status;

            TextButton.TextButtonStyle tbs;

            // Exact equality picks the yellow style, so an empty group showing 0/0 also counts as
            // complete.
            if(completedCount == levelGroupSize)
                tbs = tbsYellow;
            else
                tbs = tbsNormal;

            TextButton btn = new TextButton(text, tbs);

            btn.setSize(btnWidth, btnHeight);
            btn.setPosition(xPos, yPos);

            yPos -= btnHeight + padding;

            // The first button gets padding above it, and the last gets ten times the padding
            // below it, leaving extra room at the end of the scroll. With only one group, just the
            // first branch runs.
            if(i == 0) {
                scrollTable.add(btn).padTop(padding).padBottom(padding);
                scrollTable.row();
            }else if(i == count - 1){
                scrollTable.add(btn).padBottom(10 * padding);
                scrollTable.row();
            }else {
                scrollTable.add(btn).padBottom(padding);
                scrollTable.row();
            }

            buttons.add(btn);

            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // number - 1 equals i, the 0-based group index that LevelSelectionScreen reads
                    // to build its grid.
                    PlayScreen.currentLevelGroup = number - 1;
                    game.setScreen(new LevelSelectionScreen(game, "Level Screen"));
                }
            });
        }

        // The scroll pane fills the full-screen root table, so the list scrolls within the whole
        // world area.
        table.add(scroller).expand().fill().colspan(4);
    }

    public void update(float deltaTime) {

    }

    /**
     * Same order as the level grid: clear, draw the stretched background, then super.render draws
     * over it.
     */
    public void draw(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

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

    @Override
    public void resize(int width, int height) {
        // Holds the camera at world size regardless of window size.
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

    /**
     * Pushes the current score before anything else, so the leaderboard update happens even if
     * there is no resolver or the player is not signed in. With a null resolver, nothing else
     * happens.
     */
    private void showLeaderboard()
    {
        updateScore();

        final ActionResolver actionResolver = WordMashGame.getActionResolver();

        if (actionResolver != null)
        {
            // already signed into google play games
            if (actionResolver.getSignedInGPGS() == true)
                actionResolver.getLeaderboardGPGS();
            else
            // user is not signed in. Sign in user and then show leaderboards if sign in is successful
                actionResolver.loginGPGS();
        }
    }

    private void updateScore(){
        // Sends GameData's stored score to Leaderboards.
        Leaderboards.updateScore(GameData.getScore());
    }
}
