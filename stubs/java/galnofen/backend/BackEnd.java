package galnofen.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's API server, on a loopback port. It answers a POST of {url}/{method} with
 * {"result": ...} or {"error": ...} and the request's cargo: tinyIdCreate gives the install a
 * tiny id, the same each time; tinyIdFind, the install that a tiny id stands for; genAppCredits
 * adds qty to the install's balance.
 */
public class BackEnd implements HttpHandler {

	private final HttpServer server;
	private final Map<String, String> tinyIds = new HashMap<String, String>();
	private final Map<String, String> installs = new HashMap<String, String>();
	public final Map<String, Integer> balances = new HashMap<String, Integer>();
	public final List<JSONObject> credits = new ArrayList<JSONObject>();

	public BackEnd() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String getUrl() { return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			answer.putOpt("cargo", request.opt("cargo"));
			String installId = request.getString("installId");
			String method = exchange.getRequestURI().getPath().substring(1);
			if (method.equals("tinyIdCreate")) {
				if (!tinyIds.containsKey(installId)) {
					tinyIds.put(installId, Integer.toString(installs.size() + 1, 36));
					installs.put(tinyIds.get(installId), installId);
				}
				answer.put("result", new JSONObject().put("tinyId", tinyIds.get(installId)));
			} else if (method.equals("tinyIdFind")) {
				String install = installs.get(request.optString("tinyId"));
				if (install == null) answer.put("error", "unknown tiny id");
				else answer.put("result", new JSONObject().put("installId", install));
			} else if (method.equals("genAppCredits")) {
				balances.put(installId, balances.getOrDefault(installId, 0) + request.getInt("qty"));
				credits.add(request);
				answer.put("result", new JSONObject().put("balance", balances.get(installId)));
			}
		} catch (JSONException e) {
			answer = new JSONObject(Collections.singletonMap("error", e.getMessage()));
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
