package de.evbenia.persistence.repository;

import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.undo.UndoService;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;

import java.util.ArrayList;
import java.util.List;

/** Saves the repository through the environment's {@link IDataSaver}s. */
public class RepositoryPersistor implements IApplicationComponent {

	/** Saving is about to start; a handler may set doit = false to prevent it. */
	public static final EventType ABOUT_TO_SAVE = new EventType();

	/** The environment's components that are savers. */
	public final List<IDataSaver> savers = new ArrayList<>();

	public String getId() {
		return "RepositoryPersistor";
	}

	public double getPriorityLevel() {
		return 100;
	}

	public void initialize(Environment env) {
		for (IApplicationComponent c : env.getComponents())
			if (c instanceof IDataSaver)
				savers.add((IDataSaver) c);
	}

	public void start() {
	}

	public void dispose() {
	}

	/**
	 * Saves every dirty saver. When all succeeded, notifies {@link IDataSaver#ALL_DATA_SAVED} and
	 * that saving is no longer possible; after a failure (shown to the user) the changes stay unsaved.
	 */
	public synchronized void saveData() {
		boolean ok = true;
		for (IDataSaver saver : savers) {
			if (!saver.isDirty())
				continue;
			try {
				saver.save();
			} catch (Exception e) {
				ok = false;
				Logger.showError(this, new I18NMessage(new I18NContributedKey("RepositoryPersistor.saveProblem"), saver.getDescription()), e);
			}
		}
		if (!ok)
			return;
		Notifier.notify(IDataSaver.ALL_DATA_SAVED);
		Notifier.notify(UndoService.SAVE_ENABLED_STATE_CHANGED, Boolean.FALSE);
	}
}
