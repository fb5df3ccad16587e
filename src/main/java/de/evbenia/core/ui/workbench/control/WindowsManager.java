package de.evbenia.core.ui.workbench.control;

import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Knows the main window and the registered windows, and opens them. */
public class WindowsManager {
	private static final WindowsManager instance = new WindowsManager();

	public WorkbenchWindow mainWindow;

	private final Map<WindowKey, WorkbenchWindow> windows = new ConcurrentHashMap<>();

	public static WindowsManager getDefault() {
		return instance;
	}

	public void registerWindow(WorkbenchWindow window) {
		windows.put(window.getKey(), window);
	}

	/** @return the registered window of the key, or null */
	public WorkbenchWindow getWindow(WindowKey key) {
		return windows.get(key);
	}

	/** Opens the window; a modal dialog blocks until it is closed. */
	public void openDialog(WorkbenchWindow window) throws CompositeProblemException {
		try {
			window.open();
		} catch (RuntimeException e) {
			throw new CompositeProblemException(e);
		}
	}

	public void openMainWindow() throws CompositeProblemException {
		openDialog(mainWindow);
	}
}
