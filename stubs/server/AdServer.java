// Stand-in for the Evriria ad server (what com.evriria.sdk.config.Config.getServerUrl() points at):
// answers a request with query parameter placement=P with the file DIR/P.json as it is (200,
// application/json), 404 for an unknown placement, and prints one line per request.
// Run: java stubs/server/AdServer.java PORT DIR
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {

	HttpServer server;

	/** Serves the placement files of dir on port (0 = any free port). */
	public AdServer(int port, File dir) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			String placement = null;
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("placement=")) {
					placement = URLDecoder.decode(pair.substring(10), StandardCharsets.UTF_8);
				}
			}
			File file = new File(dir, placement + ".json");
			byte[] body = placement != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			System.out.println("ad server: " + exchange.getRequestURI() + " -> " + (body == null ? 404 : 200));
			System.out.flush();
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AdServer as = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ad server on port " + as.port() + ", serving " + args[1]);
	}
}
