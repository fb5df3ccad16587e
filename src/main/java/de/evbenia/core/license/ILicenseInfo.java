package de.evbenia.core.license;

import de.evbenia.core.utils.ListSortedMap;

/** Information about a licence. */
public interface ILicenseInfo {
	/** @return whether this is the Express edition, i.e. no licence is installed */
	boolean isExpressEdition();

	String getCustomer();

	String getSerialNumber();

	/** @throws LicenseException when the licence is outdated or about to be (OUTDATED_… errors) */
	void checkOutdated() throws LicenseException;

	String getProductName();

	String getDescription();

	/** @return the licence's details by name (in order), values may be "yes", "no", "unlimited" */
	ListSortedMap<String, String> getLicenseDetails();
}
