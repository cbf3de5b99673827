/*
 * Holds one lazily created I18NBundle, with base name data/strings/strings and the English locale,
 * and answers string lookups and the bundle's language from it. The first getInstance call loads
 * the bundle, so Gdx.files must be ready by then.
 */
package uk.co.almevel.core.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * The game's strings, read from data/strings/strings_en.properties.
 */
public class LanguagesManager {

	private static LanguagesManager instance;

	private final I18NBundle bundle;

	private LanguagesManager() {
		bundle = I18NBundle.createBundle(Gdx.files.internal("data/strings/strings"), Locale.ENGLISH);
	}

	public static LanguagesManager getInstance() {
		if (instance == null) {
			instance = new LanguagesManager();
		}
		return instance;
	}

	public String getString(String key) {
		return bundle.get(key);
	}

	public String getLanguage() {
		return bundle.getLocale().getLanguage();
	}
}
