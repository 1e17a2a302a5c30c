/*
 * Relays the cash box SDK's trade outcome to the callback carried on a SubmitPayOrderResponse. A
 * failure passes the SDK error message to onFailure, and both success variants pass the
 * "outTradeNo" value to onSuccess. Each outcome is also written to the pay log, including when the
 * callback is null and nothing is relayed.
 */
package com.wellavan.lightapp.pay;

import android.util.Log;

import com.welmerex.gaea.client.util.FileLog;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderResponse;

class TradeResultCallback implements ITradeCallback {
	final PayOrderHandler payOrderHandler;
	final SubmitPayOrderResponse submitOrderResponse;

	TradeResultCallback(PayOrderHandler payOrderHandler,
			SubmitPayOrderResponse submitOrderResponse) {
		this.payOrderHandler = payOrderHandler;
		this.submitOrderResponse = submitOrderResponse;
	}

	@Override
	public void onTradeFail(ErrorMsg errMsg) {
		// Logged as "message[code]" both to logcat and to the pay log file.
		Log.d("pay_tag", errMsg.getErrorMsg() + "[" + errMsg.getErrorCode()
				+ "]");
		FileLog.writePayLog(errMsg.getErrorMsg() + "[" + errMsg.getErrorCode()
				+ "]");
		if (submitOrderResponse.callback != null) {
			FileLog.writePayLog("盒子支付失败，回调");
			submitOrderResponse.callback.onFailure(errMsg.getErrorMsg());
		} else {
			FileLog.writePayLog("盒子支付失败，回调为null");
		}
	}

	@Override
	public void onTradeSuccess(ParcelableMap parcelableMap) {
		FileLog.writePayLog("交易成功");
		Log.d("pay_tag", "交易成功");
		parcelableMap.get("cbTradeNo");

		String outTradeNo = parcelableMap.get("outTradeNo");

		if (submitOrderResponse.callback != null) {
			FileLog.writePayLog("盒子支付成功，回调");
			submitOrderResponse.callback.onSuccess(outTradeNo);
		} else {
			FileLog.writePayLog("盒子支付成功，回调为null");
		}
	}

	@Override
	public void onTradeSuccessWithSign(ParcelableMap parcelableMap,
			ParcelableBitmap parcelableBitmap) {
		FileLog.writePayLog("交易成功");
		Log.d("pay_tag", "交易成功");
		parcelableMap.get("cbTradeNo");
		String outTradeNo = parcelableMap.get("outTradeNo");

		if (submitOrderResponse.callback != null) {
			FileLog.writePayLog("盒子支付成功，回调");
			submitOrderResponse.callback.onSuccess(outTradeNo);
		} else {
			FileLog.writePayLog("盒子支付成功，回调为null");
		}
	}
}
