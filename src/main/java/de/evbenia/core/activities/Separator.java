package de.evbenia.core.activities;

/** A line between menu entries. */
public class Separator extends MenuElement {
	public final String id;

	public Separator(String id) {
		this.id = id;
	}
}
