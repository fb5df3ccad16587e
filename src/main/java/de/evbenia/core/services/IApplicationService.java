package de.evbenia.core.services;

/** A service contributed in {@code startup.xml}, started once the user interface exists. */
public interface IApplicationService {
	void start() throws Exception;

	void stop();

	boolean isMandatory();
}
