package de.evbenia.core.notification;

/** Identifies a kind of notification; each instance is a type of its own. */
public class EventType {
}
