package de.evbenia.persistence.process.http;

import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.process.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Resources on an http server: read with GET, written with PUT, tested with HEAD. */
public class HttpResourceManager extends ResourceManager {

	private static HttpURLConnection open(Resource r, String method) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(r.path).openConnection();
		con.setConnectTimeout(15000);
		con.setRequestMethod(method);
		return con;
	}

	public boolean exists(Resource r) {
		try {
			HttpURLConnection con = open(r, "HEAD");
			int code = con.getResponseCode();
			con.disconnect();
			return code / 100 == 2;
		} catch (IOException e) {
			return false;
		}
	}

	/** @throws java.io.FileNotFoundException on 404 */
	public InputStream getInputStream(Resource r) throws IOException {
		return open(r, "GET").getInputStream();
	}

	/** @return a stream whose bytes are sent with PUT when it is closed */
	public OutputStream getOutputStream(final Resource r) throws IOException {
		return new ByteArrayOutputStream() {
			private boolean closed;

			@Override
			public void close() throws IOException {
				if (closed)
					return;
				closed = true;
				HttpURLConnection con = open(r, "PUT");
				con.setDoOutput(true);
				try (OutputStream out = con.getOutputStream()) {
					writeTo(out);
				}
				int code = con.getResponseCode();
				con.disconnect();
				if (code / 100 != 2)
					throw new IOException("HTTP " + code + " for PUT " + r.path);
			}
		};
	}

	/** Nothing to do: the server creates folders on PUT. */
	public void mkdirs(Resource r) {
	}

	/** @return false: deleting is not supported over http */
	public boolean delete(Resource r) {
		return false;
	}

	/** @throws IOException always: http cannot list a folder */
	public List<Resource> members(Resource r) throws IOException {
		throw new IOException("Cannot list " + r.path);
	}
}
