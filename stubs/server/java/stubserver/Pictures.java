// Stand-in for the app's backend: uploadify.php (stores uploaded pictures) and the picture host (answers
// GET for any picture path: a stored upload, else a plain placeholder PNG from stubs/server/pictures).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Pictures {

	/** The base of picture URLs (AppConfig.APP_WEBSITE_URI); a stored path "upload/78/..." is served under it. */
	static final String BASE_URL = "http://service.example/";

	private static final Pattern PICTURE = Pattern.compile("\\.(png|jpe?g|gif|bmp|webp)$", Pattern.CASE_INSENSITIVE);

	private final Path files;
	private final Path placeholders;
	private final AtomicInteger count = new AtomicInteger();

	Pictures(Path files, Path placeholders) {
		this.files = files;
		this.placeholders = placeholders;
	}

	/**
	 * POST /uploadify.php, multipart: each file part is stored under upload/ACCOUNT_ID/ (account_id, else 78).
	 * With "fr" (UploadPicUtil's head picture: fr=chat_icon) the file gets a new name in the folder fr and the
	 * reply is its URL. Without it (UploadImgTask) the file keeps the name the app gave it, in share/ (the
	 * app then sends AppConfig.APP_IMG_SERVER + that name), and the reply is "1". No file: "0"; an empty file
	 * part refuses the whole upload (nothing stored): "0".
	 */
	void upload(HttpExchange exchange) throws IOException {
		Request request = Request.read(exchange);
		Log.line("UPLOAD", request.params + " " + request.files.size() + " file(s)");
		String fr = request.params.get("fr");
		String folder = "upload/" + request.params.getOrDefault("account_id", "78") + "/" + (fr == null ? "share" : fr) + "/";
		String reply = "0";
		for (Request.Part part : request.files) {
			if (part.data.length == 0) {
				Log.line("REFUSED", part.field + " " + part.filename + " (empty)");
				StubServer.send(exchange, 200, "text/plain; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		for (Request.Part part : request.files) {
			String own = part.filename.substring(part.filename.lastIndexOf('/') + 1);
			String name = fr == null && !own.isEmpty() ? own : newName(own);
			Path target = files.resolve(folder + name);
			Files.createDirectories(target.getParent());
			Files.write(target, part.data);
			Log.line("STORED", folder + name + " (" + part.data.length + " bytes, field " + part.field + ")");
			reply = fr == null ? "1" : BASE_URL + folder + name;
		}
		StubServer.send(exchange, 200, "text/plain; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** GET any path: a stored upload; else, for a picture name, its placeholder; else 404. */
	void get(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Path stored = files.resolve(path.substring(1));
		if (path.length() > 1 && Files.isRegularFile(stored)) {
			Log.line("GET", path + " -> stored");
			String type = URLConnection.guessContentTypeFromName(stored.getFileName().toString());
			StubServer.send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(stored));
		} else if (PICTURE.matcher(path).find()) {
			Path placeholder = placeholder(path.substring(path.lastIndexOf('/') + 1));
			Log.line("GET", path + " -> " + placeholder);
			StubServer.send(exchange, 200, "image/png", Files.readAllBytes(placeholder));
		} else {
			Log.line("GET", path + " -> 404");
			StubServer.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** NAME.png from the placeholders when there is one, else one of them chosen by the name's hash. */
	private Path placeholder(String name) {
		Path own = placeholders.resolve(name.substring(0, name.lastIndexOf('.')) + ".png");
		if (Files.isRegularFile(own)) {
			return own;
		}
		try (Stream<Path> all = Files.list(placeholders)) {
			List<Path> pngs = all.filter(p -> p.toString().endsWith(".png")).sorted().collect(Collectors.toList());
			return pngs.get(Math.floorMod(name.hashCode(), pngs.size()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A new file name: time, a counter, and the extension of the name the app sent (.png if none). */
	private String newName(String own) {
		int dot = own.lastIndexOf('.');
		String extension = dot > 0 ? own.substring(dot) : ".png";
		return System.currentTimeMillis() + "_" + count.incrementAndGet() + extension;
	}
}
