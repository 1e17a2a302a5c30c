/* Stand-in for the Cordova framework (modified fork, no registry serves it): the host side given to plugins. */
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands plugins the activity and one shared thread pool.
 */
public class CordovaInterfaceImpl implements CordovaInterface {

	private final Activity activity;
	private final ExecutorService threadPool;

	public CordovaInterfaceImpl(Activity activity) {
		this.activity = activity;
		this.threadPool = Executors.newCachedThreadPool();
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
