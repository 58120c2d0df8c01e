package galnofen.android.impl.optout;

/** Marks a plugin that is safe to run for children. */
public @interface ChildSafe {}
