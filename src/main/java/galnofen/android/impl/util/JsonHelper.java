package galnofen.android.impl.util;

import org.json.JSONObject;

/** Reads a value down a path of names in nested JSON objects. */
public class JsonHelper {

	private final Object value;

	private JsonHelper(Object value) { this.value = value; }

	public static JsonHelper traverse(JSONObject json, String... path) {
		Object value = json;
		for (String name : path) value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
		return new JsonHelper(value);
	}

	public String asString(String fallback) {
		return value == null || value == JSONObject.NULL ? fallback : value.toString();
	}
}
