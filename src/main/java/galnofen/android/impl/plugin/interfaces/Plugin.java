package galnofen.android.impl.plugin.interfaces;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/** A plugin that the SDK loads and calls. */
public interface Plugin {

	void init();

	JSONObject getDefaultEnvars() throws JSONException;

	void onResume(Activity activity);

	void onPause(Activity activity);
}
