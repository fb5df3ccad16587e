package de.evbenia.workbench.ui;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.services.DontCloseException;
import de.evbenia.core.ui.colors.control.ColorController;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.undo.UndoService;
import de.evbenia.environment.Environment;
import de.evbenia.environment.LanguageHandler;
import de.evbenia.persistence.policies.InstallDirStructurePolicy;
import de.evbenia.persistence.process.BackupManager;
import de.evbenia.persistence.process.ResourceManager;
import de.evbenia.persistence.repository.IDataSaver;
import de.evbenia.persistence.state.StateManager;
import de.evbenia.runtime.Main;
import de.evbenia.startup.StartUpManager;
import de.evbenia.startup.SystemConfigManager;
import de.evbenia.startup.contributions.ContributionManager;
import de.evbenia.workbench.Application;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.ui.control.IconBarController;
import de.evbenia.workbench.ui.control.MenuBarController;
import de.evbenia.workbench.ui.handler.CloseAllHandler;
import de.evbenia.workbench.ui.handler.CloseHandler;
import de.evbenia.workbench.ui.handler.ExitHandler;
import de.evbenia.workbench.ui.handler.NewRepositoryHandler;
import de.evbenia.workbench.ui.handler.OpenAboutDialogHandler;
import de.evbenia.workbench.ui.handler.OpenDialogFromContributionHandler;
import de.evbenia.workbench.ui.handler.OpenHelpHandler;
import de.evbenia.workbench.ui.handler.OpenManageRepositoryHandler;
import de.evbenia.workbench.ui.handler.OpenRepositoryHandler;
import de.evbenia.workbench.ui.handler.OpenViewFromContributionHandler;
import de.evbenia.workbench.ui.handler.SaveHandler;

import java.io.IOException;

/**
 * Controls the user interface (main window, dialogs and all other components of the ui).
 */
public class UserInterface {

	/** Command and menu contribution for managing repositories. */
	private OpenManageRepositoryHandler manageRepositoryHandler;

	private OpenAboutDialogHandler openAboutHandler;

	private OpenHelpHandler openHelpHandler;

	/** Handles saving the repository. */
	private SaveHandler saveHandler;

	/** additional info appended to the window title */
	public II18nMsg additionalInfo;

	/** close workbench */
	protected boolean attemptToClose;

	/**
	 * Initializes and creates all user interface stuff. This has to be done before all other
	 * user interface stuff is used, since this will create the whole layout at which all other
	 * components can be added. This should also create all commands with handlers, by doing this
	 * the command entries are available for other basic plugins before they activates their
	 * content.
	 */
	public void initialize() {
		final ApplicationMainWindow mainWindow = new ApplicationMainWindow();

		// Registered first, because closing and setting the title read the main window back from
		// here.
		WindowsManager.getDefault().mainWindow = mainWindow;

		new ViewWindowsManager(mainWindow);

		// Restores saved state of the main window (size).
		StateManager stateManager = StateManager.getDefault();
		// If the saved size is empty, setBounds falls back to the default size.
		mainWindow.setBounds(stateManager.getMainWindowSize());
		mainWindow.setExplorerWidth(stateManager.getExplorerWidth());
		mainWindow.setMenuBarController(new MenuBarController());
		mainWindow.setIconBarController(new IconBarController());
		// Control for opening a new view.
		CommandDistributor.addHandler(new OpenViewFromContributionHandler(this));
		// Control for opening a new dialog by a contribution.
		CommandDistributor.addHandler(new OpenDialogFromContributionHandler(this));
		// Handles closing the active view/editor.
		CommandDistributor.addHandler(new CloseHandler(this));
		// Handles closing all views/editors.
		CommandDistributor.addHandler(new CloseAllHandler(this));
		// Command and menu contribution for closing the workbench.
		CommandDistributor.addHandler(new ExitHandler(this));
		// Command and menu contribution for creating a new repository.
		CommandDistributor.addHandler(new NewRepositoryHandler(this));
		// Command and menu contribution for opening an existing repository.
		CommandDistributor.addHandler(new OpenRepositoryHandler(this));
		// Command and menu contribution for managing repositories.
		CommandDistributor.addHandler(manageRepositoryHandler = new OpenManageRepositoryHandler(this));
		// Command and menu contribution for opening the about dialog.
		CommandDistributor.addHandler(openAboutHandler = new OpenAboutDialogHandler(this));
		// Command and menu contribution for opening the help.
		CommandDistributor.addHandler(openHelpHandler = new OpenHelpHandler(this));
		// Any failure here is swallowed and startup continues. If setting the default file throws,
		// the user color file is not set either.
		try {
			String file = SystemConfigManager.getDefault().getDefaultColorFile();
			if (file != null)
				ColorController.setDfltColorsFile(ResourceManager.createResource(file));
			ColorController.setUserColorsFile(InstallDirStructurePolicy.getDefault().getUserColorFile());
		} catch (Exception e) {
		}

		// Must run after the handlers above exist, because the INITIALIZED listener dereferences
		// them.
		hookListeners();
	}

