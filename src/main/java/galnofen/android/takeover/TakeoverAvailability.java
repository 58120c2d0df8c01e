package galnofen.android.takeover;

/** How well a plugin can serve a takeover request; the highest score is loaded. */
public class TakeoverAvailability {

	private final int score;

	public TakeoverAvailability(int score, boolean cacheable) { this.score = score; }

	public int getScore() { return score; }
}
