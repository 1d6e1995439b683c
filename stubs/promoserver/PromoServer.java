package promoserver;

import com.selnedor.lib.remote.PathConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the promotion server: serves the files under stubs/promoserver/files on
 * 127.0.0.1 at the port of PathConfig.siteUrl. "${site}" in a served XML file becomes that URL.
 */
public final class PromoServer {

	public static HttpServer start() throws IOException {
		final File root = new File(System.getProperty("ssa.server.root", "stubs/promoserver/files"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(PathConfig.siteUrl).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
				int status = 404;
				if (file.isFile()) {
					status = 200;
					body = Files.readAllBytes(file.toPath());
					if (file.getName().endsWith(".xml")) {
						body = new String(body, StandardCharsets.UTF_8).replace("${site}", PathConfig.siteUrl)
								.getBytes(StandardCharsets.UTF_8);
					}
				}
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("promotion server on " + PathConfig.siteUrl);
	}
}
