package de.evbenia.core.logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A message key with its parameters. */
public class I18NMessage implements II18nMsg {
	private final II18nMsg key;
	private final List<Object> params;

	public I18NMessage(II18nMsg key, Object... params) {
		this.key = key;
		this.params = new ArrayList<>(Arrays.asList(params));
	}

	public void addParameter(Object param) {
		params.add(param);
	}

	public String getText() {
		return I18NMessages.getMessage(key, params.toArray());
	}
}
