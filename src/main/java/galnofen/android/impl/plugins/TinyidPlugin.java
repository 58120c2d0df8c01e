/*
 * Exposes two API calls, tinyIdCreate and tinyIdFind. Each one stores the caller's callback in the
 * callback center and sends its key, plus the caller's context, inside a "cargo" object so the
 * response can be routed back to that callback. Both wrap any failure other than ApiException in
 * an ApiException.
 */
package galnofen.android.impl.plugins;

import java.util.HashMap;

import galnofen.android.CallbackContext;
import galnofen.android.impl.ApiException;
import galnofen.android.impl.ExceptionManager;
import galnofen.android.impl.callback.storage.Key;
import galnofen.android.impl.optout.ChildSafe;
import galnofen.android.impl.plugin.BaseSystemPlugin;
import galnofen.android.impl.plugin.anotations.Plugin;
import galnofen.android.impl.plugin.interfaces.SystemPlugin;
import galnofen.android.tinyid.CreateTinyIdCallback;
import galnofen.android.tinyid.FindTinyIdCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ChildSafe
@Plugin(version="5.6.0", preload=true)
public class TinyidPlugin extends BaseSystemPlugin implements SystemPlugin, galnofen.android.impl.plugin.interfaces.Plugin {

	@Override
	public void init() {}
	
	/**
	 * Execute an api call to create a tiny id.  
	 * 
	 * @param tinyIdCreateCallback
	 * @param callbackContext
	 * @param alsoInvokeCallbackCenter
	 * @throws ApiException
	 */
	public void create(CreateTinyIdCallback tinyIdCreateCallback, CallbackContext callbackContext, boolean alsoInvokeCallbackCenter) throws ApiException {
		try {
			// The callback passed in is replaced by the one the callback center returns for the
			// default and system channels, depending on alsoInvokeCallbackCenter; the returned one
			// is what gets stored.
			tinyIdCreateCallback = this.getCallbackCenter().getCallbackOnDefaultAndSystemChannel(CreateTinyIdCallback.class, tinyIdCreateCallback, alsoInvokeCallbackCenter);
			JSONObject cargo = new JSONObject();
			CallbackContext.bindToCargo(cargo, callbackContext);
			// Storing happens before the request is sent so the key can travel inside the cargo.
			Key tinyIdCreateCallbackKey = this.getCallbackCenter().storeCallback(tinyIdCreateCallback);
			tinyIdCreateCallbackKey.bindKeyToCargo(cargo);
			JSONObject request = new JSONObject();
			request.put("cargo", cargo);
			this.getGalnofenServices().getApiManager().execute("tinyIdCreate", request);
		} catch (ApiException e) { 
			// An ApiException passes through unchanged; anything else, such as a JSONException, is
			// wrapped so callers see one exception type.
			throw e; 
		} catch (Exception e) {
			throw ExceptionManager.wrapException(ApiException.class, e);
		}
	}
	
	/**
	 * Execute an api call to find a tiny id.
	 * 
	 * @param id
	 * @param tinyIdFindCallback
	 * @param callbackContext
	 * @param alsoInvokeCallbackCenter
	 * @throws ApiException
	 */
	public void find(final String id, FindTinyIdCallback tinyIdFindCallback, CallbackContext callbackContext, boolean alsoInvokeCallbackCenter) throws ApiException {
		try {
			tinyIdFindCallback = this.getCallbackCenter().getCallbackOnDefaultAndSystemChannel(FindTinyIdCallback.class, tinyIdFindCallback, alsoInvokeCallbackCenter);
			JSONObject cargo = new JSONObject();
			CallbackContext.bindToCargo(cargo, callbackContext);
			Key tinyIdFindCallbackKey = this.getCallbackCenter().storeCallback(tinyIdFindCallback);
			tinyIdFindCallbackKey.bindKeyToCargo(cargo);
			// The request starts from a map holding the searched id under "tinyId", then gains the
			// cargo; the cargo handling matches create.
			JSONObject request = new JSONObject(new HashMap<String, String>() {{put("tinyId", id);}});
			request.put("cargo", cargo);
			this.getGalnofenServices().getApiManager().execute("tinyIdFind", request);
		} catch (ApiException e) { 
			throw e; 
		} catch (Exception e) {
			throw ExceptionManager.wrapException(ApiException.class, e);
		}
	}
	
	
	@Override
	public JSONObject getDefaultEnvars() throws JSONException {
		// Returns no default settings, so envars start empty.
		return new JSONObject();
	}
}
