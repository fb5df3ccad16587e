package de.evbenia.core.commands;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;

/** Provides menu entries created on demand. */
public interface ICommandProvider {
	boolean hasEntries(ActivityContext ctx);

	MenuElementContainer getEntries(ActivityContext ctx);
}
