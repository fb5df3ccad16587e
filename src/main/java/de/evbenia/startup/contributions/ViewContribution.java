package de.evbenia.startup.contributions;

/** A view class contributed by a bundle. */
public class ViewContribution {
	public String bundle, clazz;
}
