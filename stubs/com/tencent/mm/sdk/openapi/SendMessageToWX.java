/* Stand-in for the old WeChat SDK: the request to share a message to a chat or to the moments
 * timeline, and its answer. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
