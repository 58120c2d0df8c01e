package galnofen.android.takeover;

import java.util.ArrayList;
import java.util.List;

/** What happened to a takeover request: the exceptions met, and whether it completed. */
public class TakeoverEvent {

	private final List<TakeoverException> exceptions = new ArrayList<TakeoverException>();
	private boolean completed = true;

	public void addException(TakeoverException exception) { exceptions.add(exception); }

	public List<TakeoverException> getExceptions() { return exceptions; }

	public boolean isCompleted() { return completed; }

	public void setCompleted(boolean completed) { this.completed = completed; }
}
