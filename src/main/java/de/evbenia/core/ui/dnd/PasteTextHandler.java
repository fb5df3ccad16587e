package de.evbenia.core.ui.dnd;

import de.evbenia.core.commands.CommandType;

/** The command handled after text was pasted into a text field. */
public class PasteTextHandler {
	public static final CommandType COMMAND = new CommandType("paste text");
}
