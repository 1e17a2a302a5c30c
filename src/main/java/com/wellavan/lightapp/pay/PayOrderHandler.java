/*
 * Handles the server's answer to a submitted payment order on the Looper of the thread that called
 * submitOrder. An accepted cash order is reported as success at once. An accepted card order goes
 * to the card-box SDK for the card trade, whose outcome reaches TradeResultCallback. Refusals and
 * failed requests report onFailure, and when the response carries no callback only a log line is
 * written.
 */
package com.wellavan.lightapp.pay;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.FileLog;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.PayType;
import com.torderel.cashbox.minisdk.SignType;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderResponse;

class PayOrderHandler extends Handler {

	final CashboxPayManager manager;

	PayOrderHandler(CashboxPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// obj must be a SubmitPayOrderResponse; any other object fails this cast.
		SubmitPayOrderResponse response = (SubmitPayOrderResponse) msg.obj;
		if (response.isSuccess()) {
			// Return code "1" marks an accepted order; other codes pass the server's message to
			// onFailure.
			if ("1".equals(response.returnCode)) {
				if (response.payChannel != 1000) {
					// 盒子刷卡订单
					try {
						// The server's order fields are forwarded to the SDK as extra trade data.
						ParcelableMap map = new ParcelableMap();
						map.put("transactionId", response.transactionId);
						map.put("orderNo", response.orderId);
						map.put("orderTime", response.orderTime);
						map.put("callbackUrl", response.callbackUrl);
						map.put("resv", response.reserved);
						// The amount is in cents, sent as text (1234 for 12.34 yuan), with the
						// server's sign passed as an MD5-type signature.
						CashboxProxy.getInstance(manager.context).startTrading(PayType.TYPE_CARD, response.amount + "", response.orderId, response.transactionId, SignType.TYPE_MD5, response.sign,
								map, new TradeResultCallback(this, response));
					} catch (ConfigErrorException e) {
						e.printStackTrace();
						if (response.callback != null) {
							FileLog.writePayLog("盒子支付失败，回调");
							response.callback.onFailure(e.getMessage());
						} else {
							FileLog.writePayLog("盒子支付失败，回调为null");
						}
					}
				} else {
					// 现金订单
					if (response.callback != null) {
						FileLog.writePayLog("现金支付成功，回调");
						response.callback.onSuccess(response.orderId);
					} else {
						FileLog.writePayLog("现金支付成功，回调为null");
					}
				}
			} else {
				if (response.callback != null) {
					FileLog.writePayLog("预下单失败，回调");
					response.callback.onFailure(response.message);
				} else {
					FileLog.writePayLog("预下单失败，回调为null");
				}
			}
		} else {
			// When isSuccess is false, a fixed retry message is reported instead of a server
			// message.
			if (response.callback != null) {
				FileLog.writePayLog("预下单失败，回调");
				response.callback.onFailure("网络连接失败，请重试！");
			} else {
				FileLog.writePayLog("预下单失败，回调为null");
			}
		}
	}

}
