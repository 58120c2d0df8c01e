/*
 * execute is synchronous: it adds the install id to the params, posts them, parses the reply and
 * then routes it. The callback is found by the key in the reply's cargo and removed from the
 * CallbackCenter, so a stored callback is handed at most one reply. The result is returned whether
 * or not a callback also got it. I/O and JSON errors are rethrown as ApiException through
 * wrapException.
 */
package galnofen.android.impl;

import galnofen.android.ApiCallback;
import galnofen.android.CallbackContext;
import galnofen.android.impl.callback.storage.CallbackCenter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs each call as JSON, with the install id, to {base URL}/{method}; the answer, {"result": ...}
 * or {"error": ...}, goes to the callback keyed in the cargo, and a failure with none is thrown.
 */
public class ApiManager {

	private final String baseUrl;
	private final String installId;
	private final CallbackCenter callbackCenter;

	public ApiManager(String baseUrl, String installId, CallbackCenter callbackCenter) {
		this.baseUrl = baseUrl;
		this.installId = installId;
		this.callbackCenter = callbackCenter;
	}

	public JSONObject execute(String method, JSONObject params) throws ApiException {
		try {
			// This changes the caller's params object, and any installId already in it is
			// overwritten.
			params.put("installId", installId);
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + method).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();

			JSONObject cargo = answer.optJSONObject("cargo");
			// takeCallback gives null when the reply has no cargo or when its key is not stored.
			ApiCallback callback = (ApiCallback) callbackCenter.takeCallback(cargo);
			CallbackContext callbackContext = CallbackContext.fromCargo(cargo);
			if (answer.has("error")) {
				ApiException exception = ExceptionManager.newException(ApiException.class, answer.getString("error"));
				// With no callback the error is thrown. With a callback, it goes to onFailure and
				// execution continues to the return below.
				if (callback == null) throw exception;
				callback.onFailure(exception, callbackContext);
			} else if (callback != null) {
				callback.onSuccess(answer.optJSONObject("result"), callbackContext);
			}
			// Returns null when "result" is missing or is not an object, as on an error reply.
			return answer.optJSONObject("result");
		} catch (IOException | JSONException e) {
			throw ExceptionManager.wrapException(ApiException.class, e);
		}
	}
}
