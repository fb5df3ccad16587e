package de.evbenia.workbench.ui.handler;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.Command;
import de.evbenia.core.activities.MenuElementContainer;
import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.commands.ICommandProvider;
import de.evbenia.core.logging.I18NWrapper;
import de.evbenia.core.notification.Listener;
import de.evbenia.core.notification.Notifier;
import de.evbenia.environment.Environment;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.policies.RepositoryStructurePolicy;
import de.evbenia.persistence.process.LocalFileResourceManager;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.runtime.BundleException;
import de.evbenia.runtime.Main;
import de.evbenia.startup.StartUpManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Menu entry itself (File/Open Recent) and dynamic creation of recent entries.
 *  
 *  Before an environment exists, a chosen entry is selected at startup;
 *  afterwards a new runtime is started with the repository's url.
 */
public class OpenRecentRepositoriesHandler extends CommandHandler implements ICommandProvider {

	public static final CommandType COMMAND = new CommandType("OpenRecentRepository");

	private MenuElementContainer entries = new MenuElementContainer(); 
	
	protected Environment env;
	
	
	public OpenRecentRepositoriesHandler() {
		super(null, COMMAND);

		CommandDistributor.addHandler(this);
		setEnabled(true);

		hookListeners();
	}

	@Override
	public void execute(ActivityContext ctx) {
		// Before an environment exists, the entry only selects the repository at startup;
		// afterwards it starts a new runtime with the repository's url.
		if(env == null)
			StartUpManager.getDefault().selectRepository((Repository) ctx.primaryElement, null, false);
		else {
			// A repository without a url does nothing here. prepareEntries already skips
			// repositories without a url.
			if(((Repository) ctx.primaryElement).urlStr != null) {
				String[] args = new String[]{((Repository) ctx.primaryElement).urlStr};

				try {
					Main.newRuntime(args);
				} catch (BundleException e) {
					// Only the message of the BundleException is carried into the InternalError.
					throw new de.evbenia.core.utils.InternalError(e.getMessage());
				}				
			}				
		}
	}


	/** Listeners for changes within the location container of the
	 * 	{@code RepositoriesManager}, for repository selection and for
	 * 	the creation of the environment.
	 */
	private void hookListeners() {
		Notifier.addListener(new Listener(this, RepositoriesManager.LOCATIONS_CHANGED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				prepareEntries();
			}
		});
		
		// While a startup selection is running (data true), the menu is disabled; it is re-enabled
		// when false is sent. Once env is set, these events are ignored.
		Notifier.addListener(new Listener(this, StartUpManager.ABOUT_TO_SELECT_REPOSITORY, 4) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				if(env == null)
					setEnabled(!(boolean) event.data);
			}
		});
		
		// Storing env switches execute to starting a new runtime and keeps the handler enabled
		// from then on.
		Notifier.addListener(new Listener(this, StartUpManager.ENVIRONMENT_CREATED) {
			@Override
			public void handleEvent(Notifier.Notification event) {
				env = (Environment) event.data;

				setEnabled(true);
			}
		});
	}
	
	@Override
	public boolean hasEntries(ActivityContext ctx) {
		// The menu shows sub-entries only if the handler is enabled and at least one repository
		// survived filtering.
		if(isEnabled() && !entries.isEmpty())
			return true;

		return false;
	}

	@Override
	public MenuElementContainer getEntries(ActivityContext context) {
		return entries;
	}


	/** Generates as many entries as repositories reside within
	 * 	{@code RepositoriesManager}'s container. Kicks out entries,
	 * 	which refer to local files not residing anymore.
	 */
	private void prepareEntries() {
		// The old container is disposed before it is replaced; entries are rebuilt completely on
		// each locations change.
		entries.dispose();

		entries = new MenuElementContainer();
		List<Repository> visibles = new ArrayList<Repository>();

		RepositoriesManager mgr = StartUpManager.getDefault().repositoriesMgr;
		if(mgr != null) {
			for (Repository repository : mgr.getRepositories()) {
				if(!repository.hasUrl())
					continue;
				
				try{
					// Any exception while resolving the resource silently drops that repository
					// from the menu.
					Resource resource = RepositoryStructurePolicy.getAppJcmrResource(repository);
					// Existence is checked only for local files; repositories on other resource
					// managers are always listed.
					if(resource.host.manager instanceof LocalFileResourceManager) {
						if(resource.exists())
							visibles.add(repository);
					} else {
						visibles.add(repository);
					}					
				}catch(Exception e){/** skip element */}
			}			
		}

		// dynamically generate the menu entries storing all files visible at a specific system
		Collections.reverse(visibles);
		// After the reverse, the menu lists repositories in the opposite of the manager's order,
		// e.g. a, b, c appears as c, b, a.
		for (Repository repository : visibles) {
			entries.addElement(new SubActivity(repository));
		}
	}


	@Override
	public void dispose() {
		entries.dispose();

		super.dispose();
	}


	/** recent entries
	 */
	private class SubActivity extends Command {

		public SubActivity(Repository host) {
			super(new I18NWrapper(host.displayName), COMMAND);
			// execute reads this repository back from the context's primary element.
			context = new ActivityContext(host);
		}	
	}
}
