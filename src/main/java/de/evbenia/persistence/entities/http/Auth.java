package de.evbenia.persistence.entities.http;

/** Credentials for an http location, asked from the user. */
public class Auth {

	/** The realm the server named, or null. */
	public String realm;

	private String authority;
	private String userName = "";
	private String password = "";

	/** @return host:port of the location; null when the user refused to log in */
	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
