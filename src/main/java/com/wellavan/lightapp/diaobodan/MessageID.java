package com.wellavan.lightapp.diaobodan;

/**
 * Message ids of the transfer-order screens. The request ids are the request codes RequestThread
 * posts as msg.what; SUCCESS and FAILURE are the values it posts as msg.arg1.
 */
public final class MessageID {
	public static final int MSG_ID_DBD_DETAIL = 1025;
	public static final int MSG_ID_DBD_APPROVE = 1026;
	public static final int MSG_ID_DBD_DELETE = 1027;
	public static final int MSG_ID_DBD_CANCEL = 1031;
	public static final int MSG_ID_DBD_CONFIRM = 1032;
	public static final int MSG_ID_DBD_PRINT = 1033;

	public static final int SUCCESS = 0x7d1;
	public static final int FAILURE = 0x7d2;

	private MessageID() {
	}
}
