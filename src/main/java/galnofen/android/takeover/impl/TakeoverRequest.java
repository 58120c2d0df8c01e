/*
 * Holds one takeover's state through plugin selection and loading. Feature is the only field that
 * can change after construction. Each request owns a fresh event and a fresh response, which the
 * chosen plugin and the app's callback share.
 */
package galnofen.android.takeover.impl;

import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

/** A takeover the app asks for: a feature, an optional param, and the app's callback. */
public class TakeoverRequest {

	/**
	 * Not final, unlike the other fields: setFeature can replace it, including a null given at
	 * construction.
	 */
	private String feature;
	private final String param;
	private final TakeoverCallback callback;
	/**
	 * Created for each request, so exceptions and completion never carry over from one request to
	 * another.
	 */
	private final TakeoverEvent takeoverEvent = new TakeoverEvent();
	private final TakeoverResponse takeoverResponse = new TakeoverResponse();

	public TakeoverRequest(String feature, String param, TakeoverCallback callback) {
		this.feature = feature;
		this.param = param;
		this.callback = callback;
	}

	public String getFeature() { return feature; }

	public void setFeature(String feature) { this.feature = feature; }

	public String getParam() { return param; }

	public TakeoverCallback getCallback() { return callback; }

	public TakeoverEvent getTakeoverEvent() { return takeoverEvent; }

	public TakeoverResponse getTakeoverResponse() { return takeoverResponse; }
}
