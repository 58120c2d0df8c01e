package galnofen.android.impl.plugin.anotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How the SDK loads a plugin: only when the ensureExist class is present and the OS version is
 * at least minimumOSVersion; init() at load when preload.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Plugin {

	String version();

	boolean preload() default false;

	String ensureExist() default "";

	int minimumOSVersion() default 0;
}
