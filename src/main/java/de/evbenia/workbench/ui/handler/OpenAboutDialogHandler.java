package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.workbench.ui.view.AboutDialog;

/**
 * The about dialog handler is used to handle the about dialog
 * invocation by showing the about dialog.
 *
 */
public class OpenAboutDialogHandler extends CommandHandler {

	/** The about dialog command */
	public static final CommandType COMMAND = new CommandType("open About dialog");

	/**
	 * @param owner as of {@link CommandHandler} cst
	 **/
	public OpenAboutDialogHandler(final Object owner) {
		super(owner, COMMAND);
		
		// The dialog is registered once, at construction, and later looked up by its KEY.
		WindowsManager.getDefault().registerWindow(new AboutDialog());
	}

	/**
	 * @see de.evbenia.core.commands.CommandHandler#execute(de.evbenia.core.activities.ActivityContext)
	 **/
	public synchronized void execute(final ActivityContext ctx) {
		// Calls made while the handler is disabled are ignored.
		if (!isEnabled()) {
			return;
		}

		WindowsManager windowsMgr = WindowsManager.getDefault();

		AboutDialog window = (AboutDialog) windowsMgr.getWindow(AboutDialog.KEY);
		// Nothing happens if no window is registered under the key. Problems while opening are
		// logged, not shown.
		if (window != null) {
			try {
				windowsMgr.openDialog(window);
			} catch (CompositeProblemException e) {
				Logger.logError(e);
			}
		}
	}

}
