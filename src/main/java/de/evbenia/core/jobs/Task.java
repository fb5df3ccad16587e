package de.evbenia.core.jobs;

import de.evbenia.core.logging.II18nMsg;

/** A piece of work run by the {@link ExecutionEngine}. */
public abstract class Task {
	/** Text shown while the task runs; may be null. */
	public II18nMsg name;

	public abstract void execute();
}
