package galnofen.android.takeover;

/** Why a takeover could not be shown. */
public class TakeoverException extends Exception {

	public TakeoverException(String message) { super(message); }
}
