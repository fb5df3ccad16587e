package de.evbenia.startup.contributions;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.commands.ICommandProvider;

/** An icon of the icon bar; {@code hover} and {@code thover} name its tooltips. */
public class IconDescription {
	public String hover, thover, params, image, disabledImage, iconClass;
	public CommandType command;
	public int style;
	public ICommandProvider entryProvider;
}
