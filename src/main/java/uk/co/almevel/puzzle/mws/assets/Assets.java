/*
 * Holds the game's textures, fonts and sounds in static fields so any screen can read them
 * directly once loadAll has run. loadAll works through the loaders in a fixed sequence. It picks
 * HD or standard button art from AppSettings.isHD(), and larger or smaller fonts from
 * AppSettings.viewportRatio. Every texture comes from an internal file through loadTexture. The
 * playSound helpers send their sounds through one check of GameData's sound setting, so a muted
 * player hears nothing from them.
 */
package uk.co.almevel.puzzle.mws.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.data.GameData;

public class Assets {

    public static AssetManager manager;

    public static Skin skin;
    //Buttons
    public static Texture blankBlueButton;
    public static Texture blankBlueButtonPressed;

    public static Texture leaderboard;
    public static Texture leaderboardPressed;

    public static Texture buttonNormal;
    public static Texture buttonGray;

    public static Texture levelLocked;
    public static Texture levelStar;
    public static Texture noStar;
    public static Texture none;
    public static Sound success;

    public static Texture buttonNormalPressed;
    public static Texture buttonNormalChecked;

    public static Texture buttonLevel;
    public static Texture buttonLevelPressed;

    public static Texture buttonBack;
    public static Texture buttonBackPressed;

    public static Texture buttonNext;
    public static Texture buttonNextPressed;

    public static Texture buttonGrayBack;
    public static Texture buttonGrayNext;

    public static Texture buttonPressed;
    public static Texture button;
    public static Texture refreshButton;
    public static Texture refreshButtonPressed;
    public static Texture hintButton;
    public static Texture hintButtonPressed;
    public static Texture lockButton;

    public static Texture starButton;
    public static Texture starButtonPressed;


    public static Texture buyBtn;
    public static Texture buyBtnPressed;


    public static Texture paperBackground;
    public static Texture radioBackground;
    public static Texture line;
    public static Texture yellowLine;
    public static Texture scroll;
    public static Texture scrollLight;
    public static Texture levelCompletedButton;
    public static Texture levelCompletedButtonPressed;
    public static Texture levelNormalButton;
    public static Texture levelNormalButtonPressed;
    public static Texture radiant;
    //SHAPES
    public static Texture shapeRectangle;
    public static Texture bg;
    public static Texture shapeCircle;
    public static Texture blackSquare;
    //SOUNDS AND MUSIC
    public static Sound soundButtonClick;
    public static Sound soundCarCrash;
    public static Sound soundCoin;
    public static Sound soundsHit;
    public static Sound soundsIdleEngine;
    public static Sound soundsJump;
    public static Sound soundsRunningEngine;
    public static Texture star;
    public static Texture restart;
    public static Texture musicOn;
    public static Texture musicOff;
    //Fonts
    public static BitmapFont font;
    public static BitmapFont fontBlack;
    public static BitmapFont bigFont;
    public static BitmapFont mediumFont;
    public static BitmapFont numberLevelFont;
    public static BitmapFont numberScoreFont;
    public static Texture blankYellowBox;
    public static Texture blankYellowBoxHD;
    public static TextureRegion land;
    public static TextureRegion landHD;
    public static Texture blankWhiteBox;
    public static Texture blankBlueBox;
    public static Texture blankPinkBox;
    public static Texture starHolder;
    public static Texture tableMenu;
    public static Texture transparent;
    public static Texture circle;
    /**
     * Candidates for getRandomBox; loadImages replaces this with a new list holding one texture,
     * so it is null until loadImages has run.
     */
    public static ArrayList<Texture> boxes;
    public static Texture tooltip;

