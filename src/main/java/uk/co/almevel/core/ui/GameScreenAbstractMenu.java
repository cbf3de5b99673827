package uk.co.almevel.core.ui;

import com.badlogic.gdx.math.Vector3;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;

/**
 * A menu laid over a game screen: built once, then sent in and away, with touches handed to it.
 */
public abstract class GameScreenAbstractMenu {

	public enum Touch {
		DOWN, UP
	}

	protected LanguagesManager languageManager = LanguagesManager.getInstance();

	public abstract void setUpMenu(AbstractScreen screen);

	public abstract void sendInMenu(AbstractScreen screen);

	public abstract void sendAwayMenu(AbstractScreen screen);

	public abstract void informTouchPoint(Touch touch, Vector3 touchPoint, AbstractScreen screen);
}
