package de.evbenia.core.commands;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;

/** Executes the commands of one type while it is enabled. */
public abstract class CommandHandler {

	/** The enabled state of a handler changed; data: the handler. */
	public static final EventType ENABLED_CHANGED = new EventType();

	protected final Object owner;
	public final CommandType type;
	private volatile boolean enabled;
	/** Run in the calling thread instead of a task. */
	public boolean sameThread;

	public CommandHandler(Object owner, CommandType type) {
		this(owner, type, false);
	}

	public CommandHandler(Object owner, CommandType type, boolean enabled) {
		this.owner = owner;
		this.type = type;
		this.enabled = enabled;
	}

	public abstract void execute(ActivityContext ctx);

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			Notifier.notify(ENABLED_CHANGED, this);
		}
	}

	/** @return the tooltip of this command's icons */
	public II18nMsg getToolTipMessage(II18nMsg baseMsg) {
		return baseMsg;
	}

	/** Unregisters this handler and its listeners. */
	public void dispose() {
		CommandDistributor.removeHandler(this);
		Notifier.removeListener(this);
	}
}
