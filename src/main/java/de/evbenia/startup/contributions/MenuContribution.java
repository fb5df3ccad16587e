package de.evbenia.startup.contributions;

import de.evbenia.core.commands.ICommandProvider;

import java.util.ArrayList;
import java.util.List;

/** A menu of the menu bar. */
public class MenuContribution {
	public String id;
	public final List<EntryDescription> entries = new ArrayList<>();
	/** Adds entries after the contributed ones; may be null. */
	public ICommandProvider entryProvider;
}
