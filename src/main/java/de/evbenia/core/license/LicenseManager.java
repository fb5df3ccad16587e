package de.evbenia.core.license;

import de.evbenia.core.utils.ListSortedMap;
import de.evbenia.startup.SystemConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The licence manager of the workbench. A licence is accepted only if it verifies against the
 * vendor's key, which this code does not hold: every licence is refused and the workbench runs as
 * the Express edition.
 */
public class LicenseManager implements ILicenseManager {
	/** The product a licence is requested for. */
	public static final String PRODUCT = "Evbenia Workbench";

	private static final int CONNECT_TIMEOUT = 5000, READ_TIMEOUT = 10000, MAX_ANSWER = 1 << 16;

	private final ILicenseInfo info = new ExpressInfo();

	@Override
	public ILicenseInfo getLicenseInformation() {
		return info;
	}

	/**
	 * Posts the order key to the {@code licenseServer} setting's URL.
	 * @throws LicenseException REFUSED (server error answer), NO_CONNECTION (server not reached),
	 * INVALID_LICENSE (the answer does not verify)
	 */
	@Override
	public void requestRemoteLicense(String orderKey) throws LicenseException {
		String server = SystemConfigManager.getDefault().getSetting("licenseServer");
		if (server == null || server.isBlank())
			throw new LicenseException(LicenseErrors.NO_CONNECTION, "licenseServer");
		byte[] body = ("orderKey=" + enc(orderKey) + "&product=" + enc(PRODUCT)).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection con = null;
		byte[] licence;
		try {
			con = (HttpURLConnection) new URL(server).openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			con.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
			int code = con.getResponseCode();
			if (code < 200 || code >= 300)
				throw new LicenseException(LicenseErrors.REFUSED, code + " " + answer(con.getErrorStream()));
			licence = read(con.getInputStream());
		} catch (IOException | IllegalArgumentException | ClassCastException e) {
			throw new LicenseException(LicenseErrors.NO_CONNECTION, e);
		} finally {
			if (con != null)
				con.disconnect();
		}
		verify(licence);
	}

	/** Writes an XML licence request with the order key and the product. */
	@Override
	public void writeLicenseRequestFile(String file, String orderKey) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<licenseRequest>\n"
				+ "\t<orderKey>" + xml(orderKey) + "</orderKey>\n"
				+ "\t<product>" + xml(PRODUCT) + "</product>\n"
				+ "</licenseRequest>\n";
		Files.writeString(Path.of(file), xml, StandardCharsets.UTF_8);
	}

	/** @throws IOException when the file cannot be read; LicenseException(INVALID_LICENSE) otherwise */
	@Override
	public void installOfflineLicense(String file) throws IOException, LicenseException {
		verify(Files.readAllBytes(Path.of(file)));
	}

	/**
	 * Verifies a licence against the vendor's key. This code does not hold that key, so no licence
	 * verifies.
	 */
	private static void verify(byte[] licence) throws LicenseException {
		throw new LicenseException(LicenseErrors.INVALID_LICENSE);
	}

	private static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	private static String xml(String s) {
		return (s == null ? "" : s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] read(InputStream in) throws IOException {
		if (in == null)
			return new byte[0];
		try (in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; out.size() < MAX_ANSWER && (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	/** @return the first line of the server's answer text, or "" */
	private static String answer(InputStream in) {
		try {
			String s = new String(read(in), StandardCharsets.UTF_8).strip();
			int nl = s.indexOf('\n');
			s = nl < 0 ? s : s.substring(0, nl).strip();
			return s.length() > 200 ? s.substring(0, 200) : s;
		} catch (IOException e) {
			return "";
		}
	}

	/** The Express edition: no licence installed. */
	private static final class ExpressInfo implements ILicenseInfo {
		public boolean isExpressEdition() {
			return true;
		}

		public String getCustomer() {
			return "";
		}

		public String getSerialNumber() {
			return "";
		}

		public void checkOutdated() {
		}

		public String getProductName() {
			return PRODUCT;
		}

		public String getDescription() {
			return "Express Edition";
		}

		public ListSortedMap<String, String> getLicenseDetails() {
			return new ListSortedMap<>();
		}
	}
}
