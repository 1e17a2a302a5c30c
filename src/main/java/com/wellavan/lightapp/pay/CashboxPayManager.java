/*
 * Wraps the card-box payment SDK as one shared instance: it authorizes the app with the SDK before
 * payments and sends payment orders to the server. ensureToken checks an in-memory marker plus a
 * saved timestamp; when either is stale it runs SDK authorization, and TokenAuthCallback writes
 * the result back into token and the saved time. submitOrder sends the order on a
 * PayRequestThread, and PayOrderHandler then either reports a cash order or starts the card trade.
 * The global Config.config is shared with the SDK and is rebuilt whenever the logged-in account
 * differs from configAccount.
 */
package com.wellavan.lightapp.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.PrintPreference;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.pay.net.PayRequestThread;
import com.wellavan.lightapp.pay.net.protocol.SubmitPayOrderRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CashboxPayManager {

	// 盒子token验证回调
	public interface TokenListener {
		/**
		 * 盒子token验证开始
		 */
		public void onStart();

		/**
		 * 盒子token验证失败
		 * 
		 * @param result
		 *            失败信息
		 */
		public void onError(String result);

		/**
		 * 盒子token验证就绪
		 */
		public void onReady();
	}

	private static CashboxPayManager instance;

	private CashboxProxy proxy;

	Context context;

	String token;

	/**
	 * Account that the current Config.config was built for; getInstance compares it with the
	 * logged-in account.
	 */
	private String configAccount;

	private CashboxPayManager(Context context) {
		this.context = context.getApplicationContext();
		this.proxy = CashboxProxy.getInstance(this.context);
		// The static SDK config is set on construction and replaced when the logged-in
		// account changes.
		configure();
	}

	private void configure() {
		Config.config = new Config(LoginConfig.getInstance().ssoAccount, new PrintPreference());
		Config.config.setIboxMchtNo(LoginConfig.getInstance().ssoToken);
		configAccount = LoginConfig.getInstance().ssoAccount;
	}

	/**
	 * Not synchronized; the application context of the first context passed is kept for the
	 * lifetime of the process.
	 */
	public static CashboxPayManager getInstance(Context context) {
		if (instance == null) {
			instance = new CashboxPayManager(context);
		} else if (!TextUtils.equals(instance.configAccount, LoginConfig.getInstance().ssoAccount)) {
			instance.configure();
			instance.token = null;
		}
		return instance;
	}

	private boolean isTokenValid() {
		FileLog.writePayLog("开始验证盒子支付token");
		boolean result;
		long time = AppHelper.getLong(context, "last_token_get_time", 0);
		// Valid for 12 hours (43,200,000 ms) after the saved time, and only while this process
		// still holds a token. After a restart token is null, so authorization runs again even
		// inside the window. A missing saved time reads as 0 and always fails.
		if (System.currentTimeMillis() - time < 12L * 60L * 60L * 1000L && !TextUtils.isEmpty(token)) {
			result = true;
			FileLog.writePayLog("盒子支付token正常，无需再次验证");
		} else {
			result = false;
			FileLog.writePayLog("需要重新验证盒子支付token");
		}
		return result;
	}

	private void authenticate(final TokenListener callback) {
		FileLog.writePayLog("现在开始验证盒子支付token");
		try {
			// The outcome arrives later through TokenAuthCallback; only a config error thrown here
			// is reported synchronously.
			proxy.initAppInfo(Config.config, new TokenAuthCallback(this, callback));
		} catch (ConfigErrorException e) {
			e.printStackTrace();
			FileLog.writePayLog("授权认证失败，认证失败的原因" + e.getMessage());
			if (callback != null)
				callback.onError(e.getMessage());
			FileLog.writePayLog("授权认证失败，认证失败的原因===" + e.getMessage());
		}
	}

	/**
	 * 验证token
	 * 
	 * @param callback
	 *            回调接口
	 */
	public void ensureToken(final TokenListener callback) {
		// onStart is always called first; onReady then follows at once or after authorization.
		if (callback != null)
			callback.onStart();
		if (!isTokenValid()) {
			authenticate(callback);
		} else {
			if (callback != null)
				callback.onReady();
			Log.e("pay_tag", "token==" + token);
		}
	}

	public interface OrderCallback {
		void onSuccess(String orderId);

		void onFailure(String errorMsg);
	}

	/**
	 * Must run on a thread with a Looper, because the PayOrderHandler created here binds to it;
	 * amount is in cents.
	 */
	public void submitOrder(String orderCode, String customerCode, String remark, long amount, int priceType, int payChannel, final OrderCallback callback) {
		// This is the login token, not the SDK authorization marker held in the field.
		String token = LoginConfig.getInstance().getToken(context);
		String account = LoginConfig.getInstance().ssoAccount;
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		// Channel 1000 is sent as pay type "2", and any other channel as "1".
		String payType = payChannel != 1000 ? "1" : "2";
		SubmitPayOrderRequest request = new SubmitPayOrderRequest(token, customerCode, account, amount + "", "1", payType, orderCode, timestamp, remark);
		request.callback = callback;
		request.amount = amount;
		request.payChannel = payChannel;
		new PayRequestThread(new PayOrderHandler(this), request).start();
	}
}
