package galnofen.android;

import galnofen.android.impl.ApiException;

import org.json.JSONObject;

/** Gets the answer of an API call: its result, or its failure. */
public interface ApiCallback {

	void onSuccess(JSONObject result, CallbackContext callbackContext);

	void onFailure(ApiException exception, CallbackContext callbackContext);
}
