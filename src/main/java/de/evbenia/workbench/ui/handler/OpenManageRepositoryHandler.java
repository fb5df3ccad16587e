package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.startup.StartUpManager;
import de.evbenia.workbench.ui.view.ManageRepositoriesDialog;

/**
 * The manage repositories dialog handler is used to handle
 * the manage repositories dialog invocation by showing the
 * manage repositories dialog.
 */
public class OpenManageRepositoryHandler extends CommandHandler {

	/** 'manage Repository' command type */
	public static final CommandType COMMAND = new CommandType("manage Repository");
	
	/**
	 * Set once an environment is established and never reset. From then on, selection events keep
	 * this handler disabled.
	 */
	private boolean envIsAvailable;
	
	/**
	 * Registers the manage repositories dialog with the WindowsManager.
	 * 
	 * @param owner as of {@link CommandHandler} cst
	 **/
	public OpenManageRepositoryHandler(final Object owner) {
		super(owner, COMMAND);
		
		WindowsManager.getDefault().registerWindow(new ManageRepositoriesDialog());
		
		hookListeners();
	}

	/**
	 * Opens the manage repositories dialog to manage the
	 * repositories list.
	 * 
	 * @see de.evbenia.core.commands.CommandHandler#execute(de.evbenia.core.activities.ActivityContext)
	 **/
	public synchronized void execute(final ActivityContext ctx) {
		if (!isEnabled()) {
			return;
		}
	
		// Opening the dialog marks a repository selection in progress. This disables this handler
		// and the new-repository handler until false is notified.
		Notifier.notify(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, true);
		
		WindowsManager windowsMgr = WindowsManager.getDefault();
		
		ManageRepositoriesDialog window = (ManageRepositoriesDialog) windowsMgr.getWindow(ManageRepositoriesDialog.KEY);
		if (window != null) {
			try {
				windowsMgr.openDialog(window);
			} catch (CompositeProblemException e) {
				Logger.logError(e);
			}
		}
	}
	
	private void hookListeners() {
		// Enabled only while no selection is in progress and no environment exists.
		Notifier.addListener(new Listener(this, StartUpManager.ABOUT_TO_SELECT_REPOSITORY, 4){
			/** enable if no current selection is done **/
			public void handleEvent(final Notifier.Notification event) {
				boolean enabled = !(Boolean) event.data;
				OpenManageRepositoryHandler.this.setEnabled(enabled && !envIsAvailable);			
			}
		});
		
		// Receiving the environment does not change the enabled state directly. It only takes
		// effect with the next selection event.
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_ESTABLISHED, 4){
			/**
			 * @see de.evbenia.core.notification.Listener#handleEvent(de.evbenia.core.notification.Notifier.Notification)
			 **/
			public void handleEvent(final Notifier.Notification event) {
				envIsAvailable = true;
			}
		});
	}

}
