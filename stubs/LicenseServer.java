/*
 * A stand-in for the vendor's licence server that always refuses: every POST is answered with
 * 403 and a short refusal text, anything else with 405. It grants no licence.
 * Run: {@code java stubs/LicenseServer.java <port>} (0 = any free port); listens on 127.0.0.1.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", ex -> {
			try (ex; InputStream in = ex.getRequestBody()) {
				in.readAllBytes();
				boolean post = "POST".equals(ex.getRequestMethod());
				byte[] text = (post ? "Licence refused: this stand-in server grants no licences.\n"
						: "Only POST is accepted.\n").getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				ex.sendResponseHeaders(post ? 403 : 405, text.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(text);
				}
			}
		});
		server.start();
		System.out.println("LicenseServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
