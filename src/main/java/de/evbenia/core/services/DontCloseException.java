package de.evbenia.core.services;

/** Thrown by a component that vetoes closing the workbench. */
public class DontCloseException extends RuntimeException {
	public DontCloseException(String message) {
		super(message);
	}
}
