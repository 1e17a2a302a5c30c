/* Stand-in for the Cordova framework (modified fork, no registry serves it): what a plugin sees of its host. */
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/**
 * The host activity and the thread pool plugins run their work on.
 */
public interface CordovaInterface {

	Activity getActivity();

	ExecutorService getThreadPool();
}
