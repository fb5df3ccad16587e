package de.evbenia.core.license;

import de.evbenia.core.logging.I18NContributedKey;
import de.evbenia.core.logging.I18NMessages;

/** A licence problem (or outcome) identified by a {@link LicenseErrors} constant. */
public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	private final LicenseErrors error;
	private final String detail;

	public LicenseException(LicenseErrors error) {
		this(error, null, null);
	}

	public LicenseException(LicenseErrors error, Throwable cause) {
		this(error, null, cause);
	}

	/** @param detail text shown in the message, e.g. the server's answer */
	public LicenseException(LicenseErrors error, String detail) {
		this(error, detail, null);
	}

	private LicenseException(LicenseErrors error, String detail, Throwable cause) {
		super(error.name(), cause);
		this.error = error;
		this.detail = detail;
	}

	public boolean isError(LicenseErrors e) {
		return error == e;
	}

	/** @return whether trying again may help: only when the server could not be reached */
	public boolean shallTryAgain() {
		return error == LicenseErrors.NO_CONNECTION;
	}

	/** @return the text of the error; {0} is the detail, else the cause's message */
	@Override
	public String getMessage() {
		String d = detail;
		if (d == null && getCause() != null)
			d = getCause().getMessage() != null ? getCause().getMessage() : getCause().toString();
		return I18NMessages.getMessage(new I18NContributedKey(error.getKey()), d == null ? "" : d).trim();
	}
}
