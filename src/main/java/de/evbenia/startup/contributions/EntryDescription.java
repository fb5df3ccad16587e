package de.evbenia.startup.contributions;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.commands.ICommandProvider;

import java.util.ArrayList;
import java.util.List;

/** A menu entry: a command, a separator ({@code type="separator"}) or a sub menu. */
public class EntryDescription {
	public String id, type, params;
	public CommandType command;
	public int style;
	/** Provides the entries of a sub menu; may be null. */
	public ICommandProvider entryProvider;
	public final List<EntryDescription> entries = new ArrayList<>();
}
