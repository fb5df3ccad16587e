package de.evbenia.core.license;

/** The outcomes of licence operations; the text of each is {@code LicenseErrors.<NAME>} in the messages file. */
public enum LicenseErrors {
	OK, CANCELED, CONTINUE_WITH_EXPRESS, NO_LICENSEMANAGER, OUTDATED_75_SIZE, OUTDATED_90_SIZE,
	WRITE_REQUEST, WRITE_LOCAL,
	/** The licence server answered with an error. */
	REFUSED,
	/** The licence server could not be reached. */
	NO_CONNECTION,
	/** A licence did not verify against the vendor's key. */
	INVALID_LICENSE;

	/** @return the key of the text in the messages file */
	public String getKey() {
		return "LicenseErrors." + name();
	}
}
