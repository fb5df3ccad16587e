package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.CompositeProblemException;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.ui.workbench.control.WindowsManager;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;
import de.evbenia.startup.contributions.ContributionManager;
import de.evbenia.startup.contributions.DialogContribution;
import de.evbenia.workbench.ui.UserInterface;

public class OpenDialogFromContributionHandler extends CommandHandler {

	/** 'open Shell' command type */
	public static final CommandType COMMAND = new CommandType("open Shell");

	/**
	 * @param ui as of {@link CommandHandler} cst
	 **/
	public OpenDialogFromContributionHandler(final UserInterface ui) {
		super(ui, COMMAND);
		setEnabled(true);
	}
	
	/**
	 * Open a contributed dialog class. The dialog id is the part of the
	 * context's primary element before the first ':'.
	 * 
	 * @param ctx    context
	 * 
	 * @see de.evbenia.core.commands.CommandHandler#execute(de.evbenia.core.activities.ActivityContext)
	 */ 
	public void execute(final ActivityContext ctx) {
		// primaryElement must not be null. Only the part before the first ':' selects the dialog,
		// e.g. "prefs:general" looks up "prefs"; an id without ':' is used whole.
		String id = ctx.primaryElement.toString(); 
	
		String [] split = id.split(":",2);
	
		ContributionManager mgr = ContributionManager.getDefault();
	
		DialogContribution contrib;
		WorkbenchWindow dialog;
		
		contrib = mgr.getDialog(split[0]);
		if (contrib == null) {
			// An unknown id is an internal error, reported with the full element text.
			throw new de.evbenia.core.utils.InternalError("Cannot find contributed dialog class with id: "+id);
		}
	
		// The loaded object is cast to WorkbenchWindow, so every contributed dialog class must be
		// one.
		dialog =  (WorkbenchWindow) mgr.loadClass(contrib.bundle, contrib.clazz);
	
		try {
			WindowsManager.getDefault().openDialog(dialog);
		} catch (CompositeProblemException e) {
			Logger.logError(e);
		}
	}
}
