package galnofen.android.impl.plugin;

import galnofen.android.impl.callback.storage.CallbackCenter;

/** A plugin of the SDK's own, with the callback center. */
public abstract class BaseSystemPlugin extends BasePlugin {

	public CallbackCenter getCallbackCenter() { return getGalnofenServices().getCallbackCenter(); }
}
