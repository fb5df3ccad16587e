package de.evbenia.core.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers notifications synchronously, in the notifying thread, to the listeners of their type
 * in priority order.
 */
public class Notifier {

	/** One notification; listeners may change {@link #data} and {@link #doit}. */
	public static class Notification {
		public final EventType type;
		public Object data;
		public boolean doit = true;

		Notification(EventType type, Object data) {
			this.type = type;
			this.data = data;
		}
	}

	private static final List<Listener> listeners = new ArrayList<>();

	public static synchronized void addListener(Listener listener) {
		int i = 0;
		while (i < listeners.size() && listeners.get(i).priority <= listener.priority)
			i++;
		listeners.add(i, listener);
	}

	/** Removes all listeners of the owner. */
	public static synchronized void removeListener(Object owner) {
		listeners.removeIf(l -> l.owner == owner);
	}

	public static Notification notify(EventType type) {
		return notify(type, null);
	}

	public static Notification notify(EventType type, Object data) {
		Notification n = new Notification(type, data);
		List<Listener> targets = new ArrayList<>();
		synchronized (Notifier.class) {
			for (Listener l : listeners)
				if (l.type == type)
					targets.add(l);
		}
		for (Listener l : targets)
			l.handleEvent(n);
		return n;
	}
}
