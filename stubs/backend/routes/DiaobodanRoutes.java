/*
 * Stand-in for the app's own server, which can't be had: the paths of the stock transfer orders
 * (lightapp/diaobodan), served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Seeded: "transfer_orders" (as the save stores them: from_storehouse_id, to_storehouse_id, emp,
 * date, remark, type "0", confirm_status "0"/"1", is_enable "1"/"0", submit_time, submit_name,
 * modify_time, prods[{prod_id, num, input_unit}]); warehouses, products, stock and employees come
 * from "storehouses", "products", "product_stocks" and "employees". The replies carry
 * code/message at the top level, as the diaobodan parsers read them.
 */
public class DiaobodanRoutes implements Routes {

	static final String V2 = "/app/esss/carsale/client/v2/";
	private static final String ORDERS = "transfer_orders";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(V2 + "huoQuStorehouse.action", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject h : store.list("storehouses")) {
				data.put(new JSONObject().put("storehouse_id", h.getString("id"))
						.put("storehouse_name", h.optString("name"))
						.put("storehouse_type", h.optString("type", "2"))
						.put("is_locked", h.optString("is_locked", "0")));
			}
			return BackendServer.ok(data);
		});

		server.on(V2 + "huoQuDiaoBoDan.action", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			int pending = 0;
			for (JSONObject o : store.list(ORDERS)) {
				if ("1".equals(o.optString("is_enable")) && "0".equals(o.optString("confirm_status"))) {
					pending++;
				}
				if (matches(o, r)) {
					found.add(o);
				}
			}
			int pageSize = r.intParam("conditions.recPerPage", 20);
			int pageNo = r.intParam("conditions.curPage", 1);
			JSONArray data = new JSONArray();
			for (JSONObject o : Store.page(found, pageNo, pageSize)) {
				data.put(describe(store, o, false));
			}
			JSONObject out = top("1", "");
			out.put("total", String.valueOf(found.size()));
			out.put("totalPage", String.valueOf((found.size() + pageSize - 1) / pageSize));
			out.put("plan_verify_num", String.valueOf(pending));
			out.put("cur_date_time", BackendServer.formatTime(System.currentTimeMillis()));
			out.put("data", data);
			return out.toString();
		});

		server.on(V2 + "huoQuDiaoBoDanById.action", r -> {
			JSONObject o = store.find(ORDERS, "id", r.param("conditions.id", ""));
			if (o == null) {
				return BackendServer.fail("调拨单不存在");
			}
			JSONObject out = top("1", "");
			out.put("cur_date_time", BackendServer.formatTime(System.currentTimeMillis()));
			out.put("data", describe(store, o, true));
			return out.toString();
		});

		server.on(V2 + "baoCunDiaoBoDan.action", r -> save(server, store, r));

		server.on(V2 + "shenPiDiaoBoDan.action", r -> {
			JSONObject o = store.find(ORDERS, "id", r.param("conditions.id", ""));
			String refused = checkPending(o, r);
			if (refused != null) {
				return BackendServer.fail(refused);
			}
			// Approving more than the out warehouse holds needs the user's confirmation first.
			if (!"1".equals(r.param("conditions.isGoOnSave")) && shortOfStock(store, o)) {
				return top("2", "调出仓库库存不足，是否继续审核？").toString();
			}
			o.put("confirm_status", "1");
			o.put("confirm_emp_name", server.user(r).optString("name"));
			o.put("confirm_time", now("yyyy-MM-dd HH:mm"));
			o.put("modify_time", modifyTime());
			store.save(ORDERS, o);
			return top("1", "").toString();
		});

		server.on(V2 + "shanChuDiaoBoDan.action", r -> {
			JSONObject o = store.find(ORDERS, "id", r.param("conditions.id", ""));
			String refused = checkPending(o, r);
			if (refused != null) {
				return BackendServer.fail(refused);
			}
			store.remove(ORDERS, "id", o.getString("id"));
			return top("1", "").toString();
		});

		server.on(V2 + "zuofeiDiaoBoDan.action", r -> {
			JSONObject o = store.find(ORDERS, "id", r.param("conditions.id", ""));
			String refused = checkPending(o, r);
			if (refused != null) {
				return BackendServer.fail(refused);
			}
			o.put("is_enable", "0");
			o.put("modify_time", modifyTime());
			store.save(ORDERS, o);
			return top("1", "").toString();
		});
	}

	/** A new order, or a change to a pending one; a token already saved answers its order again. */
	private static String save(BackendServer server, Store store, Request r) throws JSONException {
		String token = r.param("data.token", "");
		if (token.length() > 0) {
			JSONObject done = store.find(ORDERS, "token", token);
			if (done != null) {
				return top("1", "").put("id", done.getString("id")).toString();
			}
		}
		String from = r.param("data.from_storehouse_id", "");
		String to = r.param("data.to_storehouse_id", "");
		if (from.length() == 0 || to.length() == 0) {
			return BackendServer.fail("请选择调出仓库和调入仓库");
		}
		if (from.equals(to)) {
			return BackendServer.fail("调出仓库与调入仓库不能相同");
		}
		JSONArray products = new JSONArray(r.param("data.products", "[]"));
		if (products.length() == 0) {
			return BackendServer.fail("请添加商品");
		}
		JSONObject o;
		String id = r.param("data.id", "");
		if (id.length() > 0) {
			o = store.find(ORDERS, "id", id);
			String refused = checkPending(o, r);
			if (refused == null && !o.optString("modify_time").equals(r.param("data.modifyTime", ""))) {
				refused = "单据已被他人修改，请刷新后重试";
			}
			if (refused != null) {
				return BackendServer.fail(refused);
			}
		} else {
			o = new JSONObject();
			o.put("code", "DB" + now("yyyyMMdd") + store.newId());
			o.put("type", "0");
			o.put("confirm_status", "0");
			o.put("is_enable", "1");
			o.put("submit_time", now("yyyy-MM-dd HH:mm"));
			o.put("submit_name", server.user(r).optString("name"));
		}
		JSONArray prods = new JSONArray();
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			prods.put(new JSONObject().put("prod_id", p.optString("id")).put("num", p.optString("num"))
					.put("input_unit", p.optString("input_unit")));
		}
		o.put("token", token);
		o.put("from_storehouse_id", from);
		o.put("to_storehouse_id", to);
		o.put("emp", r.param("data.emp", ""));
		o.put("date", r.param("data.date", ""));
		o.put("remark", r.param("data.remark", ""));
		o.put("prods", prods);
		o.put("modify_time", modifyTime());
		store.save(ORDERS, o);
		return top("1", "").put("id", o.getString("id")).toString();
	}

	/** Null when the order exists, is not voided and still waits for approval; else the refusal. */
	private static String checkPending(JSONObject o, Request r) {
		if (o == null) {
			return "调拨单不存在";
		}
		if ("0".equals(o.optString("is_enable"))) {
			return "调拨单已作废";
		}
		if (!"0".equals(o.optString("confirm_status"))) {
			return "调拨单已审核，不能操作";
		}
		return null;
	}

	private static boolean matches(JSONObject o, Request r) {
		String type = r.param("conditions.type", "");
		if (type.length() > 0 && !type.equals(o.optString("type", "0"))) {
			return false;
		}
		String emp = r.param("conditions.emp", "");
		if (emp.length() > 0 && !emp.equals(o.optString("emp"))) {
			return false;
		}
		String enable = r.param("conditions.is_enable", "");
		if (enable.length() > 0 && !enable.equals(o.optString("is_enable"))) {
			return false;
		}
		String status = r.param("conditions.confirm_status", "");
		if (status.length() > 0 && !status.equals(o.optString("confirm_status"))) {
			return false;
		}
		String date = o.optString("date");
		String start = r.param("conditions.startDate", "");
		String end = r.param("conditions.endDate", "");
		return (start.length() == 0 || date.compareTo(start) >= 0) && (end.length() == 0 || date.compareTo(end) <= 0);
	}

	/** The order as the list (and, with its products, the detail) reply shows it. */
	private static JSONObject describe(Store store, JSONObject o, boolean withProducts) throws JSONException {
		JSONObject from = store.find("storehouses", "id", o.optString("from_storehouse_id"));
		JSONObject to = store.find("storehouses", "id", o.optString("to_storehouse_id"));
		// a pick-up (type 1) goes to the car, a store of type 1 named by its plate
		JSONObject car = "1".equals(o.optString("type")) ? store.find("cx_cars", "id", o.optString("to_storehouse_id")) : null;
		if (car != null) {
			to = new JSONObject().put("name", car.optString("car_no")).put("type", "1");
		}
		JSONObject emp = store.find("employees", "id", o.optString("emp"));
		JSONObject out = new JSONObject();
		for (String key : new String[] {"id", "code", "date", "remark", "submit_time", "submit_name", "emp",
				"is_enable", "confirm_status", "confirm_emp_name", "confirm_time", "modify_time"}) {
			out.put(key, o.optString(key));
		}
		out.put("from_storehouse_id", o.optString("from_storehouse_id"));
		out.put("from_storehouse_name", from == null ? "" : from.optString("name"));
		out.put("from_storehouse_type", from == null ? "" : from.optString("type", "2"));
		out.put("to_storehouse_id", o.optString("to_storehouse_id"));
		out.put("to_storehouse_name", to == null ? "" : to.optString("name"));
		out.put("to_storehouse_type", to == null ? "" : to.optString("type", "2"));
		out.put("emp_name", emp == null ? "" : emp.optString("name"));
		JSONArray prods = o.optJSONArray("prods");
		out.put("num", String.valueOf(prods == null ? 0 : prods.length()));
		JSONArray flow = new JSONArray();
		if ("1".equals(o.optString("confirm_status"))) {
			flow.put(new JSONObject().put("approve_name", o.optString("confirm_emp_name"))
					.put("approve_date", o.optString("confirm_time")).put("approve_type", "1"));
		}
		out.put("approve_flow", flow);
		if (withProducts) {
			JSONArray lines = new JSONArray();
			for (int i = 0; prods != null && i < prods.length(); i++) {
				JSONObject p = prods.getJSONObject(i);
				JSONObject product = store.find("products", "id", p.optString("prod_id"));
				JSONObject line = new JSONObject();
				line.put("prod_id", p.optString("prod_id"));
				line.put("num", p.optString("num"));
				line.put("basenum", p.optString("num"));
				line.put("input_unit", p.optString("input_unit"));
				String unit = product == null ? "" : product.optString("unit");
				line.put("input_unit_name", unit);
				line.put("num_unit", p.optString("num") + unit);
				double stock = stock(store, p.optString("prod_id"), o.optString("from_storehouse_id"));
				line.put("stock", String.valueOf(stock));
				// like num_unit: the quantity with its unit (e.g. 120箱)
				line.put("stock_unit", BackendServer.countWithUnit(stock, unit));
				line.put("prod_name", product == null ? "" : product.optString("name"));
				line.put("spec", product == null ? "" : product.optString("spec"));
				line.put("name_spec", product == null ? "" : product.optString("name") + " " + product.optString("spec"));
				line.put("code", product == null ? "" : product.optString("code"));
				line.put("barcode", product == null ? "" : product.optString("barcode"));
				lines.put(line);
			}
			out.put("prods", lines);
		}
		return out;
	}

	private static boolean shortOfStock(Store store, JSONObject o) throws JSONException {
		JSONArray prods = o.optJSONArray("prods");
		for (int i = 0; prods != null && i < prods.length(); i++) {
			JSONObject p = prods.getJSONObject(i);
			double num = Double.parseDouble(p.optString("num", "0").length() == 0 ? "0" : p.optString("num", "0"));
			if (num > stock(store, p.optString("prod_id"), o.optString("from_storehouse_id"))) {
				return true;
			}
		}
		return false;
	}

	private static double stock(Store store, String productId, String storehouseId) {
		for (JSONObject s : store.findAll("product_stocks", "product_id", productId)) {
			if (storehouseId.equals(s.optString("storehouse_id"))) {
				return s.optDouble("count", 0);
			}
		}
		return 0;
	}

	private static JSONObject top(String code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** The server's change stamp; the app sends it back with each change of the order. */
	private static String modifyTime() {
		return now("yyyy-MM-dd HH:mm:ss.SSS");
	}
}
