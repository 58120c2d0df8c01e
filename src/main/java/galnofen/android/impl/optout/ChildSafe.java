package galnofen.android.impl.optout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a plugin that is safe to run for children. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ChildSafe {}
