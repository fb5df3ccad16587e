package de.evbenia.persistence.repository;

import de.evbenia.core.notification.EventType;

/** Loads data of a repository. */
public interface IDataLoader {

	/** Loading the repository's data started. */
	EventType LOADING_STARTED = new EventType();
}
