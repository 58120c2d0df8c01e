package galnofen.android.impl.callback.storage;

import org.json.JSONException;
import org.json.JSONObject;

/** The key that a stored callback is kept under in the CallbackCenter. */
public class Key {

	static final String CARGO_NAME = "callbackKey";

	final String id;

	Key(String id) { this.id = id; }

	public void bindKeyToCargo(JSONObject cargo) throws JSONException {
		cargo.put(CARGO_NAME, id);
	}
}
