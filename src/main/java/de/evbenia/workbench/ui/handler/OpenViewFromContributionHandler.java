package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.ui.tabbedviews.process.ViewWindowsManager;
import de.evbenia.core.ui.tabbedviews.view.IViewArea;
import de.evbenia.startup.contributions.ContributionManager;
import de.evbenia.startup.contributions.ViewContribution;
import de.evbenia.workbench.ui.UserInterface;

/** Opens a contributed view by its id. Parameters for the view
 * 	may follow the id, separated by a colon.
 */
public class OpenViewFromContributionHandler extends CommandHandler {

	public static final CommandType COMMAND = new CommandType("open Editor");


	public OpenViewFromContributionHandler(UserInterface ui) {
		super(ui, COMMAND);

		/** No need to wait for any initialization phase! */
		setEnabled(true);
	}

	@Override
	public void execute(ActivityContext ctx) {
		String id = ctx.primaryElement.toString();
		// With limit 2, later colons stay in the parameters, e.g. "table:a:b" gives id "table" and
		// parameters "a:b".
		String[] split = id.split(":", 2);
		
		ContributionManager mgr = ContributionManager.getDefault();
		ViewContribution contrib = mgr.getView(split[0]);
		// An unknown id throws, with the full string including any parameters.
		if(contrib == null)
			throw new de.evbenia.core.utils.InternalError("Cannot find contributed view class with id: " + id);

		// The loaded class must implement IViewArea, or the cast throws.
		IViewArea view = (IViewArea) mgr.loadClass(contrib.bundle, contrib.clazz);		
		if(split.length > 1)
			view.setParameters(split[1]);
		
		ViewWindowsManager.getDefault().addView(view);
	}


}
