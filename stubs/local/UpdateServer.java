/*
 * Stand-in for the vendor's update server (www.appmaker.example cannot be reached from here): a
 * small HTTP server on this machine that serves the version file at /app/biorhythms_new_ver.xml
 * and the package it names, which it also serves at any other path under /app/ (the software
 * centre's downloads). Point the app at it with CUpdateManager.VERSION_URL =
 * server.getVersionUrl() and SoftCenter.SERVER = server.getAddress().
 */
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateServer {

	private final HttpServer server;

	/** Serves the given version number and package bytes. */
	public UpdateServer(int version, String name, final byte[] apk) throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		final String base = "http://localhost:" + server.getAddress().getPort() + "/app/";
		final byte[] versionFile = ("<update><version>" + version + "</version><name>" + name
				+ "</name><url>" + base + "update.apk</url></update>").getBytes("UTF-8");
		server.createContext("/app/biorhythms_new_ver.xml", serve(versionFile));
		server.createContext("/app/", serve(apk));
		server.start();
	}

	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public String getVersionUrl() {
		return getAddress() + "/app/biorhythms_new_ver.xml";
	}

	public void stop() {
		server.stop(0);
	}

	private static HttpHandler serve(final byte[] body) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		};
	}
}
