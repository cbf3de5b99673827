/*
 * Builds the hint-purchase overlay for the play screen: a message line showing the player's hint
 * count, then three rows that each pair a hint-size label with a buy button. setUpMenu builds the
 * hidden table centred for the camera offset at setup time. sendInMenu puts it back on the stage
 * if needed, disables the play screen's buttons, moves it by the current camera offset, refreshes
 * the count text and fades it in. Clicks go through scene2d listeners rather than
 * informTouchPoint: each buy button hides the menu and then starts a purchase flow for its own
 * product id. contains lets callers hit-test the table's current bounds.
 */
package uk.co.almevel.puzzle.mws.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;
import uk.co.almevel.puzzle.wordmash.WordMashGame;

public class PlayScreenHintMenu extends GameScreenAbstractMenu {

    /**
     * True from sendInMenu until sendAwayMenu.
     */
    private boolean isActive = false;

    private TableModel menuTable;
    /**
     * Setup position, which already includes firstCameraDif; sendInMenu adds the current camera
     * offset to it.
     */
    private Vector2 initPosition;
    private Vector2 firstCameraDif;

    private TextButton highBuyButton;
    private TextButton mediumBuyButton;
    private TextButton minBuyButton;

    private Label messageLabel;

    @Override
    public void setUpMenu(AbstractScreen screen) {

        // World-pixel size of 13 by 10 meters.
        int menuWidth = 13 * AppSettings.PIXELS_PER_METER;
        int menuHeight = 10 * AppSettings.PIXELS_PER_METER;

        final PlayScreen s = (PlayScreen) screen;
        firstCameraDif = new Vector2(s.getCameraDif().x, s.getCameraDif().y);

        // Initialise Menu Table
        menuTable = new TableModel(new TextureRegion(Assets.transparent), (AppSettings.WORLD_WIDTH - menuWidth) / 2f + firstCameraDif.x, (AppSettings.WORLD_HEIGHT - menuHeight) / 2f + firstCameraDif.y, menuWidth, menuHeight);

        screen.getStage().addActor(menuTable);

        initPosition = new Vector2(menuTable.getX(),menuTable.getY());

        /*
         * Menu Items - top-down vertical layout
         */
        String buyString = languageManager.getString("buy");
        // A quarter meter; rows use double this below and triple it between label and button, for
        // example 0.5 and 0.75 meters.
        float pad = 0.25f * AppSettings.PIXELS_PER_METER;

        // The up and checked images are both the plain buy image and only the pressed state
        // differs, so a clicked button shows no lasting checked look.
        TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.buyBtn)),
                new TextureRegionDrawable(new TextureRegion(Assets.buyBtnPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.buyBtn)),Assets.font);

        // One white label style is shared by the message and all three row labels.
        Label.LabelStyle ls = new Label.LabelStyle(Assets.font, Color.WHITE);

        messageLabel = new Label("", ls);

        // The message sits alone in the first row, aligned left, above the hint rows.
        menuTable.add(messageLabel).align(Align.left).padBottom(pad);
        menuTable.row();

        // Each row is a label cell followed by a button cell, giving the table two columns below
        // the message row.
        TextButton btnS = new TextButton(buyString, tbs);
        btnS.addListener(new ClickListener( ) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The menu is hidden before the purchase flow starts for this button's product id.
                sendAwayMenu(screen);
                WordMashGame.admob.startPurchaseFlow("uk.co.calnera.puzzle.wordmash.hint5");
            }
        });
        Label shl = new Label(languageManager.getString("smallHint"), ls);
        menuTable.add(shl).padRight(pad * 3);
        menuTable.add(btnS).padBottom(pad * 2);
        menuTable.row();

        // Same pattern as the first row, with a different label and product id.
        TextButton btnM = new TextButton(buyString, tbs);
        btnM.addListener(new ClickListener( ) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sendAwayMenu(screen);
                WordMashGame.admob.startPurchaseFlow("uk.co.calnera.puzzle.wordmash.hint10");
            }
        });
        Label mhl = new Label(languageManager.getString("mediumHint"), ls);
        menuTable.add(mhl).padRight(pad * 3);
        menuTable.add(btnM).padBottom(pad * 2);
        menuTable.row();

        // Third row, again a label cell and a buy button with its own product id.
        TextButton btnH = new TextButton(buyString, tbs);
        btnH.addListener(new ClickListener( ) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sendAwayMenu(screen);
                WordMashGame.admob.startPurchaseFlow("uk.co.calnera.puzzle.wordmash.hint20");
            }
        });
        Label hhl = new Label(languageManager.getString("highHint"), ls);
        menuTable.add(hhl).padRight(pad * 3);
        menuTable.add(btnH).padBottom(pad * 2);

        menuTable.row();

        // Hidden until sendInMenu shows it.
        menuTable.setVisible(false);

    }

    @Override
    public void sendInMenu(AbstractScreen screen) {

        isActive = true;

        PlayScreen s = (PlayScreen) screen;

        // The identity check stops the table from being added twice while still restoring it if it
        // was removed from the stage.
        if (!s.getStage().getActors().contains(menuTable, true)  ) {
            s.getStage().addActor(menuTable);
        }

        // Keeps the play screen's own buttons from reacting while the menu is up.
        s.disableButtons();

        menuTable.setVisible(true);

        // With a zero setup offset, an initPosition of (100, 50) and a current offset of (20, 0),
        // the table moves to (120, 50).
        menuTable.setPosition(initPosition.x + s.getCameraDif().x, initPosition.y + s.getCameraDif().y);

        String youhave = languageManager.getString("youhave");
        String hints = languageManager.getString("hints");

        // No space is inserted after the "youhave" text, so that string must carry its own
        // trailing space: "You have " with a count of 3 gives "You have 3 hints".
        String msg = youhave + GameData.getHintCount() + " " + hints;

        messageLabel.setText(msg);

        // Fades the table in over 0.3 seconds, from fully transparent.
        menuTable.getColor().a = 0;
        SequenceAction seqAction = new SequenceAction();
        seqAction.addAction(Actions.fadeIn(0.3f));

        menuTable.addAction(seqAction);

    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {

        // Clears the active flag as well as hiding the table.
        isActive = false;
        menuTable.setVisible(false);

    }

    /**
     * Left empty because the buy buttons react through their own click listeners.
     */
    @Override
    public void informTouchPoint(Touch touch, Vector3 touchPoint,
                                 AbstractScreen screen) {

    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * A new rectangle is built from the table's current position on each call, so it follows the
     * repositioning done in sendInMenu.
     */
    public boolean contains(float x, float y) {

        Rectangle rec = new Rectangle(menuTable.getX(), menuTable.getY(),
                menuTable.getWidth(), menuTable.getHeight());

        return rec.contains(x, y);
    }
}
