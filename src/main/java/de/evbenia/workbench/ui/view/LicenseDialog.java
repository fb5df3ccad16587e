/*
 * Runs a modal license dialog in which the user enters a 15-character order key and then registers
 * online, writes an offline request file, or installs a license file. A REQUIRE_LICENSE
 * notification stores the license manager and calls openDialog, which shows the window from a
 * background task and blocks on the manager's monitor until close (or a failure) calls notifyAll.
 * The outcome travels back in the field ex: null on success, otherwise an exception describing a
 * cancel, an express-edition choice or a failure. Each edit, focus change and paste runs checkKey,
 * which decides the message under the key field and whether both registration buttons are enabled.
 * LICENSE_CHANGED notifications refresh the dialog from the manager's current license information.
 */
package de.evbenia.workbench.ui.view;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Point;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.license.ILicenseInfo;
import de.evbenia.core.license.ILicenseManager;
import de.evbenia.core.license.LicenseErrors;
import de.evbenia.core.license.LicenseException;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.services.IApplicationService;
import de.evbenia.core.ui.dialogs.BaseDialog;
import de.evbenia.core.ui.dnd.PasteTextHandler;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Label;
import de.evbenia.core.ui.figures.TextFigure;
import de.evbenia.core.ui.system.events.FocusEvent;
import de.evbenia.core.ui.system.events.FocusListener;
import de.evbenia.core.ui.system.ui.FileDialog;
import de.evbenia.core.ui.text.EditListener;
import de.evbenia.core.ui.text.Text;
import de.evbenia.core.ui.workbench.control.WindowKey;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.IImageNames;
import de.evbenia.workbench.ui.handler.OpenGetLicenseDialogHandler;

import java.io.IOException;

/** Dialog for license registration or upgrade.
 */
public class LicenseDialog extends BaseDialog implements IApplicationService, IImageNames {
	/**
	 * Window key built from the class's simple name, so every instance shares one key.
	 */
	public static final WindowKey KEY = new WindowKey(LicenseDialog.class.getSimpleName());

	public WindowKey getKey() {
		return KEY;
	}
	
	/**
	 * Components of the dialog are defined here.
	 */
	private TextFigure orderKeyField;
	/**
	 * Online and offline buttons start disabled; only setMessage enables them, and only once a
	 * manager is known.
	 */
	private Button onlineButton;
	private Button offlineButton;
	private Button setLicenseButton;
	private Button cancelButton;
	private Button continueButton;

	private Label label1;
	private Label label2;
	private Label label3;
	private Label label4;

	/**
	 * Instance of the license manager
	 */
	private ILicenseManager mgr;
	
	/**
	 * The exception returned by {@link #openDialog()}.
	 */
	public Exception ex;
	
	/**
	 * Tries for registration, we try it max thrice
	 */
	private int registrationChecked;

	/**
	 * Create the dialog and listen for license changes.
	 */
	public LicenseDialog() {
		hookLicenseListeners();
	}

	//////////////////////////////////////////
	// Build a UI of the dialog
	//////////////////////////////////////////

	@Override
	protected void addDialogContent() {
		// Add a message
		root.add(label1 = new Label());

		// Add a text input line for the order key
		root.add(orderKeyField = new TextFigure("", false) {
			// Wraps the text widget so that each offset adjustment revalidates the key and button
			// state follows the text as it is typed.
			@Override
			protected Text createText(Object text, boolean multiline) {
				Text widget = new Text(text, multiline) {
					@Override
					protected void adaptOffset() {
						super.adaptOffset();
						checkKey();
					}
				};
				return widget;
			}
		});

		// Add more notices
		root.add(label2 = new Label());
		root.add(label3 = new Label(I18NKeys.licenseDialogOfflineRegMsg));
		root.add(label4 = new Label(I18NKeys.licenseDialogComingBackMsg));

		// Add buttons to be pressed
		buttonBar.add(continueButton = new Button(I18NKeys.licenseDialogButtonContinue));
		buttonBar.add(cancelButton = new Button(I18NKeys.licenseDialogButtonCancel));

		root.add(onlineButton = new Button(I18NKeys.licenseDialogButtonOnReg));
		// Stays disabled until checkKey accepts a 15-character key.
		onlineButton.enabled = false;
		root.add(offlineButton = new Button(I18NKeys.licenseDialogButtonOffReg));
		offlineButton.enabled = false;
		root.add(setLicenseButton = new Button(I18NKeys.licenseDialogSetLicense));
	}

