/*
 * Keeps each created activity until it is destroyed, so that removeAllActivities can finish every
 * screen that is still alive.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, so that a crash can finish them all.
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public synchronized void removeAllActivities() {
		// The loop runs over a copy, so a removal from the list during finish() cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		// The list is emptied at once. Later onActivityDestroyed calls for these activities find
		// nothing to remove.
		mActivities.clear();
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// This takes the same lock as removeAllActivities, so an add cannot interleave with a
		// clear.
		mActivities.add(activity);
	}

	@Override
	public synchronized void onActivityDestroyed(Activity activity) {
		mActivities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
