package de.evbenia.core.logging;

/** A text that is resolved for the user interface. */
public interface II18nMsg {
	/** @return the resolved text */
	String getText();
}
