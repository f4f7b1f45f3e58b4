// Stand-in for the app's backend: its database. Loaded at start from stubs/server/data.json, a JSON object
// whose every member is a table: a list of rows (JSON objects). Requests change the rows in memory only.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	static Store load(Path file) throws IOException {
		Store store = new Store();
		JsonObject data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> table : data.entrySet()) {
			List<JsonObject> rows = store.table(table.getKey());
			for (JsonElement row : table.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
		return store;
	}

	/** The rows of a table, live (add or change rows here); an empty table when the data file has none. */
	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row of the table whose field holds the value as text, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}
}
