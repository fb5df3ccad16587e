package de.evbenia.core.activities;

/** The element an activity works on. */
public class ActivityContext {
	public final Object primaryElement;

	public ActivityContext(Object primaryElement) {
		this.primaryElement = primaryElement;
	}
}
