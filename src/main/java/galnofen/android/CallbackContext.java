package galnofen.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own data for a call. It travels in the request's cargo and comes back with the
 * call's result.
 */
public class CallbackContext extends JSONObject {

	private static final String CARGO_NAME = "callbackContext";

	public CallbackContext() {}

	private CallbackContext(String json) throws JSONException { super(json); }

	public static void bindToCargo(JSONObject cargo, CallbackContext callbackContext) throws JSONException {
		cargo.putOpt(CARGO_NAME, callbackContext);
	}

	public static CallbackContext fromCargo(JSONObject cargo) throws JSONException {
		JSONObject bound = cargo == null ? null : cargo.optJSONObject(CARGO_NAME);
		return bound == null ? null : new CallbackContext(bound.toString());
	}
}
