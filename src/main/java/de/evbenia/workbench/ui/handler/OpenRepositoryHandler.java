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

/** Handling of the special command open from the very beginning of
 *  running the application.
 *  
 *  A {@link FileDialog} is opened and the selected file is used to select
 *  the repository at startup or, once an environment exists, to start
 *  a new runtime.
 *
 *  Available at startup phase and during runtime itself.
 *  
 *  If no file is selected, nothing happens. The command can
 *  be invoked anew.
 */
public class OpenRepositoryHandler extends CommandHandler {

	public static final CommandType COMMAND = new CommandType("open Repository");


	private String fileName;

	private Environment env;
	
	
	public OpenRepositoryHandler(Object owner) {
		super(owner, COMMAND);

		hookListeners();
	}

	@Override
	public synchronized void execute(ActivityContext ctx) {
		/** ignore invocations while disabled */
		if(!isEnabled())
			return;
		
		FileDialog dialog = FileDialog.getDefault();
		if(dialog == null)
			return;

		// Sending true disables the open handlers while the dialog is up. Only a cancel sends
		// false here.
		Notifier.notify(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, true);
		// The last successfully chosen file is preselected.
		if(fileName != null)
			dialog.setFileName(fileName);

		String fName = null;
		try {
			// An IOException leaves fName null, so it is handled like a cancel.
			fName = dialog.open("jcmr", I18NKeys.reposFileDesc, false); 
		} catch (IOException e) {}

		if(fName == null) {
			Notifier.notify(StartUpManager.ABOUT_TO_SELECT_REPOSITORY, false);
			return;
		}
		// The file is remembered only after a file has been chosen.
		fileName = fName;
		
		if(env == null) {
			StartUpManager.getDefault().selectRepository(fName, false);
		}else {
			try {
				Main.newRuntime(new String[]{fName});
			} catch (BundleException e) {
				throw new de.evbenia.core.utils.InternalError(e.getMessage());
			}
		}
	}

	private void hookListeners() {
		// The constructor does not enable the handler; it becomes usable only after
		// StartUpManager.INITIALIZED.
		Notifier.addListener(new Listener(this, StartUpManager.INITIALIZED, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				setEnabled(true);
			}
		});
		
		Notifier.addListener(new Listener(this, StartUpManager.ABOUT_TO_SELECT_REPOSITORY, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				if(env == null)
					setEnabled(!(boolean) event.data);
			}
		});
		
		// After the environment is established, env is set and the handler stays enabled, so later
		// selections start a new runtime.
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_ESTABLISHED, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				env = (Environment) event.data;

				setEnabled(true);
			}
		});
	}
}
