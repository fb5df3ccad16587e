package de.evbenia.core.logging;

import java.text.MessageFormat;

/** Resolves messages and fills in their parameters. */
public class I18NMessages {

	/**
	 * @param params parameters; messages among them are resolved, null is shown as ""
	 * @return the text of the message with the parameters filled in
	 */
	public static String getMessage(II18nMsg msg, Object... params) {
		if (msg == null)
			return "";
		String text = msg.getText();
		if (params.length == 0)
			return text;
		Object[] p = new Object[params.length];
		for (int i = 0; i < p.length; i++)
			p[i] = params[i] instanceof II18nMsg ? ((II18nMsg) params[i]).getText() : params[i] == null ? "" : String.valueOf(params[i]);
		return MessageFormat.format(text, p);
	}
}
