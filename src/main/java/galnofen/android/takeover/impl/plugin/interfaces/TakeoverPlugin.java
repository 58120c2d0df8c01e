/*
 * Galnofen.takeover calls setDefaultValues and then isAvailable on each plugin. It asks
 * getAvailability only of available plugins, and calls loadTakeover only on the highest score.
 */
package galnofen.android.takeover.impl.plugin.interfaces;

import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.impl.TakeoverRequest;

/** A plugin that can show takeovers. */
public interface TakeoverPlugin {

	/**
	 * Galnofen.takeover ignores the returned request, so changes must be made on the argument
	 * itself.
	 */
	TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest);

	boolean isAvailable(TakeoverRequest takeoverRequest);

	TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest);

	void loadTakeover(TakeoverRequest takeoverRequest);
}
