/*
 * Stand-in for the app maker's purchase-order server and statistics receiver (their hosts cannot
 * be reached from here): a small HTTP server on this machine. It hands out order ids
 * (add_user.php), answers the Alipay order request (apppay.php) with an order string made from
 * the posted order, and stores each start-up and crash report (runstat.php, error.php), answering
 * "[0]". No payment ever reaches it, so every order stays unpaid: usecheck.php answers "0" and
 * recuser.php finds no buyer. It keeps each request it received, in order. Point the app's SERVER
 * settings at getAddress().
 */
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AppServer {

	/** Each request as path?query (a POST's form in place of the query). */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	private final Set<String> orders = ConcurrentHashMap.newKeySet();
	private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());
	private final HttpServer server;

	public AppServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String query = "POST".equals(exchange.getRequestMethod())
						? new String(exchange.getRequestBody().readAllBytes(), "UTF-8")
						: exchange.getRequestURI().getRawQuery();
				received.add(query == null ? path : path + "?" + query);
				String answer = answer(path, params(query));
				byte[] body = (answer == null ? "" : answer).getBytes("UTF-8");
				exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** What the SERVER settings take: "http://localhost:" and the port. */
	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String path, Map<String, String> p) throws IOException {
		if (path.equals("/add_user.php")) {
			for (String name : new String[] { "app_id", "app_ver", "os", "imei", "netcar", "hid", "buy_level", "order_price" }) {
				if (p.get(name) == null || p.get(name).isEmpty()) {
					return "error_" + name;
				}
			}
			String order = String.format("A%015d", nextOrder.getAndIncrement());
			orders.add(order);
			return order;
		} else if (path.equals("/apppay.php")) {
			if (!orders.contains(p.get("orderid"))) {
				return "error_no_exist";
			}
			return "app_id=" + p.get("appid") + "&out_trade_no=" + p.get("orderid") + "&total_amount=" + p.get("price")
					+ "&subject=" + URLEncoder.encode(p.get("subject"), "UTF-8");
		} else if (path.equals("/usecheck.php")) {
			return orders.contains(p.get("WIDout_trade_no")) ? "0" : "error_no_exist";
		} else if (path.equals("/recuser.php")) {
			return "no_buy_user";
		} else if (path.equals("/runstat.php") || path.equals("/error.php")) {
			return p.containsKey("appid") ? "[0]" : "[-1]";
		}
		return null;
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
