package de.evbenia.core.undo;

import de.evbenia.core.notification.EventType;

/** Tracks whether there are changes to save. */
public class UndoService {

	/** Saving became possible or impossible; data: Boolean. */
	public static final EventType SAVE_ENABLED_STATE_CHANGED = new EventType();

	private static final UndoService instance = new UndoService();

	/** Set when the user chose to close without saving. */
	public boolean dontSave;

	public static UndoService getDefault() {
		return instance;
	}
}
