package de.evbenia.core.utils;

/** A failure that the program cannot recover from. */
public class InternalError extends RuntimeException {
	public InternalError(String message) {
		super(message);
	}
}
