/* Stand-in for the old WeChat SDK: makes the link to the WeChat app. No WeChat app is reachable from
 * the stand-in: isWXAppInstalled() is false, sendReq keeps the request (getLastReq()) and answers
 * false, and handleIntent only reads an answer that a caller put into the intent as the extras
 * "wx_resp_errcode" (int), "wx_resp_errstr" and "wx_resp_transaction". */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	private static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(appId);
	}

	/** The last request any link was asked to send, or null. */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	static synchronized void keep(BaseReq req) {
		lastReq = req;
	}

	private static final class StandInApi implements IWXAPI {
		private String appId;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return appId != null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null) {
				return false;
			}
			keep(req);
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra("wx_resp_errcode")) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra("wx_resp_errcode", BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra("wx_resp_errstr");
			resp.transaction = intent.getStringExtra("wx_resp_transaction");
			handler.onResp(resp);
			return true;
		}
	}
}
