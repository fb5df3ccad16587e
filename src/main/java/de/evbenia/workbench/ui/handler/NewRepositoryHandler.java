/*
 * Lets the user pick a new repository file and then starts it. Before an environment is
 * established, the StartUpManager selects the file; afterwards, a new runtime is launched with the
 * file and "new". The env field, set by the ENVIRONMENT_ESTABLISHED event, decides which path runs
 * and whether ABOUT_TO_SELECT_REPOSITORY events may disable the command.
 */
package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.environment.Environment;
import de.evbenia.runtime.BundleException;
import de.evbenia.runtime.Main;
import de.evbenia.startup.StartUpManager;
import de.evbenia.workbench.I18NKeys;

import java.io.IOException;

/**
 * This handler opens a new repository selection dialog.
 */
public class NewRepositoryHandler extends CommandHandler {
	
	/** 'new Repository' command  */
	public static final CommandType COMMAND = new CommandType("new Repository");
	
	/**
	 * Stays null until ENVIRONMENT_ESTABLISHED arrives; from then on, execute starts a new runtime
	 * instead of selecting in this one.
	 */
	private Environment env;

	public NewRepositoryHandler(final Object owner) {
		super(owner, COMMAND);
		hookListeners();
	}

	/**
	 * opens the new repository selection dialog.
	 * 
	 * @see de.evbenia.core.commands.CommandHandler#execute(de.evbenia.core.activities.ActivityContext)
	 **/
	public synchronized void execute(final ActivityContext ctx) {
		if (!isEnabled()) {
			return;
		}

		final FileDialog dialog = FileDialog.getDefault();
		if (dialog == null) {
			return;
		}
		
		// Announces the selection with true, so listeners disable themselves, this handler
		// included while env is null; a cancel below announces false to undo it.
		Notifier.notify(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, true);

		dialog.setTitle(I18NKeys.reposNewFileTitle);

		String fileName = null;
		// An IOException leaves fileName null, so it takes the same path as a cancelled dialog.
		try {
			fileName = dialog.open("jcmr", I18NKeys.reposFileDesc, true);
		} catch (IOException e) {
			// ignore
		}
		if (fileName == null) { 
			Notifier.notify(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, false);
			return;
		}

		if (env == null) {
			StartUpManager.getDefault().selectRepository(fileName, true);
		} else {
			// with an established environment a new runtime is started instead
			String[] args = {fileName, "new"};

			try {
				Main.newRuntime(args);
			} catch (BundleException e) {
				// A BundleException is rethrown as InternalError with the same message.
				throw new de.evbenia.core.utils.InternalError(e.getMessage());
			}
		}
	}
	
	private void hookListeners() {
		Notifier.addListener(new Listener(this, StartUpManager.INITIALIZED, 4){
			/**
			 * @see de.evbenia.core.notification.Listener#handleEvent(de.evbenia.core.notification.Notifier.Notification)
			 **/
			public void handleEvent(final Notifier.Notification event) {
				NewRepositoryHandler.this.setEnabled(true);
			}
		});
		
		Notifier.addListener(new Listener(this, StartUpManager.ABOUT_TO_SELECT_REPOSITORY, 4){
			/** disable while a repository is being selected **/
			public void handleEvent(final Notifier.Notification event) {
				if (env == null) {
					// The event data is a Boolean: true disables the command and false enables it.
					// Once env is set, these events no longer change the state.
					NewRepositoryHandler.this.setEnabled(!(Boolean) event.data);
				}
			}
		});
		
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_ESTABLISHED, 4){
			/**
			 * @see de.evbenia.core.notification.Listener#handleEvent(de.evbenia.core.notification.Notifier.Notification)
			 **/
			public void handleEvent(final Notifier.Notification event) {
				env = (Environment) event.data;
				NewRepositoryHandler.this.setEnabled(true);
			}
		});
	}
	
}
