package com.wellavan.lightapp.kehu.loader;

import android.content.Context;

import com.welmerex.gaea.client.view.ConfirmDialog;

/**
 * The offline-data side of the customer loader for the screens that report through SyncCallback
 * (start: onSyncComplete, end: onSyncStatus with 0 unchanged, 1 loaded, 2 failed); the work is
 * done by com.wellavan.lightapp.kehu.customer.CustomerLoader.
 */
public class CustomerLoader {

	/** The warning shown when a customer is set to "terminated". */
	public static ConfirmDialog dialog;

	/** Told whether the sync succeeded and whether it ran online. */
	public interface OnCompleteRunnable {
		void run(boolean result, boolean isonline);
	}

	static com.wellavan.lightapp.kehu.customer.CustomerLoader.LoadCallback adapt(final SyncCallback callback) {
		return new com.wellavan.lightapp.kehu.customer.CustomerLoader.LoadCallback() {
			@Override
			public void onLoadStart() {
				if (callback != null) {
					callback.onSyncComplete();
				}
			}

			@Override
			public void onLoaded(int result) {
				if (callback != null) {
					callback.onSyncStatus(result);
				}
			}
		};
	}

	/** Checks the offline data for changes and loads them. */
	public static void load(Context context, boolean timeCheck, boolean listViewPull, SyncCallback callback) {
		com.wellavan.lightapp.kehu.customer.CustomerLoader.load(context, timeCheck, listViewPull, adapt(callback));
	}

	public static void loadOfflineData(Context context, boolean timeCheck, boolean listViewPull, SyncCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	public static void syncData(Context context, boolean timeCheck, boolean listViewPull, SyncCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	/** Downloads the offline data (all of it when refresh). */
	public static void syncData(Context context, boolean refresh, SyncCallback callback) {
		com.wellavan.lightapp.kehu.customer.CustomerLoader.load(context, refresh, adapt(callback));
	}

	public static void sync(Context context, boolean timeCheck, boolean listViewPull, final OnCompleteRunnable done) {
		com.wellavan.lightapp.kehu.customer.CustomerLoader.load(context, timeCheck, listViewPull,
				new com.wellavan.lightapp.kehu.customer.CustomerLoader.LoadCallback() {
					@Override
					public void onLoadStart() {
					}

					@Override
					public void onLoaded(int result) {
						if (done != null) {
							done.run(result != 2, result != 2);
						}
					}
				});
	}

	public static boolean isValidCustomer(Context context, String cmId) {
		return com.wellavan.lightapp.kehu.customer.CustomerLoader.isValidCustomer(context, cmId);
	}

	public static boolean checkCustomerAccess(Context context, String cmId) {
		return isValidCustomer(context, cmId);
	}
}
