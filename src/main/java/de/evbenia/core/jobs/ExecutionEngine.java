package de.evbenia.core.jobs;

import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;

import java.util.concurrent.atomic.AtomicInteger;

/** Runs tasks on daemon worker threads. */
public class ExecutionEngine {

	/** A task started; data: its name. */
	public static final EventType TASK_IS_ACTIVE = new EventType();

	/** The text of the running task changed; data: the new text. */
	public static final EventType TASK_NAME_CHANGED = new EventType();

	private static final AtomicInteger running = new AtomicInteger();

	public static void execute(final Task task) {
		running.incrementAndGet();
		Thread t = new Thread(() -> {
			try {
				task.execute();
			} catch (Throwable e) {
				Logger.logError(e);
			} finally {
				running.decrementAndGet();
			}
		}, "Task");
		t.setDaemon(true);
		t.start();
		Notifier.notify(TASK_IS_ACTIVE, task.name);
	}

	/** @return whether a task is still running */
	public static boolean checkLongLastingTasks() {
		return running.get() > 0;
	}
}
