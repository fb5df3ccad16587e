package de.evbenia.core.ui.text;

/** Informed when the user applies (Enter, focus lost) or cancels (Esc) an edit. */
public interface EditListener {
	/** @return whether the value was accepted */
	boolean applyEditorValue();

	void cancelEditing();
}
