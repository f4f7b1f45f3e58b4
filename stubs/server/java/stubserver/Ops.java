// Stand-in for the app's backend: the API endpoint (/openapi/soap/apiserver_1city.php on the API hosts).
// Each request names its operation in the parameter "operate"; the operation registered under that name
// computes the reply {"flag", "info", "msg"} that the app's HttpHelper parses ("500" in info is success).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Ops implements HttpHandler {

	/** One operation: reads the request's parameters and answers with ok(...) or fail(...). */
	public interface Operation {
		String run(Map<String, String> p) throws Exception;
	}

	private static final Gson GSON = new Gson();

	private final Map<String, Operation> operations = new HashMap<>();

	/** Registers the operation answering the requests whose "operate" is the given name. */
	public void add(String operate, Operation operation) {
		operations.put(operate, operation);
	}

	/** The operation registered under the name, or null (an operation may answer with another's reply). */
	public Operation get(String operate) {
		return operations.get(operate);
	}

	/** Success: info "500", msg as given (a String stays a JSON string; beans, maps, lists, JsonElements become JSON). */
	public static String ok(Object msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("flag", "1");
		reply.addProperty("info", "500");
		reply.add("msg", GSON.toJsonTree(msg));
		return reply.toString();
	}

	/** Failure: info is the code the screens test for (e.g. "501"), msg the text. */
	public static String fail(String info, String text) {
		JsonObject reply = new JsonObject();
		reply.addProperty("flag", "0");
		reply.addProperty("info", info);
		reply.addProperty("msg", text);
		return reply.toString();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = Request.read(exchange).params;
		String operate = p.get("operate");
		Log.line("API", operate + " " + p);
		Operation operation = operations.get(operate);
		String reply;
		if (operation == null) {
			reply = fail("503", "no such operate: " + operate);
		} else {
			try {
				reply = operation.run(p);
				if (reply == null) {
					reply = fail("503", "no operation answers " + operate + " " + p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = fail("503", operate + ": " + e);
			}
		}
		Log.line("REPLY", operate + " " + reply);
		StubServer.send(exchange, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}
}
