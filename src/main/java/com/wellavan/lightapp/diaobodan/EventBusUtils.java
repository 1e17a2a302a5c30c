package com.wellavan.lightapp.diaobodan;

import android.content.Context;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;

/**
 * Forwards the results of transfer-order actions to the other screens through EventCenter, so a
 * screen that shows the same order (the WeChat order check, the lists) can reload it.
 */
public final class EventBusUtils {
	public static final String EVENT_WEIXIN_CHECK_ORDER = "weixin_check_order";

	/** The message ids whose results are forwarded: the actions that change an order. */
	public static final int[] eventArray = new int[] { MessageID.MSG_ID_DBD_APPROVE,
			MessageID.MSG_ID_DBD_CANCEL, MessageID.MSG_ID_DBD_CONFIRM, MessageID.MSG_ID_DBD_DELETE };

	private EventBusUtils() {
	}

	/**
	 * Posts a copy of the handler message (what, arg1, arg2, obj) to every observer; the event's
	 * requestType carries the message id.
	 */
	public static void sendWeiXinCheckOrderEvent(Context context, int what, int arg1, int arg2, Object obj) {
		Message message = Message.obtain();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		EventCenter.EventMessage event = new EventCenter.EventMessage(EVENT_WEIXIN_CHECK_ORDER, message, null);
		event.requestType = what;
		EventCenter.getInstance().post(event);
	}
}
