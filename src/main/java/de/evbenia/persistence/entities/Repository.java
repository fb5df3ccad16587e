package de.evbenia.persistence.entities;

import de.evbenia.persistence.process.ResourceManager;

/** A known repository: a local {@code .jcmr} file or an http location. */
public class Repository {

	/** The name shown to the user. */
	public String displayName = "";

	/** Local path without the {@code .jcmr} extension, or an http URL without extension; may be null. */
	public String urlStr;

	/** The manager of the resources below {@link #urlStr}. */
	public ResourceManager manager;

	public boolean hasUrl() {
		return urlStr != null && !urlStr.isEmpty();
	}

	/** @return whether there is no url or it is not an http(s) one (a local or network file) */
	public boolean isEmptyOrLAN() {
		return !hasUrl() || !ResourceManager.isHttp(urlStr);
	}
}
