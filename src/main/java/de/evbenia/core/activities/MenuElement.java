package de.evbenia.core.activities;

/** An element of a menu or an icon bar. */
public abstract class MenuElement {
	/** Releases what the element holds. */
	public void dispose() {}
}
