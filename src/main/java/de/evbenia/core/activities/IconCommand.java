package de.evbenia.core.activities;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.commands.ICommandProvider;
import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.II18nMsg;

/** An icon of the icon bar; its tooltip is the message {@code IconTooltips.<hover>.Tooltip}. */
public class IconCommand extends Command {
	public String disabledImage;
	public II18nMsg toggledTooltip;
	public String iconClass;
	public ICommandProvider subActivityProvider;

	public IconCommand(String hover, CommandType type) {
		super(new I18NContributedKey("IconTooltips." + hover + ".Tooltip"), type);
	}

	public void setSubActivityProvider(ICommandProvider provider) {
		subActivityProvider = provider;
	}
}
