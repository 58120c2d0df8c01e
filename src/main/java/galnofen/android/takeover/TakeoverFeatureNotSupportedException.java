package galnofen.android.takeover;

/** The requested feature is not one the plugin shows. */
public class TakeoverFeatureNotSupportedException extends TakeoverException {

	public TakeoverFeatureNotSupportedException(String feature) { super(feature); }
}
