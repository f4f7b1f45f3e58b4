// Stand-in for the app's backend: reads a request's parameters (query string, then a url-encoded or
// multipart/form-data body) and its uploaded files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {

	/** One file of a multipart body. */
	static final class Part {
		final String field;
		final String filename;
		final byte[] data;

		Part(String field, String filename, byte[] data) {
			this.field = field;
			this.filename = filename;
			this.data = data;
		}
	}

	/** Parameters by name; a later one of the same name replaces an earlier one. */
	final Map<String, String> params = new LinkedHashMap<>();
	final List<Part> files = new ArrayList<>();

	static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			request.form(query);
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
			request.multipart(body, boundary.group(1));
		} else {
			request.form(new String(body, StandardCharsets.UTF_8));
		}
		return request;
	}

	/** name=value&... (url-encoded, UTF-8). */
	private void form(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary) {
		// With a CRLF in front, every delimiter (the first one too) reads CRLF "--" boundary.
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		int at = indexOf(all, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') {
				break; // the closing delimiter
			}
			int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headersEnd < 0 ? -1 : indexOf(all, delimiter, headersEnd + 4);
			if (next < 0) {
				break;
			}
			String headers = new String(all, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(all, headersEnd + 4, next);
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			if (filename != null) {
				files.add(new Part(name, filename, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	/** An attribute of the part's Content-Disposition header: name="..." or filename="...". */
	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
