package galnofen.android.impl.plugin.callbacks;

/** A plugin that wants to know when its envars are loaded or updated. */
public interface EnvarsLifecycleCallback {

	void onEnvarsLoad();

	void onEnvarsUpdate();
}
