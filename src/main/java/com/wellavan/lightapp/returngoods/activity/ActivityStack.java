/*
 * Holds a static, lazily created stack of open activities so they can be closed in groups: push
 * registers an activity, and each finish method calls finish on the chosen activities and drops
 * them from the stack.
 */
package com.wellavan.lightapp.returngoods.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity堆栈管理类
 */
public class ActivityStack {
	/**
	 * Activity堆栈
	 */
	private static Stack activities;
	/**
	 * 单例
	 */
	private static ActivityStack instance;

	/**
	 * 获取单例
	 */
	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	/**
	 * 入栈
	 */
	public void push(Activity activity) {
		if (activities == null)
			activities = new Stack<Activity>();
		activities.add(activity);
	}

	/**
	 * 指定Activity不出栈
	 * 
	 * @param activityClazzNames
	 *            不结束的Activity类
	 */
	public void finishAllExcept(List activityClazzNames) {
		List toFinish = new ArrayList();
		Activity activity;
		for (Object obj : activities) {
			activity = (Activity) obj;
			// Compares the exact runtime class, so a subclass of a listed class is still finished.
			if (activityClazzNames.contains(activity.getClass())) {
				continue;
			}
			activity.finish();
			toFinish.add(activity);
		}
		// Removal waits until after the loop because changing the stack while iterating it would
		// throw ConcurrentModificationException.
		activities.removeAll(toFinish);
		toFinish.clear();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		Activity activity;
		for (Object obj : activities) {
			activity = (Activity) obj;
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * 结束指定Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}
}
