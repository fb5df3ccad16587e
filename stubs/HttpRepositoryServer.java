/*
 * A stand-in for the http repository server: serves a folder over http (GET, PUT creating parent
 * folders, HEAD) and requires HTTP Basic authentication; listens on 127.0.0.1.
 * Run: java stubs/HttpRepositoryServer.java <port> <folder> <user> <password>   (port 0 = any free port)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

public class HttpRepositoryServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path root = Path.of(args[1]).toAbsolutePath().normalize();
		String expected = "Basic " + Base64.getEncoder().encodeToString((args[2] + ":" + args[3]).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try (ex) {
				if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
					ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Evbenia repository\"");
					ex.sendResponseHeaders(401, -1);
					return;
				}
				Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
				String method = ex.getRequestMethod();
				if (!file.startsWith(root)) {
					ex.sendResponseHeaders(403, -1);
				} else if (method.equals("PUT")) {
					Files.createDirectories(file.getParent());
					Files.copy(ex.getRequestBody(), file, StandardCopyOption.REPLACE_EXISTING);
					ex.sendResponseHeaders(204, -1);
				} else if (!method.equals("GET") && !method.equals("HEAD")) {
					ex.sendResponseHeaders(405, -1);
				} else if (!Files.isRegularFile(file)) {
					ex.sendResponseHeaders(404, -1);
				} else if (method.equals("HEAD")) {
					ex.sendResponseHeaders(200, -1);
				} else {
					ex.sendResponseHeaders(200, Files.size(file));
					Files.copy(file, ex.getResponseBody());
				}
			}
		});
		server.start();
		System.out.println("HttpRepositoryServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + root);
	}
}
