package de.evbenia.startup.contributions;

/** A dialog class contributed by a bundle. */
public class DialogContribution {
	public String bundle, clazz;
}
