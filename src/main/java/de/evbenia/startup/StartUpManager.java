package de.evbenia.startup;

import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.license.ILicenseManager;
import de.evbenia.core.license.LicenseErrors;
import de.evbenia.core.license.LicenseException;
import de.evbenia.core.license.LicenseManager;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.services.IApplicationService;
import de.evbenia.core.ui.system.SwingThread;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.policies.RepositoryStructurePolicy;
import de.evbenia.persistence.process.RepositoriesManager;
import de.evbenia.persistence.process.http.HttpCredentialsProvider;
import de.evbenia.persistence.repository.IDataLoader;
import de.evbenia.startup.contributions.ContributionManager;
import de.evbenia.workbench.Application;
import de.evbenia.workbench.ui.UserInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.nio.charset.StandardCharsets;

/** Starts the workbench and creates the environment of the selected repository. */
public class StartUpManager {

	/** The workbench is started. */
	public static final EventType INITIALIZED = new EventType();
	/** The environment of the selected repository was created; data: the environment. */
	public static final EventType ENVIRONMENT_CREATED = new EventType();
	/** The environment's components are started; data: the environment. */
	public static final EventType ENVIRONMENT_ESTABLISHED = new EventType();
	/** The repository could not be opened; data: the exception. */
	public static final EventType ENVIRONMENT_CREATION_FAILED = new EventType();
	/** A repository is being chosen (data true) or the choice ended (data false). */
	public static final EventType ABOUT_TO_SELECT_REPOSITORY = new EventType();

	/**
	 * This is built eagerly; getDefault always returns this one instance.
	 */
	private static final StartUpManager instance = new StartUpManager();

	/** The known repositories. */
	public RepositoriesManager repositoriesMgr;

	public static StartUpManager getDefault() {
		return instance;
	}

	/**
	 * Creates the user interface, starts the services, checks the licence and, with the arguments
	 * {@code FILE} or {@code FILE new}, selects that repository.
	 */
	public void start(String[] args) throws Exception {
		repositoriesMgr = new RepositoriesManager();
		Authenticator.setDefault(new HttpCredentialsProvider());
		ContributionManager contributions = ContributionManager.getDefault();
		UserInterface ui = Application.getDefault().ui;
		SwingThread.run(ui::initialize);
		ui.openMainWindow();
		for (IApplicationService service : contributions.getServices())
			service.start();
		// LICENSE_CHANGED is sent before the edition check, so listeners see the manager first.
		ILicenseManager licenseMgr = new LicenseManager();
		Notifier.notify(ILicenseManager.LICENSE_CHANGED, licenseMgr);
		if (licenseMgr.getLicenseInformation().isExpressEdition()) {
			// The handler leaves its exception or null in data.
			Object ex = Notifier.notify(ILicenseManager.REQUIRE_LICENSE, licenseMgr).data;
			// Null, OK, CANCELED and CONTINUE_WITH_EXPRESS show nothing. Any other exception is
			// shown.
			if (ex instanceof Exception e && !(e instanceof LicenseException lex && (lex.isError(LicenseErrors.OK)
					|| lex.isError(LicenseErrors.CANCELED) || lex.isError(LicenseErrors.CONTINUE_WITH_EXPRESS))))
				Logger.showError(this, I18NKeys.licenseDialogLicProblem, e);
		}
		Notifier.notify(RepositoriesManager.LOCATIONS_CHANGED);
		Notifier.notify(INITIALIZED);
		// Arguments are FILE, optionally followed by "new". Any other second argument opens the
		// file as an existing repository.
		if (args.length > 0)
			selectRepository(args[0], args.length > 1 && "new".equals(args[1]));
	}

	/** Selects the repository of the file ({@code .jcmr}). */
	public void selectRepository(String file, boolean isNew) {
		Repository repository = new Repository();
		repositoriesMgr.initRepository(repository, repositoriesMgr.getNameWOExtension(file), false);
		selectRepository(repository, null, isNew);
	}

	/**
	 * Records the repository as the newest known one, then creates, in a task, its environment:
	 * writes the repository file of a new repository or reads that of an existing one, and
	 * initializes and starts the contributed components.
	 */
	public void selectRepository(Repository repository, final String userId, final boolean isNew) {
		// From here on, the repository returned by setMostRecent is used, not the argument.
		final Repository r = repositoriesMgr.setMostRecent(repository);
		Task task = new Task() {
			public void execute() {
				Environment env = new Environment(new RepositoryStructurePolicy(r), userId,
						ContributionManager.getDefault().createComponents());
				// This is sent before the file is touched, so it also arrives when opening later
				// fails.
				Notifier.notify(ENVIRONMENT_CREATED, env);
				Resource file = RepositoryStructurePolicy.getAppJcmrResource(r);
				try {
					if (isNew) {
						file.mkdirs();
						try (OutputStream out = file.getOutputStream()) {
							// "&" is replaced first so the entities added after it are not escaped
							// again. For example, R&D <"x"> becomes R&amp;D &lt;&quot;x&quot;&gt;.
							out.write(("<repository name=\"" + r.displayName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"/>\n").getBytes(StandardCharsets.UTF_8));
						}
					} else {
						try (InputStream in = file.getInputStream()) {
							// One byte is read only to prove the file opens; its content is not
							// parsed here.
							in.read();
						}
					}
				} catch (IOException e) {
					// On failure the environment's components are never initialized or started,
					// and ENVIRONMENT_ESTABLISHED is not sent.
					Notifier.notify(ENVIRONMENT_CREATION_FAILED, e);
					Notifier.notify(ABOUT_TO_SELECT_REPOSITORY, Boolean.FALSE);
					Logger.showError(this, I18NKeys.repositoryLoadProblem, e);
					return;
				}
				Notifier.notify(RepositoriesManager.LOCATIONS_CHANGED);
				Notifier.notify(IDataLoader.LOADING_STARTED);
				// All components are initialized before any starts. An exception from initialize
				// is not caught here.
				for (IApplicationComponent c : env.getComponents())
					c.initialize(env);
				// A component that fails to start is reported, and the rest still start.
				for (IApplicationComponent c : env.getComponents()) {
					try {
						c.start();
					} catch (Exception e) {
						Logger.showError(this, I18NKeys.componentStartProblem, e);
					}
				}
				// This is sent even when some components failed to start.
				Notifier.notify(ENVIRONMENT_ESTABLISHED, env);
			}
		};
		task.name = I18NKeys.loadingRepository;
		ExecutionEngine.execute(task);
	}
}
