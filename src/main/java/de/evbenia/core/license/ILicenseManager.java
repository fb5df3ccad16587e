package de.evbenia.core.license;

import de.evbenia.core.notification.EventType;

/** Provides the licence of the workbench and registers new ones. */
public interface ILicenseManager {
	/** The licence manager or its licence changed; data: the manager. */
	EventType LICENSE_CHANGED = new EventType();
	/** No licence is installed; data: the manager, set by the handler to its exception or null. */
	EventType REQUIRE_LICENSE = new EventType();

	/** @return the installed licence; the Express edition when none is installed, never null */
	ILicenseInfo getLicenseInformation();

	/** Fetches and installs the licence for the order key from the licence server. */
	void requestRemoteLicense(String orderKey) throws LicenseException;

	/** Writes a licence request for the order key to the file, to be sent to the vendor. */
	void writeLicenseRequestFile(String file, String orderKey) throws Exception;

	/** Installs the licence of the file, when it verifies. */
	void installOfflineLicense(String file) throws Exception;
}
