/*
 * Builds the end-of-level overlay for the play screen: a level-completed message, a spacer row and
 * two buttons, one going on to the next level and one replaying the current level. setUpMenu must
 * run first; it builds the hidden table centred for the setup-time camera offset and stores that
 * position. sendInMenu puts the table back on the stage if needed, disables the play screen's
 * buttons, moves the table by the current camera offset, sets the message and fades it in.
 * informTouchPoint passes a touch-down on either button to the play screen, and touches elsewhere
 * leave the menu open.
 */
package uk.co.almevel.puzzle.mws.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.entities.Button;
import uk.co.almevel.puzzle.mws.entities.Label;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;

public class PlayScreenLevelEndMenu extends GameScreenAbstractMenu {

    /**
     * Set to true by sendInMenu or setActive; sendAwayMenu does not clear it.
     */
    private boolean isActive = false;

    private TableModel menuTable;
    /**
     * Setup position including the setup-time camera offset; sendInMenu adds the current offset to
     * it.
     */
    private Vector2 initPosition;
    // Label showing a message
    private Label messageLabel;
    // Label holding the score
    private Label scoreLabel;
    // Blank label used as a spacer
    private Label blankLabel;

    // Button to continue
    private Button continueButton;
    /**
     * Shows the "playAgain" text and, when touched, replays the current level.
     */
    private Button mainMenuButton;

    /**
     * Copied so later camera movement does not change the setup position.
     */
    private Vector2 firstCameraDif;

    /**
     * Null until the first sendInMenu call, then the table's bounds at that time.
     */
    private Rectangle rectangle;

    @Override
    public void setUpMenu(AbstractScreen screen) {

        // World-pixel size of 12 by 10 meters.
        int menuWidth = 12 * AppSettings.PIXELS_PER_METER;
        int menuHeight = 10 * AppSettings.PIXELS_PER_METER;

        PlayScreen s = (PlayScreen) screen;
        firstCameraDif = new Vector2(s.getCameraDif().x, s.getCameraDif().y);

        // Initialise Menu Table
        menuTable = new TableModel(new TextureRegion(Assets.transparent), (AppSettings.WORLD_WIDTH - menuWidth) / 2f + firstCameraDif.x, (AppSettings.WORLD_HEIGHT - menuHeight) / 2f + firstCameraDif.y, menuWidth, menuHeight);

        screen.getStage().addActor(menuTable);

        initPosition = new Vector2(menuTable.getX(),menuTable.getY());

        /*
         * Menu Items - top-down vertical layout
         */
        GlyphLayout layout1 = new GlyphLayout();
        layout1.setText(Assets.font, languageManager.getString("nextLevel"));
        GlyphLayout layout2 = new GlyphLayout();
        layout2.setText(Assets.font, languageManager.getString("playAgain"));

        // Both buttons take the wider label's width so they line up; text widths of 90 and 120
        // give 120, plus 1.5 meters of margin.
        float buttonTextWidth = layout1.width < layout2.width ? layout2.width : layout1.width;

        float buttonWidth = buttonTextWidth + (1.5f * AppSettings.PIXELS_PER_METER);
        float buttonHeight = 1.5f * AppSettings.PIXELS_PER_METER;
        float pad = 0.25f * AppSettings.PIXELS_PER_METER;

        continueButton = new Button(0, 0, buttonWidth, buttonHeight, Assets.buttonNormal, Assets.buttonNormalPressed, languageManager.getString("nextLevel"), Assets.font);
        mainMenuButton = new Button(0, 0, buttonWidth, buttonHeight, Assets.buttonNormal, Assets.buttonNormalPressed, languageManager.getString("playAgain"), Assets.font);

        float pady = pad * 2;

        messageLabel = new Label(0,0, "", Assets.font);
        // No top padding and four quarter-meters below, which separates the message from the rows
        // beneath it.
        menuTable.add(messageLabel).left().padLeft(pady).padBottom(pady * 2).padTop(0);
        menuTable.row();

        // The score label is created but never placed in the table; only the blank spacer row is
        // added.
        scoreLabel = new Label(0,0,"", Assets.font);
        blankLabel = new Label(0, 0, "", Assets.font);

        menuTable.add(blankLabel).left().padLeft(pady).padBottom(pady).padTop(pady);
        menuTable.row();

        menuTable.add(continueButton).pad(pad);
        menuTable.row();

        menuTable.add(mainMenuButton).pad(pad);

        menuTable.row();

        // Hidden until sendInMenu shows it.
        menuTable.setVisible(false);

    }

    @Override
    public void sendInMenu(AbstractScreen screen) {

        isActive = true;

        PlayScreen s = (PlayScreen) screen;

        // The identity check stops the table from being added twice while still restoring it if it
        // was removed.
        if (!s.getStage().getActors().contains(menuTable, true)  ) {
            s.getStage().addActor(menuTable);
        }

        s.disableButtons();

        menuTable.setVisible(true);

        // With a zero setup offset, an initPosition of (100, 50) and a current offset of (20, 0),
        // the table moves to (120, 50).
        menuTable.setPosition(initPosition.x + s.getCameraDif().x, initPosition.y + s.getCameraDif().y);

        rectangle = new Rectangle(menuTable.getX(), menuTable.getY(),
                menuTable.getWidth(), menuTable.getHeight());

        // The completion message is set on every opening, from the current language strings.
        messageLabel.setText(languageManager.getString("levelCompleted"));

        scoreLabel.setText(String.valueOf(0));

        // Fades the table in over 0.3 seconds, from fully transparent.
        menuTable.getColor().a = 0;
        SequenceAction seqAction = new SequenceAction();
        seqAction.addAction(Actions.fadeIn(0.3f));

        menuTable.addAction(seqAction);

    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {

        // Only hides the table; the active flag stays as it was.
        menuTable.setVisible(false);

    }

    @Override
    public void informTouchPoint(Touch touch, Vector3 touchPoint,
                                 AbstractScreen screen) {
        if (menuTable.isVisible()) {
            if (touch == Touch.DOWN) {

                // Marks the button pressed, then has the play screen move to the next level.
                if (continueButton.contains(touchPoint.x, touchPoint.y)) {

                    continueButton.setPressed(true);
                    PlayScreen game = (PlayScreen) screen;
                    game.gotoNextLevel();


                } else if (mainMenuButton.contains(touchPoint.x, touchPoint.y)) {
                    // The replay button is not marked pressed before the play screen reruns the
                    // level.
                    PlayScreen game = (PlayScreen) screen;
                    game.rerunCurrentLevel();

                } else if (rectangle != null) {
                    // touches outside the menu leave it open
                    rectangle.contains(touchPoint.x, touchPoint.y);
                }


            } else {
                // Any touch that is not DOWN releases both buttons' pressed look.
                continueButton.setPressed(false);
                mainMenuButton.setPressed(false);

            }

        }

    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isVisible() {
        // Visibility is the table's own flag, which setUpMenu and sendAwayMenu set false and
        // sendInMenu sets true.
        return menuTable.isVisible();
    }
}
