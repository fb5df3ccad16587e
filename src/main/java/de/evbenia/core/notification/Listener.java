package de.evbenia.core.notification;

/** Receives the notifications of one type; lower priorities are called first. */
public abstract class Listener {
	final Object owner;
	final EventType type;
	final int priority;

	public Listener(Object owner, EventType type) {
		this(owner, type, 5);
	}

	public Listener(Object owner, EventType type, int priority) {
		this.owner = owner;
		this.type = type;
		this.priority = priority;
	}

	public abstract void handleEvent(Notifier.Notification event);
}
