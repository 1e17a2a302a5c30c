/*
 * Keeps one shared registry of open activities, created on first use, that can be searched by
 * class, finished all at once, or finished one at a time. The stack exists only after the first
 * push, so push must run before contains, finishAll or remove.
 */
package com.wellavan.lightapp.sku.stack;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    /**
     * Static, so every caller of getInstance shares the same stack.
     */
    private static Stack activities = null;
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack();
        }
        activities.add(activity);
    }

    public boolean contains(Class oc) {
        Iterator iterator = activities.iterator();
        boolean vc;
        while (iterator.hasNext()) {
            // Matches only the exact runtime class, so subclasses of oc are not counted.
            vc = ((Activity) iterator.next()).getClass().equals(oc);
            if (vc) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            ((Activity) iterator.next()).finish();
        }
        // Cleared after finishing each activity so no finished activity stays listed.
        activities.clear();
    }

    public void remove(Activity activity) {
        if (activity != null) {
            // Removed before finish so the registry no longer lists it.
            activities.remove(activity);
            activity.finish();
        }
    }
}
