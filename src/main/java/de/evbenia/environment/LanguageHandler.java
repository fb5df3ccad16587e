package de.evbenia.environment;

import de.evbenia.persistence.state.StateManager;

import java.util.Locale;

/** The language of the user interface, kept with the state of the workbench. */
public class LanguageHandler {
	private static final LanguageHandler instance = new LanguageHandler();

	private final Locale language;

	private LanguageHandler() {
		String tag = StateManager.getDefault().getLanguage();
		language = tag != null ? Locale.forLanguageTag(tag) : Locale.getDefault();
	}

	public static LanguageHandler getDefault() {
		return instance;
	}

	/** Stores the language into the {@link StateManager} (which the caller then saves). */
	public void aboutToClose() {
		StateManager.getDefault().setLanguage(language.toLanguageTag());
	}
}
