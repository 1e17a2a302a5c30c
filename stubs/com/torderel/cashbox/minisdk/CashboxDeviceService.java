/* Stand-in for the vendor's cash box device service (the other end of ICashboxManager). No cash box
 * is attached: unless a test binds one with setBound(true), authorisation fails ("no cash box
 * bound"); a trade always answers unpaid (onTradeFail) unless a test's own call setPaid(true) marks
 * the box as taking the payment. Card reads fail. It keeps each app's config and the last trade
 * request (getLastTrade()). Callbacks reach the caller on the main thread. */
package com.torderel.cashbox.minisdk;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

import java.util.HashMap;
import java.util.Map;

public final class CashboxDeviceService extends ICashboxManager.Stub {
	private static final int OK = 0;
	private static final int CONFIG_ERROR = -1;
	private static final int ILLEGAL_PARAMS = -2;

	private static CashboxDeviceService instance;
	private static boolean bound;
	private static boolean paid;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Config> configs = new HashMap<String, Config>();
	private ParcelableMap lastTrade;
	private int tradeCount;

	private CashboxDeviceService() {
	}

	public static synchronized CashboxDeviceService getInstance() {
		if (instance == null) {
			instance = new CashboxDeviceService();
		}
		return instance;
	}

	/** For tests: whether a cash box is bound (authorisation passes). */
	public static synchronized void setBound(boolean isBound) {
		bound = isBound;
	}

	/** For tests only: whether the box takes the payment of the next trades. */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The last trade asked for (package, payType, amount, outTradeNo, remark), or null. */
	public synchronized ParcelableMap getLastTrade() {
		return lastTrade;
	}

	private static synchronized boolean isBound() {
		return bound;
	}

	private static synchronized boolean isPaid() {
		return paid;
	}

	private static boolean validConfig(Config config) {
		return config != null && !TextUtils.isEmpty(config.getAppCode());
	}

	@Override
	public int authCashbox(String packageName, final AuthCallback callback) {
		if (!validConfig(configs.get(packageName))) {
			return CONFIG_ERROR;
		}
		answerAuth(callback, null);
		return OK;
	}

	@Override
	public int initAppInfo(String packageName, Config config) {
		if (!validConfig(config)) {
			return CONFIG_ERROR;
		}
		configs.put(packageName, config);
		return OK;
	}

	@Override
	public int initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) {
		if (!validConfig(config)) {
			answerAuth(callback, new ErrorMsg(ErrorMsg.CODE_DEVICE_AUTH_AUTHENED_FAILED,
					"Config Error please check the Config of AppCode&&UserId"));
			return CONFIG_ERROR;
		}
		configs.put(packageName, config);
		answerAuth(callback, null);
		return OK;
	}

	/** Answers an auth request: the given error, or by whether a box is bound. */
	private void answerAuth(final AuthCallback callback, final ErrorMsg error) {
		if (callback == null) {
			return;
		}
		final ErrorMsg result = error != null ? error : (isBound() ? null
				: new ErrorMsg(ErrorMsg.CODE_DEVICE_AUTH_HAVENT_BIND, "No cash box is bound to this device"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (result == null) {
						callback.onAuthSuccess();
					} else {
						callback.onAuthFail(result);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public synchronized int startTrading(String packageName, int payType, String amount, String outTradeNo,
			String remark, int signType, String signRequestUrl, ParcelableMap additionalMap, TradeCallback callback) {
		if (!validConfig(configs.get(packageName))) {
			return CONFIG_ERROR;
		}
		ParcelableMap request = new ParcelableMap();
		request.put("package", packageName);
		request.put("payType", String.valueOf(payType));
		request.put("amount", amount);
		request.put(ParcelableMap.PARTNER_TRADE_NO, outTradeNo);
		request.put("remark", remark);
		lastTrade = request;
		ParcelableMap result = null;
		if (isBound() && isPaid()) {
			result = new ParcelableMap();
			result.put(ParcelableMap.PARTNER_TRADE_NO, outTradeNo);
			result.put(ParcelableMap.CB_TRADE_NO, "CB" + System.currentTimeMillis() + (++tradeCount));
			result.put("amount", amount);
		}
		answerTrade(callback, result);
		return OK;
	}

	@Override
	public int cancelTrading(String packageName, String signRequestUrl, String orgOutTradeNo, String orgCbTradeNo,
			String outTradeNo, String remark, int signType, ParcelableMap additionalMap, TradeCallback callback) {
		if (!validConfig(configs.get(packageName))) {
			return CONFIG_ERROR;
		}
		if (TextUtils.isEmpty(orgOutTradeNo) && TextUtils.isEmpty(orgCbTradeNo)) {
			return ILLEGAL_PARAMS;
		}
		answerTrade(callback, null);
		return OK;
	}

	/** Answers a trade: paid with the result map, or unpaid when it is null. */
	private void answerTrade(final TradeCallback callback, final ParcelableMap result) {
		if (callback == null) {
			return;
		}
		final boolean connected = isBound();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (result != null) {
						callback.onTradeSuccess(result);
					} else if (!connected) {
						callback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_FAILED, "No cash box is connected"));
					} else {
						callback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_USR_CANCELED, "The trade was not paid"));
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int showTradeDetail(String packageName, String signRequestUrl, String appCode, String userId, int signType,
			String detailParam, ParcelableMap additionalMap) {
		if (!validConfig(configs.get(packageName))) {
			return CONFIG_ERROR;
		}
		return OK;
	}

	@Override
	public int fetchCardInfo(FetchCardInfoCallback callback) {
		answerCard(callback);
		return OK;
	}

	@Override
	public int fetchM1CardInfo(int keyType, String keyValue, int sector, String extraParam,
			FetchCardInfoCallback callback) {
		answerCard(callback);
		return OK;
	}

	private void answerCard(final FetchCardInfoCallback callback) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onFetchCardInfoFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_FAILED, "No card reader is connected"));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
