package de.evbenia.core.ui.system.events;

/** Receives the focus events of a figure. */
public interface FocusListener {
	default void focusGained(FocusEvent fe) {}

	default void focusLost(FocusEvent fe) {}
}
