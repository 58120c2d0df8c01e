package galnofen.android.impl;

/** An API call that failed, or a back end that could not be reached. */
public class ApiException extends Exception {

	public ApiException(String message) { super(message); }
}
