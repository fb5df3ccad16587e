package de.evbenia.core.logging;

/** One or more problems that stopped an operation. */
public class CompositeProblemException extends Exception {
	public CompositeProblemException(Throwable cause) {
		super(cause);
	}
}
