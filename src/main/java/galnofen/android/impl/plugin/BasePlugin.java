package galnofen.android.impl.plugin;

import android.app.Activity;

import galnofen.android.Galnofen;
import galnofen.android.impl.plugin.interfaces.Plugin;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** What every plugin gets from the SDK: its services, its context and its envars. */
public abstract class BasePlugin implements Plugin {

	private Galnofen galnofen;
	private JSONObject envars;

	public void attach(Galnofen galnofen) { this.galnofen = galnofen; }

	public Galnofen getGalnofenServices() { return galnofen; }

	public Galnofen getGalnofenContext() { return galnofen; }

	public JSONObject getEnvars() { return envars; }

	public void setEnvars(JSONObject envars) { this.envars = envars; }

	/** The "enabled" envar, true when absent. */
	public boolean isEnabled() { return envars.optBoolean("enabled", true); }

	/** The class's simple name without "Plugin", lower-cased: the key of its envars. */
	public String getName() { return getClass().getSimpleName().replaceFirst("Plugin$", "").toLowerCase(Locale.ROOT); }

	@Override
	public JSONObject getDefaultEnvars() throws JSONException { return new JSONObject(); }

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onPause(Activity activity) {}
}
