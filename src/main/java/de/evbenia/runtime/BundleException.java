package de.evbenia.runtime;

/** A workbench runtime could not be started. */
public class BundleException extends Exception {
	public BundleException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
