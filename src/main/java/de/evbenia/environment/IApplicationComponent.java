package de.evbenia.environment;

/** A part of the application that lives as long as the environment of a repository. */
public interface IApplicationComponent {

	String getId();

	/** @return the rank of the component: lower ones are initialized and started first */
	double getPriorityLevel();

	void initialize(Environment env);

	void start() throws Exception;

	void dispose();
}
