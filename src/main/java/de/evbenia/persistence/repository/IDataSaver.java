package de.evbenia.persistence.repository;

import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;

/** A component holding data of the repository that must be saved. */
public interface IDataSaver {

	/** All data of the repository were saved. */
	EventType ALL_DATA_SAVED = new EventType();

	/** @return whether there are unsaved changes */
	boolean isDirty();

	/** @return what the saver saves, shown to the user; may be null */
	II18nMsg getDescription();

	void save() throws Exception;
}
