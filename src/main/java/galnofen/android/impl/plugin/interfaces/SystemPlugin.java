package galnofen.android.impl.plugin.interfaces;

/** A plugin of the SDK's own, which may use the callback center. */
public interface SystemPlugin extends Plugin {}
