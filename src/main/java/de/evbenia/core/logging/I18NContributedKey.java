package de.evbenia.core.logging;

import java.lang.reflect.Field;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** A key of the messages file {@code de/evbenia/messages.properties}. */
public class I18NContributedKey implements II18nMsg {
	public final String key;

	public I18NContributedKey(String key) {
		this.key = key;
	}

	/** Sets each public static field of the class to the key of the field's name. */
	public static void initKeys(Class<?> keys) {
		try {
			for (Field f : keys.getFields())
				f.set(null, new I18NContributedKey(f.getName()));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getText() {
		try {
			return ResourceBundle.getBundle("de.evbenia.messages").getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
