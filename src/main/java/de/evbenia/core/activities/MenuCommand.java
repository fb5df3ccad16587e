package de.evbenia.core.activities;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.I18NContributedKey;

/** A menu entry whose label is the message {@code Menus.<id>.Label}. */
public class MenuCommand extends Command {
	public final String id;

	public MenuCommand(String id, CommandType type) {
		super(new I18NContributedKey("Menus." + id + ".Label"), type);
		this.id = id;
	}
}
