package galnofen.android.takeover;

/** The app's side of a takeover request. */
public interface TakeoverCallback {

	/** Called before the built-in view is shown; set the response not to show it. */
	void onLoadTakeover(TakeoverEvent takeoverEvent, TakeoverResponse takeoverResponse);

	void onFailTakeover(TakeoverEvent takeoverEvent, TakeoverException exception);

	void onDismissTakeover(TakeoverEvent takeoverEvent);
}
