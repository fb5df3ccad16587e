package de.evbenia.core.logging;

/** A question for the user, shown by {@link Logger#logMessage(Message)}. */
public class Message {
	public final II18nMsg text;
	public boolean canCancel;
	/** Text of the "no" button; null for the default. */
	public II18nMsg noText;
	/** Set when the user cancelled. */
	public boolean canceled;

	private Message(II18nMsg text) {
		this.text = text;
	}

	public static Message createConfirmMessage(II18nMsg text) {
		return new Message(text);
	}
}
