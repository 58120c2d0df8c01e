/*
 * Each Logger writes under one tag, the simple name of the class it was made for.
 */
package galnofen.android.impl.util;

import android.util.Log;

/** Writes through android.util.Log, tagged with the class's simple name. */
public class Logger {

	private final String tag;

	public Logger(Class<?> type) { this.tag = type.getSimpleName(); }

	/**
	 * Arguments fill the format as String.format does; for example, d("%d items", 3) logs "3
	 * items".
	 */
	public void d(String format, Object... args) { Log.d(tag, String.format(format, args)); }

	public void e(String message) { Log.e(tag, message); }

	/**
	 * A null message is logged as "null", with the stack trace attached.
	 */
	public void e(Exception exception) { Log.e(tag, String.valueOf(exception.getMessage()), exception); }
}
