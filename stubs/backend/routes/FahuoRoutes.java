/*
 * Stand-in for the app's own server, which can't be had: the paths of shipping (lightapp/fahuo),
 * served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders to ship are the approved or partly sent sales orders of "orders" (orderStatus "1" or
 * "4", see OrderRoutes); the shipping notes are kept in "std_deliveries" (sent_no, order_id,
 * sent_time, sent_emp, sent_emp_name, storehouse, hc_status "0", token, prods[{id,
 * order_detail_id, num, unit}]): seeded, and stored by the save. The replies carry code/message at
 * the top level, as the fahuo parsers read them. Pages are numbered from 0, as the app sends them.
 * An order line's "sent_num" is what is left to ship of it (the ship screen's pending count).
 */
public class FahuoRoutes implements Routes {

	static final String P = "/app/std_order/mvc/delivery/";
	private static final String NOTES = "std_deliveries";
	private static final int PAGE_SIZE = 20;

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(P + "getOrderList.do", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : toShip(store)) {
				if (has(r, "cm_id", o.optString("cmId")) && has(r, "emp", o.optString("submitEmpId"))
						&& contains(r, "orderNo", o.optString("orderNo"))
						&& inRange(r, "order_date_begin", "order_date_end", o.optString("orderDate"))) {
					found.add(o);
				}
			}
			JSONArray data = new JSONArray();
			for (JSONObject o : Store.page(found, r.intParam("currentPage", 0) + 1, PAGE_SIZE)) {
				JSONArray products = o.optJSONArray("products");
				data.put(new JSONObject().put("order_id", o.getString("id")).put("order_no", o.optString("orderNo"))
						.put("cm_name", o.optString("cmName")).put("amount", o.optString("orderAmount"))
						.put("emp_name", o.optString("submitEmpName")).put("submit_name", o.optString("submitEmpName"))
						.put("submit_time", o.optString("submitTime"))
						.put("prod_num", String.valueOf(products == null ? 0 : products.length()))
						.put("status_code", o.optString("orderStatus"))
						.put("status_name", "4".equals(o.optString("orderStatus")) ? "部分发货" : "待发货"));
			}
			return list(found.size(), data);
		});

		server.on(P + "getOrderDetail.do", r -> {
			JSONObject o = store.find("orders", "id", r.param("orderId", ""));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			JSONObject customer = store.find("customers", "id", o.optString("cmId"));
			JSONArray prods = new JSONArray();
			JSONArray products = o.optJSONArray("products");
			for (int i = 0; products != null && i < products.length(); i++) {
				JSONObject p = products.getJSONObject(i);
				String detailId = o.getString("id") + "-" + i;
				prods.put(new JSONObject().put("id", p.optString("id")).put("order_detail_id", detailId)
						.put("name", p.optString("name")).put("name_spec", p.optString("spec"))
						.put("order_num", p.optString("confirmCount")).put("order_price", p.optString("orderPrice"))
						.put("sent_num", String.valueOf(p.optDouble("confirmCount", 0) - sent(store, o.getString("id"), detailId)))
						.put("store_num", String.valueOf(stock(store, p.optString("id"), o.optString("storehouse"))))
						.put("sent_amount", "").put("unit_id", p.optString("input_unit"))
						.put("unit_name", p.optString("input_unit_name")));
			}
			JSONObject d = new JSONObject().put("order_id", o.getString("id")).put("order_no", o.optString("orderNo"))
					.put("cm_id", o.optString("cmId")).put("cm_name", o.optString("cmName"))
					.put("consignment_date", o.optString("consignmentDate")).put("emp", o.optString("submitEmpName"))
					.put("submit_emp", o.optString("submitEmpName")).put("submit_time", o.optString("submitTime"))
					.put("modifytimestr", o.optString("createTimeStr")).put("remark", o.optString("remarks"))
					.put("storehouse", o.optString("storehouse")).put("storehousename", o.optString("storehouseName"))
					.put("prod_num", String.valueOf(prods.length()))
					.put("receive_name", customer == null ? "" : customer.optString("linkman"))
					.put("receive_phone", customer == null ? "" : customer.optString("mobile"))
					.put("receive_addr", customer == null ? "" : customer.optString("address"))
					.put("prods", prods);
			return BackendServer.ok(new JSONArray().put(d));
		});

		server.on(P + "saveDelivery.do", r -> save(server, store, r));

		server.on(P + "getDeliveryList.do", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject n : store.list(NOTES)) {
				JSONObject o = store.find("orders", "id", n.optString("order_id"));
				if (has(r, "cm_id", o == null ? "" : o.optString("cmId")) && has(r, "hcStatus", n.optString("hc_status"))
						&& has(r, "sentEmp", n.optString("sent_emp")) && contains(r, "sentNo", n.optString("sent_no"))
						&& contains(r, "orderNo", o == null ? "" : o.optString("orderNo"))
						&& inRange(r, "sent_date_begin", "sent_date_end", n.optString("sent_time"))) {
					found.add(n);
				}
			}
			JSONArray data = new JSONArray();
			for (JSONObject n : Store.page(found, r.intParam("currentPage", 0) + 1, PAGE_SIZE)) {
				JSONObject o = store.find("orders", "id", n.optString("order_id"));
				JSONArray prods = n.optJSONArray("prods");
				data.put(new JSONObject().put("sent_id", n.getString("id")).put("sent_no", n.optString("sent_no"))
						.put("order_no", o == null ? "" : o.optString("orderNo")).put("cm_name", o == null ? "" : o.optString("cmName"))
						.put("sent_time", n.optString("sent_time")).put("sent_emp_name", n.optString("sent_emp_name"))
						.put("sent_amount", amount(o, n)).put("prod_num", String.valueOf(prods == null ? 0 : prods.length())));
			}
			JSONObject out = new JSONObject(list(found.size(), data));
			out.put("pendingCount", String.valueOf(toShip(store).size()));
			return out.toString();
		});

		server.on(P + "getDeliveryDetail.do", r -> {
			JSONObject n = store.find(NOTES, "id", r.param("sentId", ""));
			if (n == null) {
				return BackendServer.fail("发货单不存在");
			}
			JSONObject o = store.find("orders", "id", n.optString("order_id"));
			JSONObject customer = o == null ? null : store.find("customers", "id", o.optString("cmId"));
			JSONObject house = store.find("storehouses", "id", n.optString("storehouse"));
			JSONArray prods = new JSONArray();
			JSONArray lines = n.optJSONArray("prods");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				JSONObject p = store.find("products", "id", l.optString("id"));
				JSONObject line = null;
				for (int j = 0; o != null && o.optJSONArray("products") != null && j < o.getJSONArray("products").length(); j++) {
					if ((o.getString("id") + "-" + j).equals(l.optString("order_detail_id"))) {
						line = o.getJSONArray("products").getJSONObject(j);
					}
				}
				String price = line != null ? line.optString("orderPrice") : p == null ? "" : p.optString("price");
				prods.put(new JSONObject().put("id", l.optString("id")).put("name", p == null ? "" : p.optString("name"))
						.put("name_spec", p == null ? "" : p.optString("spec")).put("order_num", l.optString("num"))
						.put("sent_num", l.optString("num")).put("unit_name", line != null ? line.optString("input_unit_name") : p == null ? "" : p.optString("unit"))
						.put("order_price", price)
						.put("sent_amount", String.format(java.util.Locale.ROOT, "%.2f", l.optDouble("num", 0) * (price.length() == 0 ? 0 : Double.parseDouble(price)))));
			}
			JSONObject d = new JSONObject().put("sent_id", n.getString("id")).put("sent_no", n.optString("sent_no"))
					.put("sent_time", n.optString("sent_time")).put("sent_emp_name", n.optString("sent_emp_name"))
					.put("hc_status", n.optString("hc_status")).put("storehouse", n.optString("storehouse"))
					.put("storehousename", house == null ? "" : house.optString("name"))
					.put("order_no", o == null ? "" : o.optString("orderNo")).put("cm_id", o == null ? "" : o.optString("cmId"))
					.put("cm_name", o == null ? "" : o.optString("cmName")).put("emp", o == null ? "" : o.optString("submitEmpName"))
					.put("send_amount", amount(o, n)).put("debt_amount", amount(o, n)).put("write_off_amount", "0")
					.put("prod_num", String.valueOf(prods.length()))
					.put("receive_name", customer == null ? "" : customer.optString("linkman"))
					.put("receive_phone", customer == null ? "" : customer.optString("mobile"))
					.put("receive_addr", customer == null ? "" : customer.optString("address"))
					.put("prods", prods);
			return BackendServer.ok(new JSONArray().put(d));
		});
	}

	/** Stores a shipping note for the order; a token already saved answers its note again. */
	private static String save(BackendServer server, Store store, Request r) throws JSONException {
		String token = r.param("token", "");
		JSONObject done = token.length() == 0 ? null : store.find(NOTES, "token", token);
		if (done != null) {
			return new JSONObject().put("code", "1").put("message", "").put("sentId", done.getString("id")).toString();
		}
		JSONObject o = store.find("orders", "id", r.param("orderId", ""));
		if (o == null || !("1".equals(o.optString("orderStatus")) || "4".equals(o.optString("orderStatus")))) {
			return BackendServer.fail("订单不是待发货状态");
		}
		if (r.param("sent_user_id", "").length() == 0) {
			return BackendServer.fail("请选择发货人");
		}
		JSONArray lines = new JSONArray();
		JSONArray prods = new JSONArray(r.param("prods", "[]"));
		for (int i = 0; i < prods.length(); i++) {
			if (prods.getJSONObject(i).optDouble("num", 0) > 0) {
				lines.put(prods.getJSONObject(i));
			}
		}
		if (lines.length() == 0) {
			return BackendServer.fail("请填写发货数量");
		}
		JSONObject emp = store.find("employees", "id", r.param("sent_user_id"));
		JSONObject n = new JSONObject().put("order_id", o.getString("id")).put("token", token)
				.put("sent_no", "FH" + BackendServer.formatTime(System.currentTimeMillis()).substring(0, 10).replace("-", "") + store.newId())
				.put("sent_time", BackendServer.formatTime(System.currentTimeMillis()))
				.put("sent_emp", r.param("sent_user_id")).put("sent_emp_name", emp == null ? "" : emp.optString("name"))
				.put("storehouse", r.param("storehouse", o.optString("storehouse"))).put("hc_status", "0").put("prods", lines);
		store.save(NOTES, n);
		boolean all = true;
		JSONArray products = o.optJSONArray("products");
		for (int i = 0; products != null && i < products.length(); i++) {
			double ordered = products.getJSONObject(i).optDouble("confirmCount", 0);
			all &= sent(store, o.getString("id"), o.getString("id") + "-" + i) >= ordered;
		}
		o.put("orderStatus", all ? "3" : "4");
		store.save("orders", o);
		return new JSONObject().put("code", "1").put("message", "").put("sentId", n.getString("id")).toString();
	}

	private static List<JSONObject> toShip(Store store) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : store.list("orders")) {
			if ("1".equals(o.optString("orderStatus")) || "4".equals(o.optString("orderStatus"))) {
				found.add(o);
			}
		}
		return found;
	}

	/** What the shipping notes of the order sent of one order line. */
	private static double sent(Store store, String orderId, String detailId) throws JSONException {
		double total = 0;
		for (JSONObject n : store.findAll(NOTES, "order_id", orderId)) {
			JSONArray lines = n.optJSONArray("prods");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				if (detailId.equals(lines.getJSONObject(i).optString("order_detail_id"))) {
					total += lines.getJSONObject(i).optDouble("num", 0);
				}
			}
		}
		return total;
	}

	/** The note's value at the order's prices. */
	private static String amount(JSONObject order, JSONObject note) throws JSONException {
		double total = 0;
		JSONArray lines = note.optJSONArray("prods");
		JSONArray products = order == null ? null : order.optJSONArray("products");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			for (int j = 0; products != null && j < products.length(); j++) {
				if (l.optString("id").equals(products.getJSONObject(j).optString("id"))) {
					total += l.optDouble("num", 0) * products.getJSONObject(j).optDouble("orderPrice", 0);
					break;
				}
			}
		}
		return String.format(java.util.Locale.ROOT, "%.2f", total);
	}

	private static double stock(Store store, String productId, String storehouseId) {
		for (JSONObject s : store.findAll("product_stocks", "product_id", productId)) {
			if (storehouseId.equals(s.optString("storehouse_id"))) {
				return s.optDouble("count", 0);
			}
		}
		return 0;
	}

	private static String list(int total, JSONArray data) throws JSONException {
		return new JSONObject().put("code", "1").put("message", "").put("recPerPage", PAGE_SIZE).put("total", total)
				.put("data", data).toString();
	}

	/** True when the filter is empty or equals the value. */
	private static boolean has(Request r, String name, String value) {
		String v = r.param(name, "");
		return v.length() == 0 || v.equals(value);
	}

	private static boolean contains(Request r, String name, String value) {
		String v = r.param(name, "");
		return v.length() == 0 || value.toLowerCase().contains(v.toLowerCase());
	}

	/** Compares the date part (yyyy-MM-dd) of the value with the range. */
	private static boolean inRange(Request r, String begin, String end, String value) {
		String day = value.length() > 10 ? value.substring(0, 10) : value;
		String b = r.param(begin, "");
		String e = r.param(end, "");
		return (b.length() == 0 || day.compareTo(b) >= 0) && (e.length() == 0 || day.compareTo(e) <= 0);
	}
}
