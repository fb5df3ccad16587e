package de.evbenia.persistence.state;

import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.Logger;
import de.evbenia.persistence.policies.InstallDirStructurePolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The state of the workbench (window bounds, explorer width, language), kept in the user folder. */
public class StateManager {
	private static StateManager instance;

	private final File file = InstallDirStructurePolicy.getDefault().getUserFile("state.properties");

	private final Properties props = new Properties();

	private StateManager() {
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			// nothing saved yet
		}
	}

	public static synchronized StateManager getDefault() {
		if (instance == null)
			instance = new StateManager();
		return instance;
	}

	/** @return the saved bounds of the main window, or an empty rectangle */
	public Rectangle getMainWindowSize() {
		try {
			String[] v = props.getProperty("mainWindow").split(",");
			return new Rectangle(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
		} catch (RuntimeException e) {
			return new Rectangle();
		}
	}

	public void setMainWindowSize(Rectangle r) {
		props.setProperty("mainWindow", r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	public int getExplorerWidth() {
		try {
			return Integer.parseInt(props.getProperty("explorerWidth"));
		} catch (RuntimeException e) {
			return 200;
		}
	}

	public void setExplorerWidth(int width) {
		props.setProperty("explorerWidth", String.valueOf(width));
	}

	/** @return the language tag of the user interface, or null */
	public String getLanguage() {
		return props.getProperty("language");
	}

	public void setLanguage(String languageTag) {
		props.setProperty("language", languageTag);
	}

	/** Writes the state into the user folder. */
	public synchronized void saveState() {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, "Evbenia workbench state");
		} catch (IOException e) {
			Logger.logError(e);
		}
	}
}
