/*
 * Builds and runs the pause overlay shown over the play screen. It has a continue button and a
 * button that leaves for the level selection screen. setUpMenu must run first: it builds a hidden
 * table centred in the world view, shifted by the camera offset at that moment, and stores that
 * position. sendInMenu then puts the table back on the stage if needed, disables the play screen's
 * buttons, moves the table by the current camera offset and fades it in. informTouchPoint handles
 * touch-down on the buttons or outside the menu, and clears pressed states on any other touch
 * type.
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
import uk.co.almevel.puzzle.mws.screens.LevelSelectionScreen;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;

public class PlayScreenBackMenu extends GameScreenAbstractMenu {

    /**
     * Set to true by sendInMenu or setActive and read through isActive; sendAwayMenu does not
     * change it.
     */
    private boolean isActive = false;

    private TableModel menuTable;
    /**
     * Table position from setup, which already includes the setup-time camera offset; sendInMenu
     * adds the current camera offset to it each time the menu opens.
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
    private Button mainMenuButton;

    /**
     * Copied rather than referenced, so later camera movement does not change the setup position.
     */
    private Vector2 firstCameraDif;

    /**
     * Menu bounds captured in sendInMenu; null until the first call, which is why the touch
     * handler checks it before testing outside touches.
     */
    private Rectangle rectangle;

    @Override
    public void setUpMenu(AbstractScreen screen) {

        // World-pixel size of 12 by 8 meters.
        int menuWidth = 12 * AppSettings.PIXELS_PER_METER;
        int menuHeight = 8 * AppSettings.PIXELS_PER_METER;

        PlayScreen s = (PlayScreen) screen;
        // The table's x is (WORLD_WIDTH - menuWidth) / 2 plus this offset, so the table sits
        // centred in the view that the camera showed at setup.
        firstCameraDif = new Vector2(s.getCameraDif().x, s.getCameraDif().y);

        // Initialise Menu Table
        menuTable = new TableModel(new TextureRegion(Assets.transparent), (AppSettings.WORLD_WIDTH - menuWidth) / 2f + firstCameraDif.x, (AppSettings.WORLD_HEIGHT - menuHeight) / 2f + firstCameraDif.y, menuWidth, menuHeight);

        // Added to the stage straight away but hidden at the end of setup.
        screen.getStage().addActor(menuTable);

        initPosition = new Vector2(menuTable.getX(),menuTable.getY());

        GlyphLayout layout1 = new GlyphLayout();
        layout1.setText(Assets.font, languageManager.getString("continue"));
        GlyphLayout layout2 = new GlyphLayout();
        layout2.setText(Assets.font, languageManager.getString("mainmenu"));

        // Both buttons share the wider label's width so they line up; for example, text widths of
        // 90 and 120 give 120, plus 1.5 meters of margin.
        float buttonTextWidth = layout1.width < layout2.width ? layout2.width : layout1.width;

        float buttonWidth = buttonTextWidth + (1.5f * AppSettings.PIXELS_PER_METER);
        float buttonHeight = 1.5f * AppSettings.PIXELS_PER_METER;
        float pad = 0.25f * AppSettings.PIXELS_PER_METER;

        continueButton = new Button(0, 0, buttonWidth, buttonHeight, Assets.buttonNormal, Assets.buttonNormalPressed, languageManager.getString("continue"), Assets.font);
        mainMenuButton = new Button(0, 0, buttonWidth, buttonHeight, Assets.buttonNormal, Assets.buttonNormalPressed, languageManager.getString("mainmenu"), Assets.font);


        // Double padding, used only around the spacer row.
        float pady = pad * 2;

        // Only blankLabel is placed in the table below, as a spacer above the buttons; the message
        // and score labels are built but not laid out.
        messageLabel = new Label(0,0, "", Assets.font);
        scoreLabel = new Label(0,0,"", Assets.font);
        blankLabel = new Label(0, 0, "", Assets.font);

        menuTable.add(blankLabel).left().padLeft(pady).padBottom(pady).padTop(pady);
        menuTable.row();

        menuTable.add(continueButton).pad(pad);
        menuTable.row();

        menuTable.add(mainMenuButton).pad(pad);
        menuTable.row();

        // Stays hidden until sendInMenu shows it.
        menuTable.setVisible(false);

    }

    @Override
    public void sendInMenu(AbstractScreen screen) {

        this.isActive = true;

        PlayScreen s = (PlayScreen) screen;

        // The identity check (true) stops the same table from being added twice while still
        // restoring it if it was removed from the stage.
        if (!s.getStage().getActors().contains(menuTable, true)  ) {
            s.getStage().addActor(menuTable);
        }

        // Keeps the play screen's own buttons from reacting while the menu is up.
        s.disableButtons();

        menuTable.setVisible(true);

        // With a zero setup offset, an initPosition of (100, 50) and a current offset of (20, 0),
        // the table moves to (120, 50).
        menuTable.setPosition(initPosition.x + s.getCameraDif().x, initPosition.y + s.getCameraDif().y);

        // Taken after repositioning, so the outside-touch test matches where the table now is.
        rectangle = new Rectangle(menuTable.getX(), menuTable.getY(),
                menuTable.getWidth(), menuTable.getHeight());

        // The score label is reset to "0" on every opening.
        scoreLabel.setText(String.valueOf(0));

        // Fades the table in over 0.3 seconds, from fully transparent.
        menuTable.getColor().a = 0;
        SequenceAction seqAction = new SequenceAction();
        seqAction.addAction(Actions.fadeIn(0.3f));

        menuTable.addAction(seqAction);

    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {

        // Only hides the table; the active flag is left as it was.
        menuTable.setVisible(false);

    }

    @Override
    public void informTouchPoint(Touch touch, Vector3 touchPoint,
                                 AbstractScreen screen) {
        // Touches are ignored entirely while the menu is hidden.
        if (menuTable.isVisible()) {
            if (touch == Touch.DOWN) {

                if (continueButton.contains(touchPoint.x, touchPoint.y)) {

                    continueButton.setPressed(true);
                    // Continue just closes the overlay and goes back to the running level.
                    sendAwayMenu(screen);


                } else if (mainMenuButton.contains(touchPoint.x, touchPoint.y)) {
                    mainMenuButton.setPressed(true);
                    // Replaces the current screen with a new level selection screen.
                    screen.getGame().setScreen(new LevelSelectionScreen(screen.getGame(), "Level Screen"));

                } else if (rectangle != null && !rectangle.contains(touchPoint.x, touchPoint.y)) {
                    // else menu was clicked but not inside the menu so send
                    // away the menu
                    sendAwayMenu(screen);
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
