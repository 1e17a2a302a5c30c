/*
 * Keeps a process-wide record of open activities: each is pushed when registered, and the finish
 * methods close activities and drop them from the stack. The stack is created on the first push,
 * so the other methods need at least one push beforehand.
 */
package com.wellavan.lightapp.store.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**对打开的页面进行管理功能方法**/
public class ActivityStack{
	private static ActivityStack instance;
	private static Stack activities;
	
	public static ActivityStack getInstance(){
		if(instance == null){
			instance = new ActivityStack();
		}
		return instance;
	}
	
	/**
	 * 推入一个activity
	 *
	 * @param activity 要入栈的Activity
	 */
	public void push(Activity activity){
		if(activities == null){
			activities = new Stack();
		}
		activities.add(activity);
	}
	
	/**
	 * 关闭所有Activity
	 * 除了执行class集合内的Activity
	 *
	 * @param exceptClass 不需关闭的Activity类集合
	 */
	public void finishAllExcept(List exceptClass){
		// Finished activities are gathered and removed after the loop, since removing from the
		// stack mid-iteration would break the iterator.
		List deleteActivityList = new ArrayList();
		for(Iterator iterator = activities.iterator(); iterator.hasNext();){
			Activity activity = (Activity)iterator.next();
			
			// Matching uses the exact runtime class, so a subclass of an excepted class is still
			// closed.
			if(!exceptClass.contains(activity.getClass())){
				activity.finish();
				deleteActivityList.add(activity);
			}
		}
		activities.removeAll(deleteActivityList);
		deleteActivityList.clear();
	}
	
	/**
	 * 判断指定Activity是否已经打开
	 *
	 * @param activityClass 指定的Activity类
	 * @return boolean
	 */
	public boolean isOpen(Class activityClass){
		boolean isOpen = false;
		for (Iterator iterator = activities.iterator(); iterator.hasNext();){
			Activity activity = (Activity)iterator.next();
			
			// Exact class equality; stops at the first match.
			if (activity.getClass().equals(activityClass)){
				isOpen = true;
				break;
			}
		}
		return isOpen;
	}
	
	/**
	 * 关闭所有Activity
	 */
	public void finishAll(){
		for(Iterator iterator = activities.iterator(); iterator.hasNext();){
			Activity activity = (Activity)iterator.next();
			activity.finish();
		}
		activities.clear();
	}
	
	/**
	 * 关闭指定Activity
	 *
	 * @param activity 指定的Activity对象
	 */
	public void finishActivity(Activity activity){
		if(activity != null){
			// Removal tolerates an activity that was never pushed.
			activities.remove(activity);
			activity.finish();
		}
	}
}
