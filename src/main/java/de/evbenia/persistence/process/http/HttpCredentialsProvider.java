package de.evbenia.persistence.process.http;

import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.persistence.entities.http.Auth;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/** Asks the user for the credentials an http server requires. */
public class HttpCredentialsProvider extends Authenticator {

	/**
	 * Credentials are needed; data: an {@link Auth} with authority and realm. The handler returns
	 * once it has set user name and password, or set the authority to null to refuse.
	 */
	public static final EventType REQUIRE_CREDENTIALS = new EventType();

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		Auth auth = new Auth();
		auth.setAuthority(getRequestingHost() + ":" + getRequestingPort());
		auth.realm = getRequestingPrompt();
		Notifier.notify(REQUIRE_CREDENTIALS, auth);
		if (auth.getAuthority() == null)
			return null;
		String pw = auth.getPassword();
		return new PasswordAuthentication(auth.getUserName(), pw != null ? pw.toCharArray() : new char[0]);
	}
}
