/*
 * Keeps the current activity and forwards resume and pause events. The Application calls
 * onActivityResumed and onActivityPaused; each records the activity as current and forwards it to
 * every plugin in the shared list, in list order. The other lifecycle callbacks do nothing. The
 * current activity starts as the one passed in, so it has a value before any resume.
 */
package galnofen.android.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import galnofen.android.impl.plugin.interfaces.Plugin;

import java.util.List;

/** Keeps the app's current activity, and hands its resumes and pauses to the plugins. */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private final List<? extends Plugin> plugins;
	private Activity currentActivity;

	public ActivityLifecycleHandler(Activity currentActivity, List<? extends Plugin> plugins) {
		this.currentActivity = currentActivity;
		this.plugins = plugins;
	}

	public Activity getCurrentActivity() { return currentActivity; }

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
		for (Plugin plugin : plugins) plugin.onResume(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// A paused activity also becomes current, so the current activity is whichever one was
		// last resumed or paused.
		currentActivity = activity;
		for (Plugin plugin : plugins) plugin.onPause(activity);
	}

	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	@Override public void onActivityStarted(Activity activity) {}
	@Override public void onActivityStopped(Activity activity) {}
	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	@Override public void onActivityDestroyed(Activity activity) {}
}
