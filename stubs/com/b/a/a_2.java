/* Stand-in for the HTTP library bundled in the vendor pay SDK (xUtils-style, shortened names). The pay
 * service it talks to (the SDK's fixed host) can't be reached here, so it sends nothing: it answers the
 * SDK's calls itself from their parameters, on a worker thread, and reports the answer on the main
 * thread, as the service answers a payment that is never made. validatePay checks the order and gives
 * the payee, a deal token and the amount of each channel (no quick-pay card is bound); payForAlipay and
 * payForWeChat give the channel's QR code and the amounts to show; the payment stays unpaid, so
 * payForQuick is refused. a() gives the client whose cookies the SDK keeps, a(store) sets them. */
package com.b.a;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.welmerex.gaea.client.util.StringUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
	/** The deal tokens validatePay gave, with the order they are for. */
	private static final Map<String, String> deals = new ConcurrentHashMap<String, String>();

	private final DefaultHttpClient client = new DefaultHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpClient a() {
		return client;
	}

	/** Uses the given cookies for the requests (null keeps the client's own). */
	public a_2 a(CookieStore store) {
		if (store != null) {
			client.setCookieStore(store);
		}
		return this;
	}

	/** Answers a request of the pay SDK: the last part of the url names the call. */
	public <T> void a(final com.b.a.c.b.c_2.a method, final String url, final com.b.a.c.d params,
			final com.b.a.c.a.d<T> callback) {
		new Thread("a_2-request") {
			@Override
			public void run() {
				String body;
				Exception error = null;
				try {
					body = answer(url.substring(url.lastIndexOf('/') + 1), values(params)).toString();
				} catch (Exception e) {
					error = e;
					body = null;
				}
				deliver(callback, error == null ? 200 : 0, body, error);
			}
		}.start();
	}

	private static Map<String, String> values(com.b.a.c.d params) {
		Map<String, String> values = new HashMap<String, String>();
		if (params != null) {
			for (String[] p : params.getBodyParams()) {
				values.put(p[0], p[1] == null ? "" : p[1]);
			}
		}
		return values;
	}

	private static JSONObject answer(String call, Map<String, String> p) throws JSONException {
		if ("validatePay".equals(call)) {
			String[][] required = { { "appKey", "E001", "商户KEY不能为空" }, { "dealerCode", "E002", "经销商编号不能为空" },
					{ "orderId", "E003", "订单编号不能为空" } };
			for (String[] r : required) {
				if (empty(p.get(r[0]))) {
					return refused(r[1], r[2]);
				}
			}
			if (amount(p.get("payAmount")) < 10) {
				return refused("E004", "支付金额小于最小金额");
			}
			String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
			deals.put(token, p.get("orderId"));
			String amount = money(amount(p.get("payAmount")));
			JSONArray payments = new JSONArray();
			for (String type : new String[] { "BB", "WX", "KJ" }) {
				payments.put(new JSONObject().put("orderType", type).put("payAmount", amount).put("feeAmount", "0.00"));
			}
			JSONObject data = new JSONObject().put("payee", p.get("dealerCode")).put("accounts", p.get("appKey"))
					.put("dealToken", token).put("payments", payments).put("kjCards", new JSONArray());
			return new JSONObject().put("success", true).put("data", data);
		}
		if ("payForAlipay".equals(call) || "payForWeChat".equals(call)) {
			String order = deals.get(String.valueOf(p.get("dealToken")));
			if (order == null || !order.equals(p.get("orderId"))) {
				return refused("E005", "交易不存在");
			}
			double amount = amount(p.get("payAmount"));
			if (amount < 10) {
				return refused("E004", "支付金额小于最小金额");
			}
			String channel = "payForAlipay".equals(call) ? "alipay" : "wechat";
			Bitmap code = StringUtils.createQrCode(channel + ":" + p.get("dealToken") + ":" + money(amount), 300, 300);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			code.compress(Bitmap.CompressFormat.PNG, 100, png);
			String until = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
			JSONObject data = new JSONObject().put("picture", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
					.put("timeLong", until).put("showContents", "订单" + p.get("orderId"))
					.put("arrivalType", "0").put("ygJxsFee", "0.00").put("ygKsfFee", "0.00")
					.put("ygTotalFee", "0.00").put("ygArrivalAmount", money(amount)).put("ygGoodsAmount", money(amount));
			return new JSONObject().put("success", true).put("data", data);
		}
		// payForQuick and anything else: no payment is made
		return refused("E007", "支付未完成");
	}

	private static JSONObject refused(String code, String message) throws JSONException {
		return new JSONObject().put("success", false).put("message", message)
				.put("extra", new JSONObject().put("statusCode", code));
	}

	private static boolean empty(String value) {
		return value == null || value.length() == 0;
	}

	private static double amount(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	@SuppressWarnings("unchecked")
	private <T> void deliver(final com.b.a.c.a.d<T> callback, final int status, final String body, final Exception error) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callback.a(new com.b.a.c.e<T>((T) body, status));
				} else {
					String message = String.valueOf(error.getMessage());
					callback.a(new com.b.a.b.b(status, message, error), message);
				}
			}
		});
	}
}
