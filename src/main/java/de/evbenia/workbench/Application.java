package de.evbenia.workbench;

import de.evbenia.core.logging.I18NMessage;
import de.evbenia.workbench.ui.UserInterface;

/** The workbench application. */
public class Application {
	private static final Application instance = new Application();

	public final UserInterface ui = new UserInterface();

	public static Application getDefault() {
		return instance;
	}

	/** Shows the repository's name in the main window's title. */
	public void setRepositoryName(String name) {
		ui.setMainWindowTitle(new I18NMessage(I18NKeys.mainWindowTitle, name));
	}

	/** Closes the workbench, asking to save unsaved changes first. */
	public void close() {
		ui.askForSavingAndCloseWorkbench();
	}
}
