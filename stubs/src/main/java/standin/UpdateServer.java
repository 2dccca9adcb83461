// Stand-in for the update server the plugin's Updater asks: a small HTTP server on this machine that lists one
// file of the given version for any project and serves its bytes.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
	private final HttpServer server;

	/** Lists "<pluginName> v<version>" at /files and serves its jar at /download/<pluginName>.jar. */
	public UpdateServer(int port, final String pluginName, final String version) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/files", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String body = query != null && query.startsWith("projectIds=")
						? "[{\"name\":\"" + pluginName + " v" + version + "\",\"downloadUrl\":\"/download/" + pluginName + ".jar\",\"fileName\":\"" + pluginName + ".jar\"}]"
						: "[]";
				send(exchange, body.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/download/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, ("jar of " + pluginName + " v" + version).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
