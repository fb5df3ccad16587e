package de.evbenia.core.activities;

import de.evbenia.core.logging.II18nMsg;

/** A labelled menu entry that does something when run. */
public class Activity extends MenuElement {
	public final II18nMsg label;
	/** Name of its image, may be null. */
	public String image;
	public ActivityContext context;

	public Activity(II18nMsg label) {
		this.label = label;
	}

	public void run() {}

	/** @return whether the activity can run now */
	public boolean isEnabled() {
		return true;
	}
}
