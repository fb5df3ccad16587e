/*
 * Runs code on the event thread and waits for it: directly when already there, otherwise through
 * invokeAndWait, rethrowing the task's runtime exceptions.
 */
package de.evbenia.core.ui.system;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/** Runs Swing work on the event thread and waits for it. */
public class SwingThread {

	public static void run(Runnable r) {
		get(() -> {
			r.run();
			return null;
		});
	}

	public static <T> T get(Supplier<T> s) {
		if (SwingUtilities.isEventDispatchThread())
			return s.get();
		// A one-element array lets the lambda hand out its result, since captured locals must be
		// effectively final.
		Object[] result = new Object[1];
		try {
			SwingUtilities.invokeAndWait(() -> result[0] = s.get());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
