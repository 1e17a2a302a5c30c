/*
 * Stand-in for the app's own server, which can't be had: the paths of the order-fair orders
 * (lightapp/dinghuohui), served by the local stand-in server (see stubs/backend/README.md).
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
 * Seeded: "book_subjects" (the order fairs: id, name, brand_name, price_type, type "1" by product,
 * "2" by brand) and "book_orders" (as the save stores them: book_no, type, subject_id, subject,
 * brand, cm_id, cm_name, price_type, remark, submit_date, submit_emp_id, submit_emp_name,
 * creator_name, submit_time, amount, confirm_status "0" waiting, "1" approved, "2" sent back,
 * details[{detail_id, prod_id, num, price, amount, input_unit, is_gift, back_num}]). Customers and
 * products come from "customers" and "products". Replies carry code/message at the top level.
 */
public class DinghuohuiRoutes implements Routes {

	static final String P = "/app/esss/book_order/";
	private static final String ORDERS = "book_orders";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(P + "bookOrderAction_querySubjectNameForClient.action", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject s : store.list("book_subjects")) {
				data.put(new JSONObject().put("id", s.getString("id")).put("name", s.optString("name"))
						.put("brand_name", s.optString("brand_name")).put("price_type", s.optString("price_type"))
						.put("type", s.optString("type")));
			}
			return BackendServer.ok(data);
		});

		server.on(P + "bookOrderAction_clientOrderDataList.action", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			int waiting = 0;
			for (JSONObject o : store.list(ORDERS)) {
				if ("0".equals(o.optString("confirm_status"))) {
					waiting++;
				}
				if (matches(o, r)) {
					found.add(o);
				}
			}
			int pageSize = r.intParam("query.recPerPage", 20);
			int page = r.intParam("query.currentPage", 1);
			JSONArray data = new JSONArray();
			for (JSONObject o : Store.page(found, page, pageSize)) {
				data.put(new JSONObject().put("id", o.getString("id")).put("book_no", o.optString("book_no"))
						.put("cm_name", o.optString("cm_name")).put("amount", o.optString("amount"))
						.put("confirm_status", o.optString("confirm_status")).put("emp_name", o.optString("creator_name"))
						.put("subject", o.optString("subject")).put("submit_date", o.optString("submit_date")));
			}
			int totalPage = (found.size() + pageSize - 1) / pageSize;
			return new JSONObject().put("code", "1").put("message", "").put("curPage", Math.min(page, totalPage))
					.put("totalPage", totalPage).put("waitApprovalCount", String.valueOf(waiting)).put("data", data).toString();
		});

		server.on(P + "api/getBookOrderById.do", r -> {
			JSONObject o = store.find(ORDERS, "id", r.param("id", ""));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			return BackendServer.ok(detail(store, o, ""));
		});

		// the customer's approved orders with their lines (of the products asked for, all when
		// none are), whose goods van sales hands over
		server.on(P + "api/getBookOrderList.do", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject o : store.findAll(ORDERS, "cm_id", r.param("cmId", ""))) {
				if ("1".equals(o.optString("confirm_status"))) {
					data.put(detail(store, o, r.param("prodids", "")));
				}
			}
			return BackendServer.ok(data);
		});

		server.on(P + "bookOrderAction_save.action", r -> save(server, store, r));

		server.on(P + "bookOrderAction_verify.action", r -> {
			JSONObject o = store.find(ORDERS, "id", r.param("query.id", ""));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			if (!"0".equals(o.optString("confirm_status"))) {
				return BackendServer.fail("订单已审核");
			}
			// The detail screen's approve button sends "2", its send-back button "1".
			o.put("confirm_status", "2".equals(r.param("query.confirmStatus")) ? "1" : "2");
			o.put("confirm_emp_name", server.user(r).optString("name"));
			o.put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()));
			o.put("confirm_remark", r.param("query.remark", ""));
			store.save(ORDERS, o);
			return new JSONObject().put("code", "1").put("message", "").put("id", o.getString("id")).toString();
		});
	}

	/** An order with its lines (only those of these comma-separated products, when given) and its amounts. */
	private static JSONObject detail(Store store, JSONObject o, String productIds) throws JSONException {
		JSONObject d = new JSONObject();
		for (String key : new String[] {"id", "book_no", "type", "brand", "cm_id", "cm_name", "price_type", "remark",
				"subject", "submit_date", "submit_emp_id", "submit_emp_name", "creator_name", "submit_time", "amount",
				"confirm_status", "confirm_emp_name", "confirm_time"}) {
			d.put(key, o.optString(key));
		}
		double back = 0;
		JSONArray details = new JSONArray();
		JSONArray lines = o.optJSONArray("details");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			if (productIds.length() > 0 && !("," + productIds + ",").contains("," + l.optString("prod_id") + ",")) {
				continue;
			}
			JSONObject p = store.find("products", "id", l.optString("prod_id"));
			double num = l.optDouble("num", 0);
			double backNum = l.optDouble("back_num", 0);
			back += backNum * l.optDouble("price", 0);
			details.put(new JSONObject().put("detail_id", l.optString("detail_id")).put("prod_id", l.optString("prod_id"))
					.put("prod_name", p == null ? "" : p.optString("name")).put("num", l.optString("num"))
					.put("price", l.optString("price")).put("amount", l.optString("amount"))
					.put("input_unit", l.optString("input_unit")).put("input_unit_name", p == null ? "" : p.optString("unit"))
					.put("base_unit", l.optString("input_unit")).put("base_unit_num", l.optString("num"))
					.put("back_num", String.valueOf(backNum)).put("stay_back_num", String.valueOf(num - backNum))
					.put("is_gift", l.optString("is_gift")));
		}
		double amount = o.optDouble("amount", 0);
		d.put("back_amount", String.valueOf(back)).put("un_back_amount", String.valueOf(amount - back));
		d.put("write_off_amount", "0").put("un_write_off_amount", o.optString("amount"));
		d.put("details", details);
		return d;
	}

	private static String save(BackendServer server, Store store, Request r) throws JSONException {
		JSONObject customer = store.find("customers", "id", r.param("queryMap.cmId", ""));
		if (customer == null) {
			return BackendServer.fail("请选择客户");
		}
		JSONObject subject = store.find("book_subjects", "id", r.param("queryMap.subject", ""));
		if (subject == null) {
			return BackendServer.fail("订货会不存在");
		}
		JSONArray products = new JSONArray(r.param("queryMap.product", "[]"));
		if (products.length() == 0) {
			return BackendServer.fail("请添加商品");
		}
		JSONArray details = new JSONArray();
		for (int i = 0; i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			details.put(new JSONObject().put("detail_id", store.newId()).put("prod_id", p.optString("id"))
					.put("num", p.optString("count")).put("price", p.optString("price")).put("amount", p.optString("amount"))
					.put("input_unit", p.optString("inputunitid")).put("is_gift", p.optString("is_gift"))
					.put("back_num", "0"));
		}
		JSONObject emp = store.find("employees", "id", r.param("queryMap.submitEmpId", ""));
		JSONObject o = new JSONObject();
		o.put("book_no", "DH" + BackendServer.formatTime(System.currentTimeMillis()).substring(0, 10).replace("-", "") + store.newId());
		o.put("type", r.param("bookType", subject.optString("type")));
		o.put("subject_id", subject.getString("id"));
		o.put("subject", subject.optString("name"));
		o.put("brand", r.param("queryMap.brand", subject.optString("brand_name")));
		o.put("cm_id", customer.getString("id"));
		o.put("cm_name", customer.optString("name"));
		o.put("price_type", r.param("queryMap.priceType", ""));
		o.put("remark", r.param("queryMap.remark", ""));
		o.put("submit_date", r.param("queryMap.bookDate", ""));
		o.put("submit_emp_id", r.param("queryMap.submitEmpId", ""));
		o.put("submit_emp_name", emp == null ? "" : emp.optString("name"));
		o.put("creator_name", server.user(r).optString("name"));
		o.put("submit_time", BackendServer.formatTime(System.currentTimeMillis()));
		o.put("amount", r.param("queryMap.totalAmount", "0").replace(",", ""));
		o.put("confirm_status", "0");
		o.put("details", details);
		store.save(ORDERS, o);
		return new JSONObject().put("code", "1").put("message", "").put("id", o.getString("id")).toString();
	}

	private static boolean matches(JSONObject o, Request r) {
		String no = r.param("query.bookNo", "");
		String subject = r.param("query.subject", "");
		String date = o.optString("submit_date");
		String start = r.param("query.startDate", "");
		String end = r.param("query.endDate", "");
		return same(r, "query.cmId", o.optString("cm_id")) && same(r, "query.confirmStatus", o.optString("confirm_status"))
				&& same(r, "query.empId", o.optString("submit_emp_id"))
				&& (no.length() == 0 || o.optString("book_no").contains(no))
				&& (subject.length() == 0 || o.optString("subject").contains(subject))
				&& (start.length() == 0 || date.compareTo(start) >= 0) && (end.length() == 0 || date.compareTo(end) <= 0);
	}

	private static boolean same(Request r, String name, String value) {
		String v = r.param(name, "");
		return v.length() == 0 || v.equals(value);
	}
}
