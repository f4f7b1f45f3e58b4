// Stand-in for the app's backend: its log. Each line goes to stdout and to target/stub-server/server.log
// (emptied at each start), as "HH:mm:ss.SSS KIND text"; tests read what the server made (e.g. codes) from it.
package stubserver;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public final class Log {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
	private static PrintWriter file;

	static void open(Path path) throws IOException {
		file = new PrintWriter(Files.newBufferedWriter(path, StandardCharsets.UTF_8));
	}

	/** Logs one line: kind is one word (API, REPLY, UPLOAD, STORED, GET, ...). */
	public static synchronized void line(String kind, String text) {
		String line = LocalTime.now().format(TIME) + " " + kind + " " + text;
		System.out.println(line);
		if (file != null) {
			file.println(line);
			file.flush();
		}
	}
}
