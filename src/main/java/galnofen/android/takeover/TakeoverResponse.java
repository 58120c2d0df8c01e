/*
 * Starts as true, so the built-in view is shown unless onLoadTakeover sets it to false.
 */
package galnofen.android.takeover;

/** The app's answer to onLoadTakeover. */
public class TakeoverResponse {

	private boolean showBuiltInView = true;

	public boolean isShowBuiltInView() { return showBuiltInView; }

	public void setShowBuiltInView(boolean showBuiltInView) { this.showBuiltInView = showBuiltInView; }
}