	/**
	 * Opens the main window.
	 * @throws CompositeProblemException.
	 */
	public void openMainWindow() throws CompositeProblemException {
		WindowsManager.getDefault().openMainWindow();
	}

	/**
	 * This method will check if the repository contains unsaved changes and ask the user to
	 * store or ignore those according.
	 * @return true if the program can perform a shut down, otherwise false
	 */
	public boolean askForSavingAndCloseWorkbench() {
		// Asking happens only while a save handler exists, is enabled and no close attempt is
		// pending. The answer arrives later in a task, so this call returns false and the task
		// closes the workbench itself.
		if (saveHandler != null && saveHandler.isEnabled() && !attemptToClose) {
			ExecutionEngine.execute(new Task() {
				@Override
				public void execute() {
					Message confirm = Message.createConfirmMessage(I18NKeys.unsavedChanges);
					confirm.canCancel = true;
					confirm.noText = I18NKeys.finalDenyButton;
					boolean userDecision = Logger.logMessage(confirm);
					// On cancel, attemptToClose stays false, so the user is asked again next time.
					if (!confirm.canceled) {
						if (userDecision) {
							// The listener is registered before the save command runs, so the
							// ALL_DATA_SAVED notification cannot be missed.
							Notifier.addListener(new Listener(this, IDataSaver.ALL_DATA_SAVED, 2) {
								public void handleEvent(Notifier.Notification event) {
									closeWorkbench();
								}
							});
							CommandDistributor.handleCommand(SaveHandler.COMMAND);
						} else {
							UndoService.getDefault().dontSave = true;
							closeWorkbench();
						}
						// After this, a further call skips the question and closes directly.
						attemptToClose = true;
					}
				}
			});
			return false;
		}
		closeWorkbench();
		return true;
	}

	/**
	 * perform close callback
	 */
	private synchronized void closeWorkbench() {
		try {
			ContributionManager.getDefault().aboutToClose();
		} catch (Exception e) {
			// A DontCloseException silently aborts closing. Any other exception is shown, but
			// closing continues.
			if (e instanceof DontCloseException)
				return;
			Logger.showError(this, I18NKeys.cleanupProblem, e);
		}
		doCloseWorkbench();
	}

	/**
	 * Closes the main window and thus terminates the application.
	 */
	public void doCloseWorkbench() {
		try {
			ApplicationMainWindow mainWindow = (ApplicationMainWindow) WindowsManager.getDefault().mainWindow;
			// Even this early return still runs the finally block, so Main is stopped.
			if (mainWindow == null)
				return;
			mainWindow.close();

			// Save current state of workbench.
			StateManager stateManager = StateManager.getDefault();
			// The state is read after close() and stored before saveState() persists it.
			stateManager.setMainWindowSize(mainWindow.getNormalShellBounds());
			stateManager.setExplorerWidth(mainWindow.getExplorerWidth());
			LanguageHandler.getDefault().aboutToClose();
			stateManager.saveState();
		} finally {
			// Runs in every case, including when saving the state throws.
			Main.getDefault().stop();
		}
	}

	/**
	 * set the title
	 * @param msg new title
	 */
	public void setMainWindowTitle(I18NMessage msg) {
		// The passed message is modified: additionalInfo is added as is, also when null.
		msg.addParameter(additionalInfo);
		WindowsManager.getDefault().mainWindow.setTitle(msg);
	}

	/**
	 * hook up listeners
	 */
	private void hookListeners() {
		Notifier.addListener(new Listener(this, StartUpManager.INITIALIZED, 4) {
			public void handleEvent(Notifier.Notification event) {
				manageRepositoryHandler.setEnabled(true);
				openAboutHandler.setEnabled(true);
				openHelpHandler.setEnabled(true);
			}
		});
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_ESTABLISHED, 4) {
			public void handleEvent(Notifier.Notification event) {
				manageRepositoryHandler.setEnabled(false);
				Environment env = (Environment) event.data;
				Application.getDefault().setRepositoryName(env.policy.getName());
				// Only the first established environment creates the save handler. Later
				// environments keep the handler bound to that first environment.
				if (saveHandler == null)
					CommandDistributor.addHandler(saveHandler = new SaveHandler(this, env));
			}
		});
		Notifier.addListener(new Listener(this, BackupManager.REQUIRE_BACKUP_FILE, 4) {
			public void handleEvent(Notifier.Notification event) {
				FileDialog dialog = FileDialog.getDefault();
				// Without a dialog, the notification data stays unchanged.
				if (dialog == null)
					return;
				dialog.setFileName((String) event.data);
				String fName = null;
				try {
					// An IOException leaves fName null, which is then written back as the answer
					// in event.data.
					fName = dialog.open("zip", de.evbenia.startup.I18NKeys.backupFileDesc, true);
				} catch (IOException e) { }
				event.data = fName;
				event.doit = false;
			}
		});
	}


	public void runUI() {
		synchronized (this) {
			try {
				// Blocks the calling thread on this object's monitor until notified. An interrupt
				// also returns.
				wait();
			} catch (InterruptedException e) {	}
		}
	}

}
