// Stand-in for the MileNix host API: texts in the host's language.
package se.dradedex.milenix;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import se.dradedex.util.MultilingualAction;

public class Msg {
	private static Locale language = Locale.getDefault();
	private static final List<Object> translated = new ArrayList<>();

	/**
	 * The text of key in the "texts" bundle of owner's package, formatted with args.
	 */
	public static String getString(Object owner, String key, Object... args) {
		return MessageFormat.format(text(owner.getClass().getPackageName(), key), args);
	}

	/**
	 * The host's own text of key.
	 */
	public static String get(String key) {
		return text(Msg.class.getPackageName(), key);
	}

	private static String text(String packageName, String key) {
		return ResourceBundle.getBundle(packageName + ".texts", language).getString(key);
	}

	/**
	 * Owner's MultilingualAction fields get languageUpdated() on each language change.
	 */
	public static void maintainTranslated(Object owner) {
		translated.add(owner);
	}

	public static void setLanguage(Locale locale) throws IllegalAccessException {
		language = locale;
		for (Object owner : translated) {
			for (Field field : owner.getClass().getDeclaredFields()) {
				if (MultilingualAction.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					((MultilingualAction) field.get(owner)).languageUpdated();
				}
			}
		}
	}
}