	@Override
	public void refresh() {
		// Nothing can be shown before a notification has supplied the manager.
		if (this.mgr == null) return;

		ILicenseInfo info = this.mgr.getLicenseInformation(); 
		if (this.label1==null || info==null) return;
		
		// Any license other than the express edition counts as an existing one; the title, labels,
		// prefilled serial number and continue-button text switch on this.
		boolean available = !info.isExpressEdition();

		setTitle (!available ? I18NKeys.licenseDialogNewTitle : I18NKeys.licenseDialogExistsTitle);
		label1.setMsg(available ? I18NKeys.licenseDialogEnterKeyLabel2 : I18NKeys.licenseDialogEnterKeyLabel);
		
		orderKeyField.setText(available ? info.getSerialNumber() : "");
		label2.setMsg(available ? null : I18NKeys.licenseDialogOrderKeyFormat);

		continueButton.setTextKey(available ? I18NKeys.licenseDialogButtonContinue2 : I18NKeys.licenseDialogButtonContinue);

		if (available) {
			try {
				info.checkOutdated();
				setMessage(null, false);
			} catch (LicenseException e) {
				// Only the two OUTDATED size errors leave the dialog as it is; any other license
				// error reverts the label and reports that the license is no longer valid.
				if (!e.isError(LicenseErrors.OUTDATED_75_SIZE) && !e.isError(LicenseErrors.OUTDATED_90_SIZE)) {
					label1.setMsg(I18NKeys.licenseDialogEnterKeyLabel);
					setMessage(I18NKeys.licenseDialogLicenseNoLongerValid, false);
				}
			}
		}
		super.refresh();
		// Resizes the window because the label texts and the serial number above may change the
		// preferred size.
		setSize(getPreferredSize());
	}

	@Override
	public void close() {
		// Wakes the thread blocked in openDialog so it can return ex; this happens on every close
		// path, whether from a button or a background task.
		if (this.mgr != null) {
			synchronized (this.mgr) {
				this.mgr.notifyAll();
			}
		}
		super.close();
	}

	@Override
	protected void layout() {
		// Skips layout until the dialog is attached to a root pane.
		if (getRootPane()==null) return;
		super.layout();
		
		// Components stack top to bottom with a 13-pixel left margin, 8 pixels between rows and 16
		// before each notice label.
		Point loc = new Point(13, 17);
		this.label1.setBounds(loc, this.label1.getPreferredSize());

		// Add a text input line for the order key
		loc = label1.bounds.getBottomLeft().translate(0, 8);
		Dimension size = orderKeyField.getPreferredSize();
		// The key field stretches to the root width minus both margins, but never below its
		// preferred width.
		size.width = Math.max (root.bounds.width - 2*13, size.width);
		orderKeyField.setBounds(loc, size);
		
		// Add more notices
		loc = orderKeyField.bounds.getBottomLeft().translate(0, 8);
		label2.setBounds(loc, label2.getPreferredSize());

		Dimension psize = onlineButton.getPreferredSize();
		// Buttons are right-aligned: with a root width of 400 and a button width of 120, x = 400 -
		// 13 - 120 = 267.
		loc = new Point(root.bounds.width-13-psize.width, orderKeyField.bounds.bottom()+8);
		onlineButton.setBounds(loc, psize);

		loc = onlineButton.bounds.getBottomLeft().translate(0, 16);
		loc.x = 13;
		label3.setBounds(loc, label3.getPreferredSize());

		psize = offlineButton.getPreferredSize();
		loc = new Point(root.bounds.width-13-psize.width, label3.bounds.bottom()+8);
		offlineButton.setBounds(loc, psize);
		
		loc = offlineButton.bounds.getBottomLeft().translate(0, 16);
		loc.x = 13;
		label4.setBounds(loc, label4.getPreferredSize());

		psize = setLicenseButton.getPreferredSize();
		loc = new Point(root.bounds.width-13-psize.width, label4.bounds.bottom()+8);
		setLicenseButton.setBounds(loc, psize);
	}

