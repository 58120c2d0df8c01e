package galnofen.android.impl.callback.storage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Keeps the callbacks of the calls in flight, each under a Key, and the callbacks that the app
 * registers for a callback type.
 */
public class CallbackCenter {

	private final Map<String, Object> stored = new HashMap<String, Object>();
	private final Map<Class<?>, List<Object>> registered = new HashMap<Class<?>, List<Object>>();

	public <T> void registerCallback(Class<T> type, T callback) {
		if (!registered.containsKey(type)) registered.put(type, new ArrayList<Object>());
		registered.get(type).add(callback);
	}

	/**
	 * The given callback, or, with alsoInvokeCallbackCenter, one that also calls each callback
	 * registered for the type.
	 */
	public <T> T getCallbackOnDefaultAndSystemChannel(Class<T> type, T callback, boolean alsoInvokeCallbackCenter) {
		if (!alsoInvokeCallbackCenter) return callback;
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (callback != null) method.invoke(callback, args);
			for (Object each : registered.getOrDefault(type, Collections.emptyList())) method.invoke(each, args);
			return null;
		}));
	}

	public synchronized Key storeCallback(Object callback) {
		Key key = new Key(UUID.randomUUID().toString());
		stored.put(key.id, callback);
		return key;
	}

	public synchronized Object takeCallback(JSONObject cargo) {
		return cargo == null ? null : stored.remove(cargo.optString(Key.CARGO_NAME));
	}
}
