package de.evbenia.core.commands;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands commands to their enabled handlers. */
public class CommandDistributor {
	private static final List<CommandHandler> handlers = new CopyOnWriteArrayList<>();

	public static void addHandler(CommandHandler handler) {
		handlers.add(handler);
	}

	public static void removeHandler(CommandHandler handler) {
		handlers.remove(handler);
	}

	/** @return an enabled handler of the type, else any handler of it, else null */
	public static CommandHandler getHandler(CommandType type) {
		CommandHandler found = null;
		for (CommandHandler h : handlers)
			if (h.type.equals(type) && (found == null || h.isEnabled()))
				found = h;
		return found;
	}

	public static void handleCommand(CommandType type) {
		handleCommand(type, null);
	}

	/** Runs every enabled handler of the type, in a task unless it runs in the same thread. */
	public static void handleCommand(CommandType type, final ActivityContext ctx) {
		for (final CommandHandler h : handlers) {
			if (!h.type.equals(type) || !h.isEnabled())
				continue;
			if (h.sameThread)
				h.execute(ctx);
			else
				ExecutionEngine.execute(new Task() {
					public void execute() {
						h.execute(ctx);
					}
				});
		}
	}
}
