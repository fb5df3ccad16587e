package de.evbenia.startup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of {@code de/evbenia/system.properties}; a {@code -D} system property of the same
 * name overrides a setting.
 */
public class SystemConfigManager {
	private static final SystemConfigManager instance = new SystemConfigManager();

	private final Properties props = new Properties();

	private SystemConfigManager() {
		try (InputStream in = SystemConfigManager.class.getResourceAsStream("/de/evbenia/system.properties")) {
			props.load(in);
		} catch (IOException | NullPointerException e) {
		}
	}

	public static SystemConfigManager getDefault() {
		return instance;
	}

	/** @return the setting's value, or null */
	public String getSetting(String key) {
		String value = System.getProperty(key, props.getProperty(key));
		return value == null ? null : value.replace("${user.home}", System.getProperty("user.home"));
	}

	/** @return the location of the default colours file, or null */
	public String getDefaultColorFile() {
		return getSetting("defaultColorFile");
	}

	/** @return whether a repository may be opened under another user id */
	public boolean canSwitchUser() {
		return Boolean.parseBoolean(getSetting("canSwitchUser"));
	}
}