    /**
     * Reads the path relative to the internal assets folder and returns a fresh Texture on every
     * call, so loading one file twice yields two separate GPU textures. It needs the libGDX
     * application and its graphics context to be running.
     */
    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }

    /**
     * Fonts read AppSettings.viewportRatio and buttons read AppSettings.isHD(), so those settings
     * must be in place before this call. Calling it again assigns new objects to every texture and
     * font field.
     */
    public static void loadAll() {
        relaseResources();
        loadAtlas();
        loadImages();
        loadButtons();
        loadFonts();
        loadAnimations();
        loadSoundsAndMusics();
    }

    /**
     * Only the skin field is touched here; the other fields are overwritten by the loaders that
     * follow.
     */
    private static void relaseResources() {
        skin = null;
    }

    /**
     * Has no body, so this step of loadAll does no work; the same holds for loadAnimations and
     * loadSoundsAndMusics.
     */
    public static void loadAtlas() {
    }


    public static void loadImages() {
        // paperBackground, shapeRectangle and bg all load the same image, but each gets its own
        // Texture, so the linear filter set on shapeRectangle below does not apply to the other
        // two.
        paperBackground = loadTexture("data/shapeRectangle.png");
        radioBackground = loadTexture("data/radioBackground.png");
        line = loadTexture("data/line.png");
        scroll = loadTexture("data/scroll.png");
        scrollLight = loadTexture("data/scrollLight.png");
        none = loadTexture("data/none.png");
        blackSquare = loadTexture("data/BlackSquare.png");
        shapeRectangle = loadTexture("data/shapeRectangle.png");
        // Linear filtering for both shrinking and stretching blends neighbouring texels, so the
        // shape stays smooth at any drawn size instead of showing blocky pixel edges.
        shapeRectangle.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        shapeCircle = loadTexture("data/shapeCircle.png");
        shapeCircle.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        star = loadTexture("data/star.png");

        transparent = loadTexture("data/transparent.png");
        yellowLine = loadTexture("data/yellowBox.png");
        bg = loadTexture("data/shapeRectangle.png");
        blankBlueBox = loadTexture("data/blankblueBox.png");
        blankYellowBox = loadTexture("data/blankYellowBox.png");
        blankYellowBoxHD = loadTexture("data/blankYellowBoxHD.png");
        blankWhiteBox = loadTexture("data/blankWhiteBox.png");
        blankPinkBox = loadTexture("data/blankPinkBox.png");
        circle = loadTexture("data/circle.png");
        radiant = loadTexture("data/radiant.png");
        // A new list is made on each call, so repeated loads do not pile up duplicate boxes.
        boxes = new ArrayList<>();

        boxes.add(loadTexture("data/box1.png"));

        tableMenu = loadTexture("data/tableMenu.png");


    }

    /**
     * Picks an index with MathUtils.random, whose bounds are both inclusive. With the single
     * loaded texture, size 1 gives random(0, 0), so this always returns that texture. An empty
     * list gives random(0, -1), which throws, and a null list before loadImages throws
     * NullPointerException.
     */
    public static Texture getRandomBox() {
        int rnd = MathUtils.random(0, boxes.size() - 1);
        return boxes.get(rnd);
    }

    /**
     * The textures loaded above the HD check have one version for every device; only the blue,
     * level, completed-level, buy and leaderboard pairs switch between files ending in HD and
     * plain files.
     */
    public static void loadButtons() {
        buttonNormal = loadTexture("data/buttonNormal.png");
        buttonGray = loadTexture("data/buttonGray.png");
        buttonNormalPressed = loadTexture("data/buttonNormalPressed.png");
        buttonNormalChecked = loadTexture("data/buttonNormalChecked.png");

        buttonLevel = loadTexture("data/buttonLevel.png");

        buttonLevelPressed = loadTexture("data/buttonLevelPressed.png");

        buttonBack = loadTexture("data/backButton.png");
        buttonBackPressed = loadTexture("data/backButtonPressed.png");
        buttonNext = loadTexture("data/nextButton.png");
        buttonNextPressed = loadTexture("data/nextButtonPressed.png");
        refreshButton = loadTexture("data/refreshButton.png");
        refreshButtonPressed = loadTexture("data/refreshButtonPressed.png");

        buttonGrayBack = loadTexture("data/backGrayButton.png");
        buttonGrayNext = loadTexture("data/nextGrayButton.png");

        hintButton = loadTexture("data/hintGreenButton.png");
        hintButtonPressed = loadTexture("data/hintGreenButtonPressed.png");

        lockButton = loadTexture("data/lockButton.png");

        starButton = loadTexture("data/starButton.png");
        starButtonPressed = loadTexture("data/starButtonPressed.png");


        // One isHD check decides all five pairs together, so a pressed texture always matches the
        // resolution of its normal one.
        if (AppSettings.isHD()) {

            blankBlueButton = loadTexture("data/blankblueButtonHD.png");
            blankBlueButtonPressed = loadTexture("data/blankblueButtonPressedHD.png");

            levelNormalButton = loadTexture("data/levelNormalBtnHD.png");
            levelNormalButtonPressed = loadTexture("data/levelNormalPressedHD.png");

            levelCompletedButton = loadTexture("data/levelCompletedBtnHD.png");
            levelCompletedButtonPressed = loadTexture("data/levelCompletedBtnPressedHD.png");

            buyBtn = loadTexture("data/buyBtnHD.png");
            buyBtnPressed = loadTexture("data/buyBtnPressedHD.png");

            leaderboard = loadTexture("data/leaderboardHD.png");
            leaderboardPressed = loadTexture("data/leaderboardPressedHD.png");

        } else {

            blankBlueButton = loadTexture("data/blankblueButton.png");
            blankBlueButtonPressed = loadTexture("data/blankblueButtonPressed.png");

            levelNormalButton = loadTexture("data/levelNormalBtn.png");
            levelNormalButtonPressed = loadTexture("data/levelNormalPressed.png");

            levelCompletedButton = loadTexture("data/levelCompletedBtn.png");
            levelCompletedButtonPressed = loadTexture("data/levelCompletedBtnPressed.png");

            buyBtn = loadTexture("data/buyBtn.png");
            buyBtnPressed = loadTexture("data/buyBtnPressed.png");

            leaderboard = loadTexture("data/leaderboard.png");
            leaderboardPressed = loadTexture("data/leaderboardPressed.png");


        }

    }

    public static void loadFonts() {
        // A ratio above 1 selects the larger font files; a ratio of exactly 1 or below, for
        // example 0.8, takes the smaller set.
        if (AppSettings.viewportRatio > 1) {
            font = new BitmapFont(Gdx.files.internal("data/fonts/font_48_multi.fnt"), Gdx.files.internal("data/fonts/font_48_multi_0.png"), false);
            // fontBlack loads the same files as font into its own BitmapFont, so the scale and
            // colour changed below leave font untouched.
            fontBlack = new BitmapFont(Gdx.files.internal("data/fonts/font_48_multi.fnt"), Gdx.files.internal("data/fonts/font_48_multi_0.png"), false);
            bigFont = new BitmapFont(Gdx.files.internal("data/fonts/font_bold_96_multi.fnt"), Gdx.files.internal("data/fonts/font_bold_96_multi_0.png"), false);
            mediumFont = new BitmapFont(Gdx.files.internal("data/fonts/font_bold_medium_multi_HD.fnt"), Gdx.files.internal("data/fonts/font_bold_medium_multi_HD_0.png"), false);

        } else {
            font = new BitmapFont(Gdx.files.internal("data/fonts/font_24_multi.fnt"), Gdx.files.internal("data/fonts/font_24_multi_0.png"), false);
            fontBlack = new BitmapFont(Gdx.files.internal("data/fonts/font_24_multi.fnt"), Gdx.files.internal("data/fonts/font_24_multi_0.png"), false);
            bigFont = new BitmapFont(Gdx.files.internal("data/fonts/font_bold_48_multi.fnt"), Gdx.files.internal("data/fonts/font_bold_48_multi_0.png"), false);
            mediumFont = new BitmapFont(Gdx.files.internal("data/fonts/font_bold_medium_multi.fnt"), Gdx.files.internal("data/fonts/font_bold_medium_multi_0.png"), false);

        }
        // The scale is set after loading, so on either branch these fonts draw at three quarters
        // of the size their files define.
        mediumFont.getData().setScale(0.75f);
        fontBlack.getData().setScale(0.75f);
        // Sets the font's draw colour, so text drawn with fontBlack comes out black unless a
        // caller changes the colour.
        fontBlack.setColor(Color.BLACK);


    }


    public static void loadAnimations() {
    }

    public static void loadSoundsAndMusics() {
    }

    /**
     * Each playSound variant checks GameData.getSoundEnabled() at the moment of the call, so
     * switching sound off takes effect for the next sound without reloading anything. Volume 1 is
     * full volume, and a null sound throws NullPointerException only while sound is enabled.
     */
    public static void playSound(Sound sound) {
        if (GameData.getSoundEnabled()) {
            sound.play(1);

        }
    }

    /**
     * libGDX takes volume in the range 0 to 1, so 0.5 plays at half the level of playSound(sound).
     */
    public static void playSound(Sound sound, float volume) {
        if (GameData.getSoundEnabled()) {
            sound.play(volume);

        }
    }

    /**
     * Behaves the same as playSound(sound, 0.5f).
     */
    public static void playSoundHalf(Sound sound) {
        if (GameData.getSoundEnabled()) {
            sound.play(0.5f);

        }
    }

    /**
     * The sound repeats until stopped, and the instance id that loop returns is dropped here.
     * Callers therefore stop it through the Sound object, which halts every playing instance of
     * it. When sound is disabled nothing starts, so there is no loop to stop later.
     */
    public static void playSoundLoop(Sound sound, float volume) {
        if (GameData.getSoundEnabled()) {
            sound.loop(volume);

        }
    }

}
