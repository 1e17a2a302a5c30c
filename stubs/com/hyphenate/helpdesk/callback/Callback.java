/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): result of a call. */
package com.hyphenate.helpdesk.callback;

public interface Callback {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
