package de.evbenia.core.ui.system.events;

/** A figure gained or lost the focus. */
public class FocusEvent {
}
