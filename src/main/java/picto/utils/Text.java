/*
 * Loads translation strings from classpath properties files for a chosen locale index and looks up
 * texts by key, falling back to the key itself. Components register through addWeakReference. Each
 * locale change reloads the table and calls updateTexts on every registered component that is
 * still reachable, and drops those already collected.
 */
package picto.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import picto.app.interfaces.Locales;
import picto.app.interfaces.Localizable;

/**
 * This Class provides static method to get a localized text.
 */
public class Text implements Locales {
	/** The Localizables to notify after a change of locale has been detected. */
	private static ArrayList<WeakLocalizable> open_localizables;

	/** The path to the translation resources */
	private static final String pathStr;
	/** A Properties object storing the I18n strings. */
	private static Properties LOCAL_TEXT;
	/** The index of the current locale. */
	private static int current_locale;

	static {
		// These must exist before setLocale runs at the end of this block, because it clears
		// LOCAL_TEXT and walks this list.
		open_localizables = new ArrayList<WeakLocalizable>(20);

		LOCAL_TEXT = new Properties();

		pathStr = "/res/i18n/strings";

		// -1 matches no index, so the first setLocale call always loads a file.
		current_locale = -1;

		setLocale(Config.getLocale());
	}

	/**
	 * Returns the current locale index.
	 * 
	 * @return The current locale index.
	 */
	public static int getLocale() {
		return current_locale;
	}

	/**
	 * Sets the Text static class to the specified locale.
	 * 
	 * @param locale The locale index.
	 */
	public static void setLocale(int locale) {
		if (current_locale == locale)
			return;

		// Cleared first so that keys missing from the new file fall back to the key instead of
		// keeping the old translation.
		LOCAL_TEXT.clear();

		try {
			String localeStr = "";

			// Index 0 loads the base file strings.properties. Any other index inserts an
			// underscore and the language, giving strings_<language>.properties.
			if (locale != 0)
				localeStr = "_" + locales[locale].getLanguage();

			localeStr = localeStr + ".properties";

			try (InputStreamReader reader = new InputStreamReader(Text.class.getResourceAsStream(pathStr + localeStr))) {
				LOCAL_TEXT.load(reader);
			}
		} catch (IOException ex) {
			// A read failure is only logged. The index is still updated and listeners are still
			// notified, so lookups may then return bare keys.
			Logger.getLogger(Text.class.getName()).log(Level.SEVERE, null, ex);
		}

		current_locale = locale;

		update();
	}
	/**
	 * This class holds a weak reference to the wrapped object.
	 */
	private static class WeakLocalizable extends WeakReference<Localizable> {
		/**
		 * A weak reference lets a registered component be garbage collected without unregistering
		 * it.
		 */
		private WeakLocalizable(Localizable localizable) {
			super(localizable);
		}
	}

	/**
	 * Registers the given object as {@link WeakLocalizable} at this class, so it
	 * is notified on later locale changes.
	 * 
	 * @param localizable The new instance that needs stored translations.
	 */
	public static void addWeakReference(Localizable localizable) {
		open_localizables.add(new WeakLocalizable(localizable));
	}

	/**
	 * Update all weak reference registered Objects with the current locale set.
	 */
	private static void update() {
		// Entries whose referent was collected are removed, and i is stepped back so the element
		// shifted into that slot is not skipped.
		for (int i = 0; i < open_localizables.size(); i++)
			if (open_localizables.get(i).get() != null)
				open_localizables.get(i).get().updateTexts();
			else
				open_localizables.remove(i--);
	}

	/*
	 * Static utility class; not instantiable.
	 */
	private Text() {
	}

	/**
	 * Returns the i18n translation from the currently set locale according to the
	 * key, or the key itself if no translation exists.
	 * 
	 * @param key The terminus for the desired text.
	 */
	public synchronized static String __(String key) {
		String ret = LOCAL_TEXT.getProperty(key);

		// A key with no translation is returned unchanged and shown as its own text.
		if (ret == null)
			ret = key;

		return ret;
	}
}
