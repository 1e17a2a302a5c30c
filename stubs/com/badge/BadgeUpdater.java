/* Stand-in for a launcher-badge helper (unread count on the app icon). The stand-in has no launcher
 * to tell; it keeps the last count asked for (getCount()). */
package com.badge;

import android.app.Notification;
import android.content.Context;

public class BadgeUpdater {
	private static int count;

	public static synchronized void update(Notification notification, int notificationId, Context context,
			int count, int total) {
		BadgeUpdater.count = Math.max(0, count);
	}

	public static void applyCount(Notification notification, int notificationId, Context context, int count,
			int total) {
		update(notification, notificationId, context, count, total);
	}

	public static synchronized int getCount() {
		return count;
	}
}
