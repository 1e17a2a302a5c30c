/*
 * Keeps one lazily created list of activities in push order, so they can be finished all together
 * or one at a time; null activities are never added.
 */
package com.wellavan.base.login;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {
	
	

	private ActivityStack()
	{
		
	}
	
	private static ActivityStack instance;

	private LinkedList<Activity> activities = new LinkedList<Activity>();
	
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}

		return instance;
	}

	public void pushActivity(Activity activity) {
		if (activity != null)
			this.activities.add(activity);
	}

	public void finishAll() {
		// Walking from the last index down lets remove(i) leave the lower indexes untouched, so
		// activities finish newest first.
		for (int i = this.activities.size() - 1; i > -1; i--) {
			Activity activity = this.activities.get(i);
			this.activities.remove(i);
			activity.finish();
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			this.activities.remove(activity);
			activity.finish();
		}
	}

}
