/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton, so screens can
 * be pushed when they start and later finished in bulk or one by one.
 */
package com.wellavan.lightapp.sales.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 
 * activity管理类
 *
 */
public class ActivityStack {

	/**
	 * Created on the first push; the other methods expect push to have run before them.
	 */
	private static Stack activities;

	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		if (activities == null) {
			activities = new Stack<>();
		}
		activities.add(activity);
	}

	/**
	 * Finishes each activity whose exact class is not in the given list of classes; matches are
	 * collected and removed after the loop, since removing while iterating the stack would throw
	 * ConcurrentModificationException.
	 */
	public void finishAllExcept(List obj) {
		List list = new ArrayList<>();
		for (Activity activity : (Stack<Activity>) activities) {
			if (!obj.contains(activity.getClass())) {
				activity.finish();
				list.add(activity);
			}
		}
		activities.removeAll(list);
		list.clear();
	}

	/**
	 * Compares the exact runtime class, so a subclass of obj does not count.
	 */
	public boolean containsActivity(Class obj) {
		for (Activity activity : (Stack<Activity>) activities) {
			if (activity.getClass().equals(obj)) {
				return true;
			}
		}
		return false;
	}

	public void finishAll() {
		for (Activity activity : (Stack<Activity>) activities) {
			activity.finish();
		}
		activities.clear();
	}

	public void remove(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}
}
