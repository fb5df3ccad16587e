/*
 * Opens the registered license dialog and shows any problem it returns, except the LicenseErrors
 * outcomes OK, CANCELED and CONTINUE_WITH_EXPRESS.
 */
package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.license.LicenseErrors;
import de.evbenia.core.license.LicenseException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.workbench.I18NKeys;
import de.evbenia.workbench.ui.view.LicenseDialog;

public class OpenGetLicenseDialogHandler extends CommandHandler {
	
	/** 'open Get License dialog' command type */
    public static final CommandType COMMAND = new CommandType("open Get License dialog");
   
    /**
	 * @param owner as of {@link CommandHandler} cst
	 **/
	public OpenGetLicenseDialogHandler(final Object owner) {
		super(owner, COMMAND);
		
		// The owner must be a LicenseDialog, since it is registered as the dialog itself; the cast
		// fails for any other owner.
		WindowsManager.getDefault().registerWindow((LicenseDialog) owner);
	}

	/* (non-Javadoc)
	 * @see de.evbenia.core.commands.CommandHandler#execute(ActivityContext)
	 */
	public synchronized void execute(final ActivityContext ctx) {
		if (!isEnabled())
			return;		
	
		WindowsManager windowsMgr = WindowsManager.getDefault();
		
		LicenseDialog window = (LicenseDialog) windowsMgr.getWindow(LicenseDialog.KEY);
		if (window != null) {
			// openDialog reports failure by returning an exception rather than throwing it; a null
			// result means there is nothing to report.
			Exception ex = window.openDialog();
			
			if (ex != null) {
				if (ex instanceof LicenseException) {
					LicenseException lex = (LicenseException) ex;
					if (lex.isError(LicenseErrors.OK) ||
						lex.isError(LicenseErrors.CANCELED) ||
						lex.isError(LicenseErrors.CONTINUE_WITH_EXPRESS)) {
						return;
					}
				}
				
				// Reached by other LicenseExceptions and by every other exception, which are shown
				// to the user.
				Logger.showError(this, I18NKeys.licenseDialogLicProblem, ex);	
			}
		}
	}

}
