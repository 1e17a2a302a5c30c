/*
 * Receives the card-box SDK authorization result for CashboxPayManager and forwards it to the
 * optional TokenListener. On success it marks the manager as authorized and saves the time, which
 * isTokenValid then accepts for 12 hours. On failure it passes the SDK error text to onError.
 */
package com.wellavan.lightapp.pay;

import android.util.Log;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.model.ErrorMsg;

import java.util.UUID;

class TokenAuthCallback implements IAuthCallback {

	final CashboxPayManager payManager;
	final CashboxPayManager.TokenListener callback;

	TokenAuthCallback(CashboxPayManager payManager, CashboxPayManager.TokenListener callback) {
		this.payManager = payManager;
		this.callback = callback;
	}

	@Override
	public void onAuthFail(ErrorMsg error) {
		FileLog.writePayLog("授权认证失败，认证失败的原因" + error.getErrorMsg());
		if (callback != null)
			callback.onError(error.getErrorMsg());
		FileLog.writePayLog("授权认证失败，认证失败的原因===" + error.getErrorMsg());
	}

	@Override
	public void onAuthSuccess() {
		FileLog.writePayLog("获取token成功");
		// The SDK supplies no token here, so a random UUID serves only as a non-empty marker. It
		// is set and the time saved before onReady, so a check made from inside onReady already
		// passes.
		payManager.token = UUID.randomUUID().toString();
		AppHelper.saveLong(payManager.context, "last_token_get_time", System.currentTimeMillis());
		Log.e("pay_tag", "token==" + payManager.token);
		FileLog.writePayLog("token==" + payManager.token);
		if (callback != null)
			callback.onReady();
		FileLog.writePayLog("token====" + payManager.token);
	}

}
