package de.evbenia.core.logging;

/** A text used as it is. */
public class I18NWrapper implements II18nMsg {
	private final String text;

	public I18NWrapper(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
