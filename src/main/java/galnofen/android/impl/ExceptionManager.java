package galnofen.android.impl;

/**
 * Makes the SDK's exceptions by reflection on the class it is given; each has a (String)
 * constructor.
 */
public class ExceptionManager {

	public static <T extends Exception> T newException(Class<T> type, String message) {
		try {
			return type.getConstructor(String.class).newInstance(message);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}

	public static <T extends Exception> T wrapException(Class<T> type, Exception cause) {
		T exception = newException(type, String.valueOf(cause.getMessage()));
		exception.initCause(cause);
		return exception;
	}
}
