/*
 * Stand-in for the app's own server, which can't be had: the collection (pay) paths
 * (lightapp/pay), served by the local stand-in server (see stubs/backend/README.md). No payment
 * is ever made: card and pay-code collections stay unpaid unless a test marks them paid itself
 * ("paid": true on the stored pay order or receipt); cash, handed over in person, is recorded as
 * collected.
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Seeded: "pay_accounts" (the company's cash-box merchant: app_code, mcht_no). Saved as the app
 * posts them: "pay_orders" (order_no is the bill paid, order_amount in fen, pay_type 1 card,
 * 2 cash); cash on a sales order adds to its receiveAmount (fen), cash on a delivery
 * ("cx_distributions", by bill_no) is written off it and stored as its receipt in "cx_receipts"
 * (bill_id the delivery's bill number, as its 收款记录 asks). The pay-code paths read the
 * receipts of van sales ("cx_receipts").
 */
public class PayRoutes implements Routes {

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on("/client/v1/getPayInfo.action", r -> {
			JSONObject account = store.find("pay_accounts", "tenant_id", server.user(r).optString("tenant_id"));
			if (account == null) {
				return BackendServer.fail("未开通收款");
			}
			// The app decrypts both with its own CryptoUtil; reached by reflection like the login's.
			return BackendServer.ok(new JSONObject().put("appcode", encrypt(account.optString("app_code")))
					.put("iboxMchtNo", encrypt(account.optString("mcht_no"))));
		});
		server.on("/client/v1/submitPayOrder.action", r -> {
			long amount;
			try {
				amount = Long.parseLong(r.param("params.order_amount", ""));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				return BackendServer.fail("收款金额不正确");
			}
			if (r.param("params.order_no", "").length() == 0) {
				return BackendServer.fail("单据不存在");
			}
			JSONObject order = new JSONObject();
			for (String k : new String[] {"app_id", "app_code", "order_type", "pay_type", "order_no", "order_time", "ext_content"}) {
				order.put(k, r.param("params." + k, ""));
			}
			order.put("order_amount", String.valueOf(amount)).put("emp_id", server.user(r).optString("id"))
					.put("paid", "2".equals(order.optString("pay_type")));
			store.save("pay_orders", order);
			// cash collected on a sales order adds to what the order has received (in fen)
			JSONObject bill = store.find("orders", "id", order.optString("order_no"));
			if (bill != null && order.optBoolean("paid")) {
				long received;
				try {
					received = Long.parseLong(bill.optString("receiveAmount", "0"));
				} catch (NumberFormatException e) {
					received = 0;
				}
				store.save("orders", bill.put("receiveAmount", String.valueOf(received + amount)));
			}
			// cash collected on a delivery (配送, by its bill number) is written off it and is one of its receipts
			JSONObject delivery = store.find("cx_distributions", "bill_no", order.optString("order_no"));
			if (delivery != null && order.optBoolean("paid")) {
				double written = delivery.optDouble("write_off_amount", 0) + amount / 100.0;
				store.save("cx_distributions", delivery.put("write_off_amount", String.valueOf(written))
						.put("un_write_off_amount", String.valueOf(delivery.optDouble("total_amount", 0) - written)));
				JSONObject receipt = new JSONObject().put("bill_id", delivery.optString("bill_no"))
						.put("bill_type", delivery.optString("bill_type")).put("billamount", String.valueOf(amount / 100.0))
						.put("pay_type", "0").put("receivetime", BackendServer.formatTime(System.currentTimeMillis()));
				store.save("cx_receipts", receipt);
				receipt.put("receiveno", "SK" + receipt.getString("id"));
			}
			return new JSONObject().put("code", "1").put("message", "").put("order_id", order.getString("id"))
					.put("sign", "").put("transactionId", "T" + order.getString("id"))
					.put("orderTime", order.optString("order_time")).put("callbackUrl", "").put("resv", "").toString();
		});
		server.on("/client/v1/checkPayResult.action", r -> {
			for (JSONObject o : store.findAll("pay_orders", "order_no", r.param("params.order_no", ""))) {
				if (o.optBoolean("paid")) {
					return BackendServer.ok(null);
				}
			}
			return BackendServer.fail("未支付");
		});
		server.on("/client/v1/getPayResult.action", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject o : store.findAll("pay_orders", "order_no", r.param("params.order_no", ""))) {
				if (o.optBoolean("paid")) {
					data.put(new JSONObject().put("id", o.getString("id")).put("payTime", o.optString("order_time"))
							.put("orderAdmount", o.optString("order_amount")).put("extContent", o.optString("ext_content"))
							.put("payType", o.optString("pay_type")));
				}
			}
			return BackendServer.ok(data);
		});

		// ---- pay code of a van-sales receipt ----
		server.on(VanSalesRoutes.V2 + "huoQuZhiFuErWeiMa.action", r -> {
			JSONObject receipt = store.find("cx_receipts", "id", r.param("data.receiveId", ""));
			if (receipt == null) {
				return BackendServer.fail("收款单不存在");
			}
			JSONObject slip = store.find("cx_sales", "id", receipt.optString("bill_id"));
			JSONObject account = store.find("cx_accounts", "account_id", receipt.optString("pay_type"));
			return BackendServer.ok(new JSONObject().put("bill_id", receipt.optString("bill_id"))
					.put("amount", receipt.optString("billamount"))
					.put("qrcode_info", server.baseUrl() + "/pay/code/" + receipt.getString("id"))
					.put("pay_type", account == null ? "" : account.optString("pay_type"))
					.put("refresh_interval", "3000").put("cm_name", slip == null ? "" : slip.optString("cm_name")));
		});
		server.on(VanSalesRoutes.V2 + "huoQuZhiFuJieGuo.action", r -> {
			JSONObject receipt = store.find("cx_receipts", "id", r.param("data.receiveId", ""));
			if (receipt == null) {
				return BackendServer.fail("收款单不存在");
			}
			return BackendServer.ok(new JSONObject().put("id", receipt.getString("id"))
					.put("pay_status", receipt.optBoolean("paid") ? "1" : "0").put("refund_status", "0")
					.put("pay_third_flow", receipt.optBoolean("paid") ? "P" + receipt.getString("id") : ""));
		});
	}

	/** The text as the app's CryptoUtil (default key) encrypts it. */
	static String encrypt(String plain) throws Exception {
		Class<?> c = Class.forName("com.wellavan.base.login.util.CryptoUtil");
		Object util = c.getConstructor().newInstance();
		return (String) c.getMethod("encrypt", String.class).invoke(util, plain);
	}
}
