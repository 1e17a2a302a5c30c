/*
 * Stand-in for the app's own server, which can't be had: the customer return paths (form settings,
 * return types, save, list, detail, confirm, send back, revoke, and the customer's orders a return
 * can refer to), served by the local stand-in server (see stubs/backend/README.md).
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers from the store: "return_order_types" (seeded: {tenant_id, id, name}), "orders" (the
 * orders a return can refer to) and "returns" (saved by saveReturn: {tenant_id, return_no, cm_id,
 * cm_name, dealer, dealer_name, storehouse, storehouse_name, return_order_type,
 * return_order_type_name, return_date, return_emp_id, return_emp_name, return_time, modify_time,
 * return_status (0 waiting, 1 done, 2 sent back), return_amount, return_count, confirm_*,
 * cancel_reason, return_name, return_phone, return_tel, return_addr, remarks, order_id, order_no,
 * token, products:[{id, name, spec, code, price, return_count, return_amount, confirm_count,
 * remarks, input_unit, input_unit_name, order_detail_id, is_gift}]}).
 */
public class ReturnRoutes implements Routes {

	static final String RETURN = "/app/std_order/client/return/";
	static final int PAGE_SIZE = 20;

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(RETURN + "getInnerOrDefinedColumnSettingInfo.action", r -> columns(r));
		server.on(RETURN + "getReturnOrderTypes.action", r -> types(r));
		server.on(RETURN + "saveReturn.action", r -> save(r));
		server.on(RETURN + "getReturns.action", r -> list(r));
		server.on(RETURN + "getReturnDetail.action", r -> detail(r));
		server.on(RETURN + "confirmReturn.action", r -> confirm(r));
		server.on(RETURN + "cancelReturn.action", r -> sendBack(r));
		server.on(RETURN + "delReturn.action", r -> revoke(r));
		server.on("/app/order/client/v2/getCanReturnOrders.action", r -> orders(r));
	}

	/** The form has one fixed field, the return type (required when the tenant has types). */
	private String columns(Request r) throws JSONException {
		JSONObject out = new JSONObject(BackendServer.ok(null));
		out.put("metadata", new JSONArray());
		JSONArray fixed = new JSONArray();
		if (!types(server.user(r)).isEmpty()) {
			fixed.put(typeField());
		}
		out.put("fixMetadata", fixed);
		return out.toString();
	}

	private String types(Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject type : types(server.user(r))) {
			data.put(new JSONObject().put("id", type.optString("id")).put("name", type.optString("name")));
		}
		return BackendServer.ok(data);
	}

	/** Stores a new return (or the edit of one still waiting); a repeated token stores nothing. */
	private String save(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String cmId = r.param("data.cm_id", "");
		if (cmId.length() == 0) {
			return BackendServer.fail("请选择客户");
		}
		JSONArray lines = new JSONArray(r.param("data.products", "[]"));
		if (lines.length() == 0) {
			return BackendServer.fail("请添加退货商品");
		}
		String token = r.param("data.token", "");
		JSONObject done = token.length() == 0 ? null : store.find("returns", "token", token);
		if (done != null) {
			return BackendServer.ok(new JSONObject().put("returnNo", done.optString("return_no")));
		}
		String time = BackendServer.formatTime(System.currentTimeMillis());
		JSONObject ret;
		String id = r.param("data.id", "");
		if (id.length() > 0) {
			ret = mine(r, id, "");
			if (ret == null) {
				return BackendServer.fail("退货单不存在");
			}
			if (!"0".equals(ret.optString("return_status")) && !"2".equals(ret.optString("return_status"))) {
				return BackendServer.fail("退货单已处理，不能修改");
			}
			if (!ret.optString("modify_time").equals(r.param("data.modify_time_str", ret.optString("modify_time")))) {
				return BackendServer.fail("退货单已被修改，请刷新后再试");
			}
		} else {
			ret = new JSONObject();
			ret.put("tenant_id", user.optString("tenant_id"));
			ret.put("return_no", "TH" + time.replaceAll("[^0-9]", "") + store.newId());
			ret.put("return_emp_id", user.optString("id"));
			ret.put("return_emp_name", user.optString("name"));
			ret.put("return_time", time);
		}
		JSONObject cm = customer(cmId);
		JSONObject dealer = store.find("customers", "id", r.param("data.dealer", ""));
		JSONObject house = store.find("storehouses", "id", r.param("data.storehouse", ""));
		JSONObject type = store.find("return_order_types", "id", r.param("data.return_order_type", ""));
		JSONObject order = store.find("orders", "id", r.param("data.order_id", ""));
		ret.put("cm_id", cm == null ? cmId : cm.optString("id"));
		ret.put("cm_name", cm == null ? "" : cm.optString("name"));
		ret.put("dealer", dealer == null ? "" : dealer.optString("id"));
		ret.put("dealer_name", dealer == null ? "" : dealer.optString("name"));
		ret.put("storehouse", house == null ? "" : house.optString("id"));
		ret.put("storehouse_name", house == null ? "" : house.optString("name"));
		ret.put("return_order_type", type == null ? "" : type.optString("id"));
		ret.put("return_order_type_name", type == null ? "" : type.optString("name"));
		ret.put("return_date", r.param("data.return_date", time.substring(0, 10)));
		ret.put("return_name", r.param("data.returnName", ""));
		ret.put("return_phone", r.param("data.returnPhone", ""));
		ret.put("return_tel", r.param("data.returnTel", ""));
		ret.put("return_addr", r.param("data.returnAddr", ""));
		ret.put("remarks", r.param("data.remarks", ""));
		ret.put("order_id", order == null ? "" : order.optString("id"));
		ret.put("order_no", order == null ? "" : order.optString("orderNo"));
		ret.put("visit_implement_id", r.param("data.visit_implement_id", ""));
		ret.put("modify_time", time);
		ret.put("return_status", "0");
		ret.put("cancel_reason", "");
		ret.put("token", token);
		JSONArray products = new JSONArray();
		double amount = 0;
		double count = 0;
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject product = store.find("products", "id", line.optString("id"));
			double price = line.optDouble("price", 0);
			double qty = line.optDouble("return_count", 0);
			products.put(new JSONObject()
					.put("id", line.optString("id"))
					.put("name", product == null ? "" : product.optString("name"))
					.put("spec", product == null ? "" : product.optString("spec"))
					.put("code", product == null ? "" : product.optString("code"))
					.put("price", price)
					.put("return_count", qty)
					.put("return_amount", price * qty)
					.put("confirm_count", qty)
					.put("remarks", line.optString("remarks"))
					.put("input_unit", line.optString("input_unit"))
					.put("input_unit_name", product == null ? "" : product.optString("unit"))
					.put("order_detail_id", line.optString("order_detail_id"))
					.put("is_gift", line.optString("is_gift", "0")));
			amount += price * qty;
			count += qty;
		}
		ret.put("products", products);
		ret.put("return_amount", amount);
		ret.put("return_count", count);
		ret.put("confirm_amount", 0);
		ret.put("confirm_count", 0);
		store.save("returns", ret);
		return BackendServer.ok(new JSONObject().put("returnNo", ret.optString("return_no")));
	}

	/** Newest first, filtered; action_status "0" pages on after the id of the last row shown. */
	private String list(Request r) throws JSONException {
		String no = r.param("condition.return_no", "");
		String begin = r.param("condition.return_date_begin", "");
		String end = r.param("condition.return_date_end", "");
		String status = r.param("condition.return_status", "");
		String type = r.param("condition.return_order_type", "");
		String cmId = r.param("condition.cm_id", "");
		String dealer = r.param("condition.dealer", "");
		String empId = r.param("condition.submit_emp_id", "");
		String remarks = r.param("condition.remarks", "");
		boolean more = "0".equals(r.param("condition.action_status", ""));
		String cursor = r.param("condition.curr_time", "");
		List<JSONObject> sorted = newestFirst(store.findAll("returns", "tenant_id", server.user(r).optString("tenant_id")));
		boolean after = !more || cursor.length() == 0;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject ret : sorted) {
			if (!after) {
				after = cursor.equals(ret.optString("id"));
				continue;
			}
			String date = ret.optString("return_date");
			if ((no.length() > 0 && !ret.optString("return_no").contains(no))
					|| (begin.length() > 0 && date.compareTo(begin) < 0)
					|| (end.length() > 0 && date.compareTo(end) > 0)
					|| (status.length() > 0 && !status.equals(ret.optString("return_status")))
					|| (type.length() > 0 && !type.equals(ret.optString("return_order_type")))
					|| (cmId.length() > 0 && !cmId.equals(ret.optString("cm_id")))
					|| (dealer.length() > 0 && !dealer.equals(ret.optString("dealer")))
					|| (empId.length() > 0 && !empId.equals(ret.optString("return_emp_id")))
					|| (remarks.length() > 0 && !ret.optString("remarks").contains(remarks))) {
				continue;
			}
			found.add(ret);
		}
		JSONArray data = new JSONArray();
		for (JSONObject ret : Store.page(found, 1, PAGE_SIZE)) {
			JSONObject row = head(ret);
			row.put("prodColNum", String.valueOf(ret.optJSONArray("products").length()));
			data.put(row);
		}
		JSONObject out = new JSONObject(BackendServer.ok(data));
		out.put("limit", PAGE_SIZE);
		return out.toString();
	}

	private String detail(Request r) throws JSONException {
		JSONObject ret = mine(r, r.param("condition.id", ""), r.param("condition.return_no", ""));
		if (ret == null) {
			return BackendServer.fail("退货单不存在");
		}
		JSONObject data = head(ret);
		data.put("orderId", ret.optString("order_id"));
		data.put("orderNo", ret.optString("order_no"));
		data.put("modifyTimeStr", ret.optString("modify_time"));
		data.put("returnOrderType", ret.optString("return_order_type"));
		data.put("returnOrderTypeName", ret.optString("return_order_type_name"));
		data.put("returnName", ret.optString("return_name"));
		data.put("returnPhone", ret.optString("return_phone"));
		data.put("returnTel", ret.optString("return_tel"));
		data.put("returnAddr", ret.optString("return_addr"));
		JSONArray products = new JSONArray();
		JSONArray lines = ret.optJSONArray("products");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject product = store.find("products", "id", line.optString("id"));
			products.put(new JSONObject()
					.put("id", line.optString("id"))
					.put("name", line.optString("name"))
					.put("spec", line.optString("spec"))
					.put("code", line.optString("code"))
					.put("nameSpec", line.optString("name") + " " + line.optString("spec"))
					.put("returnPrice", String.valueOf(line.optDouble("price", 0)))
					.put("sys_price", product == null ? "" : product.optString("price"))
					.put("fomatNum", BackendServer.countWithUnit(line.optDouble("return_count", 0), line.optString("input_unit_name")))
					.put("returnCount", String.valueOf(line.optDouble("return_count", 0)))
					.put("confirmCount", String.valueOf(line.optDouble("confirm_count", 0)))
					.put("productConfirmCount", String.valueOf(line.optDouble("confirm_count", 0)))
					.put("productConfirmAmount", String.valueOf(line.optDouble("confirm_count", 0) * line.optDouble("price", 0)))
					.put("productRemarks", line.optString("remarks"))
					.put("inputUnit", line.optString("input_unit"))
					.put("input_unit_name", line.optString("input_unit_name"))
					.put("orderDetailId", line.optString("order_detail_id"))
					.put("is_gift", line.optString("is_gift")));
		}
		data.put("products", products);
		JSONObject out = new JSONObject(BackendServer.ok(data));
		JSONArray fixed = new JSONArray();
		if (ret.optString("return_order_type").length() > 0) {
			fixed.put(typeField());
		}
		out.put("fixMetadata", fixed);
		return out.toString();
	}

	/** Confirms a waiting return with the confirmed counts of its lines. */
	private String confirm(Request r) throws JSONException {
		JSONObject ret = mine(r, r.param("data.id", ""), "");
		if (ret == null) {
			return BackendServer.fail("退货单不存在");
		}
		if (!"0".equals(ret.optString("return_status"))) {
			return BackendServer.fail("退货单已处理");
		}
		JSONArray confirmed = new JSONArray(r.param("data.products", "[]"));
		JSONArray lines = ret.optJSONArray("products");
		double amount = 0;
		double count = 0;
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			for (int j = 0; j < confirmed.length(); j++) {
				JSONObject c = confirmed.getJSONObject(j);
				if (line.optString("id").equals(c.optString("id"))) {
					line.put("confirm_count", c.optDouble("confirm_count", line.optDouble("confirm_count", 0)));
				}
			}
			amount += line.optDouble("confirm_count", 0) * line.optDouble("price", 0);
			count += line.optDouble("confirm_count", 0);
		}
		JSONObject user = server.user(r);
		ret.put("return_status", "1");
		ret.put("confirm_amount", amount);
		ret.put("confirm_count", count);
		ret.put("confirm_emp_id", user.optString("id"));
		ret.put("confirm_emp_name", user.optString("name"));
		ret.put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()));
		ret.put("modify_time", BackendServer.formatTime(System.currentTimeMillis()));
		store.save("returns", ret);
		return BackendServer.ok(null);
	}

	/** Sends a waiting return back to its submitter with the reason. */
	private String sendBack(Request r) throws JSONException {
		JSONObject ret = mine(r, r.param("data.id", ""), "");
		if (ret == null) {
			return BackendServer.fail("退货单不存在");
		}
		if (!"0".equals(ret.optString("return_status"))) {
			return BackendServer.fail("退货单已处理");
		}
		JSONObject user = server.user(r);
		ret.put("return_status", "2");
		ret.put("cancel_reason", r.param("data.cancel_reason", ""));
		ret.put("confirm_emp_id", user.optString("id"));
		ret.put("confirm_emp_name", user.optString("name"));
		ret.put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()));
		ret.put("modify_time", BackendServer.formatTime(System.currentTimeMillis()));
		store.save("returns", ret);
		return BackendServer.ok(null);
	}

	/** Revokes (deletes) a return that is not done yet. */
	private String revoke(Request r) throws JSONException {
		JSONObject ret = mine(r, r.param("data.id", ""), "");
		if (ret == null) {
			return BackendServer.fail("退货单不存在");
		}
		if ("1".equals(ret.optString("return_status"))) {
			return BackendServer.fail("退货单已完结，不能作废");
		}
		store.remove("returns", "id", ret.optString("id"));
		return BackendServer.ok(null);
	}

	/** The customer's orders, newest first, with the count still returnable on each line. */
	private String orders(Request r) throws JSONException {
		String cmId = r.param("condition.cm_id", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject order : store.list("orders")) {
			if (cmId.length() == 0 || cmId.equals(order.optString("cmId"))) {
				found.add(order);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("submitTime").compareTo(a.optString("submitTime"));
			}
		});
		JSONArray data = new JSONArray();
		for (JSONObject order : found) {
			JSONObject row = new JSONObject(order.toString());
			JSONArray lines = row.optJSONArray("products");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				line.put("returnCount", String.valueOf(returned(order.optString("id"), line.optString("id"))));
			}
			data.put(row);
		}
		JSONObject out = new JSONObject(BackendServer.ok(data));
		out.put("recPerPage", PAGE_SIZE);
		out.put("total", String.valueOf(found.size()));
		return out.toString();
	}

	/** The count of a product already returned against an order (returns not sent back). */
	private double returned(String orderId, String productId) {
		double count = 0;
		for (JSONObject ret : store.findAll("returns", "order_id", orderId)) {
			if ("2".equals(ret.optString("return_status"))) {
				continue;
			}
			JSONArray lines = ret.optJSONArray("products");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				if (productId.equals(lines.optJSONObject(i).optString("id"))) {
					count += lines.optJSONObject(i).optDouble("return_count", 0);
				}
			}
		}
		return count;
	}

	private JSONObject mine(Request r, String id, String no) {
		String tenant = server.user(r).optString("tenant_id");
		for (JSONObject ret : store.findAll("returns", "tenant_id", tenant)) {
			if ((id.length() > 0 && id.equals(ret.optString("id")))
					|| (id.length() == 0 && no.length() > 0 && no.equals(ret.optString("return_no")))) {
				return ret;
			}
		}
		return null;
	}

	private List<JSONObject> types(JSONObject user) {
		return store.findAll("return_order_types", "tenant_id", user.optString("tenant_id"));
	}

	private static JSONObject typeField() throws JSONException {
		return new JSONObject()
				.put("compId", "return_order_type")
				.put("type", "select")
				.put("name", "退货类型")
				.put("code", "return_order_type")
				.put("isRequired", "1")
				.put("isInner", "1")
				.put("readonly", "0")
				.put("sequence", "1")
				.put("defaultValue", "")
				.put("defaultValueName", "")
				.put("component", new JSONObject().put("length", ""))
				.put("extParam", new JSONObject().put("selectItem", ""));
	}

	private static JSONObject head(JSONObject ret) throws JSONException {
		return new JSONObject()
				.put("id", ret.optString("id"))
				.put("returnNo", ret.optString("return_no"))
				.put("returnDate", ret.optString("return_date"))
				.put("returnEmpId", ret.optString("return_emp_id"))
				.put("returnEmpName", ret.optString("return_emp_name"))
				.put("returnTime", ret.optString("return_time"))
				.put("cmId", ret.optString("cm_id"))
				.put("cmName", ret.optString("cm_name"))
				.put("returnCount", String.valueOf(ret.optDouble("return_count", 0)))
				.put("returnAmount", String.valueOf(ret.optDouble("return_amount", 0)))
				.put("pictures", "")
				.put("returnStatus", ret.optString("return_status"))
				.put("remarks", ret.optString("remarks"))
				.put("confirmEmpId", ret.optString("confirm_emp_id"))
				.put("confirmEmpName", ret.optString("confirm_emp_name"))
				.put("confirmTime", ret.optString("confirm_time"))
				.put("cancelReason", ret.optString("cancel_reason"))
				.put("dealer", ret.optString("dealer"))
				.put("dealerName", ret.optString("dealer_name"))
				.put("confirmCount", String.valueOf(ret.optDouble("confirm_count", 0)))
				.put("confirmAmount", String.valueOf(ret.optDouble("confirm_amount", 0)))
				.put("storehouse", ret.optString("storehouse"))
				.put("storehouseName", ret.optString("storehouse_name"))
				.put("hc_status", "0");
	}

	private static List<JSONObject> newestFirst(List<JSONObject> items) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(items);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.optString("return_time").compareTo(a.optString("return_time"));
				return byTime != 0 ? byTime : Long.compare(b.optLong("id"), a.optLong("id"));
			}
		});
		return sorted;
	}

	/**
	 * The customer a form names: by id, else by code (the cart screens send the code their cached
	 * customer carries); null when none.
	 */
	private JSONObject customer(String key) {
		JSONObject cm = store.find("customers", "id", key);
		return cm != null || key.length() == 0 ? cm : store.find("customers", "code", key);
	}
}
