package galnofen.android.takeover;

/** The app's onLoadTakeover asked not to show the built-in view. */
public class TakeoverShowNotCalledException extends TakeoverException {

	public TakeoverShowNotCalledException(String plugin) { super(plugin); }
}
