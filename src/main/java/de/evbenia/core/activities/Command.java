package de.evbenia.core.activities;

import de.evbenia.core.commands.CommandDistributor;
import de.evbenia.core.commands.CommandHandler;
import de.evbenia.core.commands.CommandType;
import de.evbenia.core.logging.II18nMsg;

/** An activity that hands its command, with its context, to the command's handlers. */
public class Command extends Activity {
	public final CommandType type;
	public int style;
	private MenuElementContainer subActivities;

	public Command(II18nMsg label, CommandType type) {
		super(label);
		this.type = type;
	}

	@Override
	public void run() {
		CommandDistributor.handleCommand(type, context);
	}

	/** @return whether the command's handler is enabled */
	@Override
	public boolean isEnabled() {
		CommandHandler h = type == null ? null : CommandDistributor.getHandler(type);
		return h != null && h.isEnabled();
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public MenuElementContainer getOrCreateSubActivities() {
		if (subActivities == null)
			subActivities = new MenuElementContainer();
		return subActivities;
	}

	public boolean hasSubActivities() {
		return subActivities != null && !subActivities.isEmpty();
	}

	@Override
	public void dispose() {
		if (subActivities != null)
			subActivities.dispose();
	}
}
