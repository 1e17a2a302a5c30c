/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): callbacks of a message send. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

	/** A send: stored locally (onAttached), then sent or failed. */
	interface ISendMessageCallback {
		void onAttached(Message message);

		void onSuccess(Message message);

		void onError(Message message, RongIMClient.ErrorCode errorCode);
	}

	/** A send of a message with a file, which also reports upload progress. */
	interface ISendMediaMessageCallback extends ISendMessageCallback {
		void onProgress(Message message, int progress);

		void onCanceled(Message message);
	}
}