	@Override
	public Dimension getPreferredClientSize(int wHint, int hHint) {
		// Takes the widest component and sums all heights, including the button bar.
		Dimension size = this.label1.getPreferredSize();
		int width = size.width, height=size.height;
		size = this.label2.getPreferredSize();
		width = Math.max(width, size.width);
		height += size.height;
		size = this.onlineButton.getPreferredSize();
		width = Math.max(width, size.width);
		height += size.height;
		size = this.label3.getPreferredSize();
		width = Math.max(width, size.width);
		height += size.height;
		size = this.offlineButton.getPreferredSize();
		width = Math.max(width, size.width);
		height += size.height;
		size = this.label4.getPreferredSize();
		width = Math.max(width, size.width);
		height += size.height;
		size = this.setLicenseButton.getPreferredSize();
		width = Math.max(width, size.width);
		height += size.height;
		height += this.buttonBar.getPreferredSize().height;
		// Adds 2*13 in width for the 13-pixel margin on each side used by layout, and 89 in
		// height.
		return new Dimension(width, height).expand(2*13, 89);
	}

	///////////////////////////////////////
	// - Control of the Dialog
	///////////////////////////////////////

	/**
	 * Listen for license changes and refresh the dialog
	 */
	private void hookLicenseListeners() {
		// Registered from the constructor, so it listens for license changes even while the dialog
		// is closed.
		Notifier.addListener(new Listener(this, ILicenseManager.LICENSE_CHANGED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				LicenseDialog.this.mgr = (ILicenseManager)event.data;
				// A null manager is reported back to the sender by replacing event.data with a
				// NO_LICENSEMANAGER exception.
				if (LicenseDialog.this.mgr ==null) {
					LicenseDialog.this.ex = new LicenseException(LicenseErrors.NO_LICENSEMANAGER);
					event.data = LicenseDialog.this.ex;
				} else {
					// Requires start to have run first, since start creates openGetLicenseHandler.
					LicenseDialog.this.openGetLicenseHandler.setEnabled(true);
					LicenseDialog.this.refresh();
				}
			}
		});
	}

	@Override
	protected void hookListeners() {
		super.hookListeners();

		// order key field
		this.orderKeyField.addFocusListener (new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
				checkKey();
			}
			@Override
			public void focusLost(FocusEvent fe) {
				checkKey();
			}
		});

		this.orderKeyField.addEditListener (new EditListener() {
			@Override
			public boolean applyEditorValue() {
				return checkKey();
			}
			@Override
			public void cancelEditing() {
				// Cancelling an edit restores the installed serial number, or an empty field when
				// no license information exists.
				String sNo = "";
				ILicenseInfo info = LicenseDialog.this.mgr != null ? LicenseDialog.this.mgr.getLicenseInformation() : null;
				if (info != null) sNo=info.getSerialNumber();
				orderKeyField.setText(sNo);
				checkKey();
			}
		});

		this.continueButton.addListener(new Button.IButtonPressedListener() {
			@Override
			public void buttonPressed() {
				// Closing through Continue or Cancel still yields an exception, so openDialog
				// callers can tell these choices apart from a successful registration.
				LicenseDialog.this.ex = new LicenseException(LicenseErrors.CONTINUE_WITH_EXPRESS);
				close();
			}
		});

		this.cancelButton.addListener(new Button.IButtonPressedListener() {
			@Override
			public void buttonPressed() {
				LicenseDialog.this.ex = new LicenseException(LicenseErrors.CANCELED);
				close();
			}
		});

		this.onlineButton.addListener(new Button.IButtonPressedListener() {
			@Override
			public void buttonPressed() {
				onlineRegistration();
			}
		});

		this.offlineButton.addListener(new Button.IButtonPressedListener() {
			@Override
			public void buttonPressed() {
				offlineRegistration();
			}
		});

		this.setLicenseButton.addListener(new Button.IButtonPressedListener() {
			@Override
			public void buttonPressed() {
				setLicenseFile();
			}
		});

		// Listener to accept an order key from clipboard 
		// paste text ----------------------------------------------------------
		final CommandHandler pasteHandler = new CommandHandler (this, PasteTextHandler.COMMAND, true) {
			@Override
			public void execute (ActivityContext ctx) {
				// wait for max 2 seconds, then check key
				for (int i=20; i-- > 0 && orderKeyField.getText().isEmpty(); ) {
					try {
						Thread.sleep (100);
					} catch (InterruptedException e) {}
				}
				// The handler stays registered until a pasted key passes checkKey, and is then
				// removed.
				if (checkKey()) CommandDistributor.removeHandler (this);
			}
		};
		CommandDistributor.addHandler (pasteHandler);
	}

	/**
	 * Request a license online for the order key. 
	 */
	private void onlineRegistration() {
		// Shows a progress message, which also disables both registration buttons while the
		// request runs.
		setMessage (I18NKeys.licenseDialogFetchingLicense, false);
		
		// Read on the UI thread before the task starts, so the request uses the key shown at the
		// moment the button was pressed.
		final String orderKey = this.orderKeyField.getText();

		ExecutionEngine.execute(new Task() {
			@Override
			public void execute() {
				try {
					// Try to register license.
					LicenseDialog.this.mgr.requestRemoteLicense (orderKey);
					Logger.showMessage(I18NKeys.licenseDialogSuccess);
					LicenseDialog.this.close();
				} catch (LicenseException e) {
					LicenseDialog.this.registrationChecked++;
					// Up to three attempts are allowed: the first two retryable failures (counter
					// 1 and 2) only show the error and keep the dialog open; the third failure, or
					// any failure the exception says not to retry, closes the dialog with that
					// exception as the result.
					if (LicenseDialog.this.registrationChecked<3 && e.shallTryAgain()) {
						setMessage(new I18NMessage (I18NKeys.licenseDialogCouldNotFetch, e.getMessage()), false);
					} else {
						LicenseDialog.this.ex = e;
						LicenseDialog.this.close();
					}
				} catch (Exception e) {
					LicenseDialog.this.ex = e;
					LicenseDialog.this.close();
				} finally {
					// Wakes the waiter in openDialog after every attempt, including retryable
					// failures that leave the dialog open.
					synchronized (LicenseDialog.this.mgr) {
						LicenseDialog.this.mgr.notifyAll();						
					}				
				}
			}
		});
	}
	
	/**
	 * Write a license request file for the order key
	 */
	private void offlineRegistration() {
		FileDialog dialog = FileDialog.getDefault();
		if (dialog == null) return;
		dialog.setTitle(I18NKeys.licenseDialogPleaseSave);
		// Suggests a default file name; the user may still choose another.
		dialog.setFileName("Evbenia_license_request.xml");
		try {
			final String fileName = dialog.open("xml", I18NKeys.licenseDialogRequestFileDesc, true);
			// A null name means the file dialog was dismissed, and the license dialog stays open.
			if (fileName==null) return;
			final String orderKey = this.orderKeyField.getText();
			ExecutionEngine.execute(new Task() {
				@Override
				public void execute() {
					setMessage(I18NKeys.licenseDialogWriteLicenseRequestFile, false);
					try {
						LicenseDialog.this.mgr.writeLicenseRequestFile(fileName, orderKey);
						Logger.showMessage(I18NKeys.licenseDialogSendLicenseRequestFile);
					} catch (Exception e) {
						// The failure is wrapped as WRITE_REQUEST; on success ex is left unchanged
						// and the user is told to send the request file.
						LicenseDialog.this.ex = new LicenseException(LicenseErrors.WRITE_REQUEST, e);
					} finally {
						// The dialog closes whether or not writing succeeded, which also wakes
						// openDialog.
						LicenseDialog.this.close();
					}
				}
			}); 
		} catch (IOException e) {
			Logger.showError (this, I18NKeys.licenseDialogLoadError, e);
		}
	}
	
	/**
	 * Install a license file
	 */
	private void setLicenseFile() {
		if (this.mgr==null) return;
		
		FileDialog dialog = FileDialog.getDefault();
		if (dialog == null) return;
		try {
			final String fileName = dialog.open ("license", I18NKeys.licenseDialogLicFileDesc, false);
			if (fileName == null) return;
			// Disables both registration buttons while the installation runs.
			this.setMessage (I18NKeys.licenseDialogWriteLicenseFile, false);
			ExecutionEngine.execute(new Task() {
				@Override
				public void execute() {
					try {
						LicenseDialog.this.mgr.installOfflineLicense(fileName);
						Logger.showMessage(I18NKeys.licenseDialogSuccess);
					} catch (Exception e) {
						// Installation failures are wrapped as WRITE_LOCAL and reach the caller of
						// openDialog once close runs in the finally block.
						LicenseDialog.this.ex = new LicenseException(LicenseErrors.WRITE_LOCAL, e);
					} finally {
						LicenseDialog.this.close();
					}
				}
			});
		} catch (IOException e) {
			Logger.showError(this, I18NKeys.licenseDialogSaveError, e);
		}
	}
	
	/**
	 * Returns whether registration is allowed. Any text not exactly 15 characters long shows an
	 * error and disables the buttons. A 15-character key is always accepted: it clears the message
	 * when it equals the installed serial number and otherwise shows the format hint.
	 */
	private boolean checkKey() {
		String txt = this.orderKeyField.getText();
		if (txt.length()==15) {
			if (this.mgr!=null) {
				ILicenseInfo info = this.mgr.getLicenseInformation();
				String sNo = "";
				if (info != null) sNo=info.getSerialNumber();
				if (txt.equals(sNo)) {
					return setMessage (null, true);
				}
			}
			return setMessage (I18NKeys.licenseDialogOrderKeyFormat,  true);
		}
		return setMessage (I18NKeys.licenseDialogOrderKeyError, false);
	}
	
	/**
	 * Shows msg under the key field (null clears it) and returns enabled, so callers can pass the
	 * result through. Button state changes only when a manager is set.
	 */
	private boolean setMessage (II18nMsg msg, boolean enabled) {
		this.label2.setMsg(msg);
		if (this.mgr!=null) {
			this.onlineButton.setEnabled(enabled);
			this.offlineButton.setEnabled(enabled);
		}
		return enabled;
	}

	/**
	 * Listen for license requests and register the command handler.
	 */
	@Override
	public void start() {
		// Each REQUIRE_LICENSE event blocks this handler in openDialog until the dialog closes,
		// then hands the result back to the sender in event.data: null, or the exception
		// describing why no license was set.
		Notifier.addListener(new Listener(this, ILicenseManager.REQUIRE_LICENSE, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				LicenseDialog.this.mgr = (ILicenseManager)event.data;
				if (LicenseDialog.this.mgr==null) {
					LicenseDialog.this.ex = new LicenseException(LicenseErrors.NO_LICENSEMANAGER);
					event.data = LicenseDialog.this.ex;
				} else {
					LicenseDialog.this.openDialog();
					event.data = LicenseDialog.this.ex;
				}
			}
		});
		// Created here rather than in the constructor; the license-change listener depends on it
		// existing.
		openGetLicenseHandler = new OpenGetLicenseDialogHandler(this);
		CommandDistributor.addHandler(openGetLicenseHandler);
	}

	private OpenGetLicenseDialogHandler openGetLicenseHandler;
	
	/**
	 * Open the dialog and wait until it is closed.
	 * @return an exception which occurred, or null
	 */
	public Exception openDialog() {
		// The window is opened from a background task because the calling thread blocks on the
		// manager below and could not show it itself.
		ExecutionEngine.execute(new Task() {
			@Override
			public void execute() {
				try {
					// Resets ex before each opening so a result left over from an earlier run is
					// not returned.
					LicenseDialog.this.ex = null;
					WindowsManager.getDefault().openDialog(LicenseDialog.this);
				} catch (Exception e) {
					LicenseDialog.this.ex = e;
					synchronized (LicenseDialog.this.mgr) {
						LicenseDialog.this.mgr.notifyAll();
					}
				}
			}
		});
		// this.mgr must be set before the call, since it is the monitor that close and the tasks
		// notify.
		synchronized (this.mgr) {
			try {
				this.mgr.wait();
			} catch (InterruptedException ex) {
				// OK
			}
		}
		// Returns whatever the buttons or background tasks stored in ex before waking this thread.
		return this.ex;
	}
	
	@Override
	public void stop() {
		// Removes the listeners created with this dialog as their owner.
		Notifier.removeListener(this);
	}
	@Override
	public boolean isMandatory() {
		return false;
	}
}
