/*
 * Builds the shared services first: device identifiers, an ApiManager keyed by the stored install
 * id and sharing the callback center, and the lifecycle handler. Then it loads each class in
 * PLUGINS that its @Plugin annotation allows, and gives each plugin its envars. Plugins keep a
 * reference to this object through attach and reach the services through its getters. takeover
 * chooses among the loaded plugins that implement TakeoverPlugin. The lifecycle handler is
 * registered with the Application only after the plugin list is filled.
 */
package galnofen.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import galnofen.android.impl.ActivityLifecycleHandler;
import galnofen.android.impl.ApiManager;
import galnofen.android.impl.DeviceIdentifiers;
import galnofen.android.impl.ExceptionManager;
import galnofen.android.impl.callback.storage.CallbackCenter;
import galnofen.android.impl.plugin.BasePlugin;
import galnofen.android.impl.plugin.anotations.Plugin;
import galnofen.android.impl.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.impl.plugins.SupersonicPlugin;
import galnofen.android.impl.plugins.TinyidPlugin;
import galnofen.android.takeover.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Starts the SDK from the app's activity, the API's base URL and the envars (JSON keyed by plugin
 * name), and hands out the plugins. It is also their services and context.
 */
public class Galnofen {

	/**
	 * Plugins are loaded in this order, and getPlugin and takeover search them in this order. On
	 * an equal takeover score the earlier one wins, because takeover replaces the best only on a
	 * strictly higher score.
	 */
	private static final Class<?>[] PLUGINS = {TinyidPlugin.class, SupersonicPlugin.class};

	private final List<BasePlugin> plugins = new ArrayList<BasePlugin>();
	private final Context context;
	private final DeviceIdentifiers deviceIdentifiers;
	private final CallbackCenter callbackCenter = new CallbackCenter();
	private final ApiManager apiManager;
	private final ActivityLifecycleHandler activityLifecycleHandler;

	public Galnofen(Activity activity, String apiUrl, JSONObject envars) throws Exception {
		context = activity.getApplicationContext();
		deviceIdentifiers = new DeviceIdentifiers(context);
		apiManager = new ApiManager(apiUrl, deviceIdentifiers.getInstallId().getId(), callbackCenter);
		// The handler gets the same list object that the loop below fills, so every plugin added
		// later still receives resume and pause.
		activityLifecycleHandler = new ActivityLifecycleHandler(activity, plugins);
		for (Class<?> type : PLUGINS) {
			Plugin annotation = type.getAnnotation(Plugin.class);
			// A plugin whose minimumOSVersion is above the running SDK_INT is skipped without
			// error. For example, minimumOSVersion 16 on SDK_INT 10 skips it.
			if (annotation.minimumOSVersion() > Build.VERSION.SDK_INT) continue;
			try {
				// An empty ensureExist means there is no dependency to check. Otherwise a missing
				// class skips this plugin instead of failing the whole start.
				if (!annotation.ensureExist().isEmpty()) Class.forName(annotation.ensureExist());
			} catch (ClassNotFoundException e) {
				continue;
			}
			// The plugin class needs a public no-argument constructor. Reflection failures
			// propagate out of this constructor.
			BasePlugin plugin = (BasePlugin) type.getConstructor().newInstance();
			plugin.attach(this);
			// attach runs before setEnvars, onEnvarsLoad and init, so the plugin can already reach
			// the services there. Envars are looked up by getName, for example "supersonic" for
			// SupersonicPlugin, and the plugin's defaults are used when there is no such object.
			JSONObject pluginEnvars = envars.optJSONObject(plugin.getName());
			plugin.setEnvars(pluginEnvars != null ? pluginEnvars : plugin.getDefaultEnvars());
			plugins.add(plugin);
			// onEnvarsLoad runs after the plugin is in the list, so getPlugin can already find it
			// from there.
			if (plugin instanceof EnvarsLifecycleCallback) ((EnvarsLifecycleCallback) plugin).onEnvarsLoad();
			// Plugins without preload are not initialised here.
			if (annotation.preload()) plugin.init();
		}
		activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleHandler);
	}

	/**
	 * Returns the first loaded plugin that is an instance of type, or null when that plugin was
	 * skipped at start.
	 */
	public <T> T getPlugin(Class<T> type) {
		for (BasePlugin plugin : plugins) {
			if (type.isInstance(plugin)) return type.cast(plugin);
		}
		return null;
	}

	public CallbackCenter getCallbackCenter() { return callbackCenter; }

	public ApiManager getApiManager() { return apiManager; }

	public ActivityLifecycleHandler getActivityLifecycleHandler() { return activityLifecycleHandler; }

	public DeviceIdentifiers getDeviceIdentifiers() { return deviceIdentifiers; }

	public boolean isOnline() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Returns false when there is no active network, and also when the active network is not
		// connected.
		return network != null && network.isConnected();
	}

	/**
	 * Loads the takeover on the available plugin with the highest availability score; when none
	 * is available the request's callback gets onFailTakeover.
	 */
	public void takeover(TakeoverRequest takeoverRequest) {
		TakeoverPlugin best = null;
		// Starting at -1 lets a plugin scoring 0 still be chosen. For example, a single available
		// plugin with score 0 is loaded, and with scores 1 and 0 the 1 wins.
		int bestScore = -1;
		for (BasePlugin plugin : plugins) {
			if (!(plugin instanceof TakeoverPlugin)) continue;
			TakeoverPlugin takeoverPlugin = (TakeoverPlugin) plugin;
			// Every TakeoverPlugin gets setDefaultValues, even one that then turns out
			// unavailable. Its return value is ignored, so each plugin sees the request as earlier
			// plugins left it.
			takeoverPlugin.setDefaultValues(takeoverRequest);
			if (!takeoverPlugin.isAvailable(takeoverRequest)) continue;
			int score = takeoverPlugin.getAvailability(takeoverRequest).getScore();
			if (score > bestScore) {
				best = takeoverPlugin;
				bestScore = score;
			}
		}
		if (best != null) {
			best.loadTakeover(takeoverRequest);
		} else {
			// The same exception is recorded on the event and passed to onFailTakeover.
			TakeoverException exception = ExceptionManager.newException(TakeoverException.class, "No Takeover Available");
			takeoverRequest.getTakeoverEvent().addException(exception);
			takeoverRequest.getCallback().onFailTakeover(takeoverRequest.getTakeoverEvent(), exception);
		}
	}
}
