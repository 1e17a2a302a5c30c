/*
 * Stand-in for the app's own server, which can't be had: the distributor paths of delivery-note
 * confirmation (lightapp/dms/fahuodanqueren), receipt confirmation (dms/huidanqueren), purchase
 * receipt and its rating (dms/caigouruku), WeChat orders (dms/weixinorder) and van-store sales
 * (dms/chepuxiaoshou), served by the local stand-in server (see stubs/backend/README.md).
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
import java.util.List;

/**
 * Seeded: "dms_sale_orders" (sales orders to ship, with their product lines), "dms_sents" (delivery
 * notes; saveOrderSent adds one), "dms_inhouses" (purchase receipts with sent quantities),
 * "dms_weixin_orders", "dms_cp_orders" (van-store sales; the cart saves more); warehouses come from
 * "storehouses". Saved as the app posts them: "dms_reviews" (acceptance ratings). Each record keeps
 * the keys the app's parsers read, so lists and details are copied out of the store.
 */
public class DmsBRoutes implements Routes {

	static final String V1 = "/app/dms/client/v1/";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		// ---- delivery-note confirmation (销售单发货确认) ----
		server.on(V1 + "getSaleOrderData.action", r -> {
			List<JSONObject> found = mine(server, r, "dms_sale_orders");
			found = Store.search(found, new String[] {"order_no"}, r.param("conditions.order_no"));
			found = same(found, "cm_id", r.param("conditions.cm_id"));
			found = same(found, "creator_id", r.param("conditions.creator_id"));
			found = Store.search(found, new String[] {"remark"}, r.param("conditions.remark"));
			found = oneOf(found, "order_status", r.param("conditions.order_status"));
			found = dated(found, "create_time", r.param("conditions.create_time_start"), r.param("conditions.create_time_end"));
			JSONArray data = new JSONArray();
			for (JSONObject o : page(found, r, "conditions.currentPage", "conditions.recPerPage")) {
				data.put(pick(o, "order_id=id", "sent_id", "cm_id", "cm_name", "order_no", "order_status",
						"order_status_name", "order_amount", "sale_kinds", "create_time", "creator_name"));
			}
			return new JSONObject(BackendServer.ok(data)).put("total", found.size()).toString();
		});
		server.on(V1 + "getSaleOrderDetailById.action", r -> {
			JSONObject o = store.find("dms_sale_orders", "id", r.param("conditions.order_id"));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			JSONObject data = pick(o, "order_id=id", "cm_id", "cm_name", "order_no", "consignment_date", "receive_addr",
					"order_remark=remark", "pictures", "create_time", "creator_name", "sale_kinds", "total_sent_amount",
					"sent_time", "sent_name", "sign_status");
			data.put("store_houses", houses(server, r, null));
			// each line with its product's stock in every warehouse that holds it
			JSONArray products = new JSONArray();
			JSONArray lines = o.optJSONArray("products") == null ? new JSONArray() : o.getJSONArray("products");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = new JSONObject(lines.getJSONObject(i).toString());
				JSONArray quantity = new JSONArray();
				for (JSONObject s : store.findAll("product_stocks", "product_id", line.optString("product_id"))) {
					quantity.put(new JSONObject().put("storehouse", s.optString("storehouse_id"))
							.put("store_count", s.optString("count") + line.optString("order_input_unit_name"))
							.put("store_num", s.optString("count")));
				}
				products.put(line.put("quantity", quantity));
			}
			data.put("products", products);
			return BackendServer.ok(data);
		});
		server.on(V1 + "saveOrderSent.action", r -> {
			JSONObject o = store.find("dms_sale_orders", "id", r.param("conditions.order_id"));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			if (!"XS_DFH".equals(o.optString("order_status"))) {
				return BackendServer.fail("订单已发货");
			}
			JSONObject house = store.find("storehouses", "id", r.param("conditions.from_storehouse"));
			JSONObject user = server.user(r);
			String now = BackendServer.formatTime(System.currentTimeMillis());
			JSONArray sentLines = new JSONArray(r.param("conditions.products", "[]"));
			JSONArray products = new JSONArray();
			double total = 0;
			for (int i = 0; i < sentLines.length(); i++) {
				JSONObject s = sentLines.getJSONObject(i);
				JSONObject line = lineOf(o, s.optString("detail_id"));
				if (line == null) {
					continue;
				}
				double num = s.optDouble("sent_num", 0);
				double amount = num * line.optDouble("order_price", 0);
				total += amount;
				line.put("sent_count", num + line.optString("order_input_unit_name")).put("sent_amount", money(amount));
				products.put(new JSONObject().put("detail_id", line.optString("detail_id"))
						.put("sent_detail_id", store.newId()).put("product_id", line.optString("product_id"))
						.put("product_name", line.optString("product_name")).put("product_code", line.optString("product_code"))
						.put("product_spec", line.optString("product_spec")).put("product_brand", line.optString("product_brand"))
						.put("is_gift", line.optString("is_gift")).put("order_count", line.optString("order_count"))
						.put("order_price", line.optString("order_price")).put("sent_num", num)
						.put("sent_count", num + line.optString("order_input_unit_name")).put("sent_amount", money(amount))
						.put("sent_input_unit", s.optString("sent_input_unit"))
						.put("sent_input_unit_name", line.optString("order_input_unit_name")));
			}
			JSONObject sent = new JSONObject().put("tenant_id", o.optString("tenant_id")).put("order_id", o.getString("id"))
					.put("sent_no", "FH" + now.replaceAll("[^0-9]", "")).put("order_no", o.optString("order_no"))
					.put("cm_id", o.optString("cm_id")).put("cm_name", o.optString("cm_name"))
					.put("consignment_date", o.optString("consignment_date")).put("create_time", o.optString("create_time"))
					.put("creator_id", o.optString("creator_id")).put("creator_name", o.optString("creator_name"))
					.put("order_remark", o.optString("remark")).put("receive_addr", o.optString("receive_addr"))
					.put("sale_kinds", o.optString("sale_kinds")).put("order_amount", o.optString("order_amount"))
					.put("sent_time", now).put("sent_name", user.optString("name")).put("sent_print_count", "0")
					.put("from_storehouse", house == null ? "" : house.optString("name"))
					.put("supply_id", o.optString("supply_name")).put("total_sent_amount", money(total))
					.put("sign_status", "FH_DQS").put("products", products);
			store.save("dms_sents", sent);
			o.put("order_status", "XS_DQS").put("order_status_name", "待签收").put("sent_id", sent.getString("id"))
					.put("sent_time", now).put("sent_name", user.optString("name")).put("total_sent_amount", money(total));
			return new JSONObject(BackendServer.ok(null)).put("sent_id", sent.getString("id")).toString();
		});
		server.on(V1 + "getSentDataByCondition.action", r -> {
			JSONObject s = store.find("dms_sents", "id", r.param("conditions.sent_id"));
			if (s == null) {
				return BackendServer.fail("发货单不存在");
			}
			JSONObject data = pick(s, "cm_id=cm_name", "cm_keyid=cm_id", "consignment_date", "create_time", "creator_id=creator_name",
					"date=create_time", "emp_id=creator_name", "from_storehouse", "order_amount", "order_no", "receive_addr",
					"remark=order_remark", "sale_kinds", "sent_name", "sent_no", "sent_print_count", "sent_time", "supply_id",
					"total_sent_amount", "pictures");
			JSONArray products = new JSONArray();
			JSONArray lines = s.optJSONArray("products");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				products.put(pick(l, "prod_keyid=product_id", "prod_id=product_name", "spec=product_spec", "brand=product_brand",
						"order_count", "order_price", "order_input_unit_name=sent_input_unit_name", "sent_num", "sent_amount")
						.put("is_gift", l.optString("is_gift")));
			}
			return BackendServer.ok(data.put("products", products));
		});

		// ---- receipt confirmation (回单确认) ----
		server.on(V1 + "getSentOrderData.action", r -> {
			List<JSONObject> found = mine(server, r, "dms_sents");
			found = Store.search(found, new String[] {"order_no", "sent_no"}, r.param("conditions.order_no"));
			found = same(found, "cm_id", r.param("conditions.cm_id"));
			found = same(found, "creator_id", r.param("conditions.creator_id"));
			found = Store.search(found, new String[] {"order_remark"}, r.param("conditions.remark"));
			found = dated(found, "create_time", r.param("conditions.create_time_start"), r.param("conditions.create_time_end"));
			JSONArray data = new JSONArray();
			for (JSONObject s : page(found, r, "conditions.currentPage", "conditions.recPerPage")) {
				data.put(pick(s, "sent_id=id", "cm_name", "order_no", "sale_kinds", "sent_time", "sent_name"));
			}
			return new JSONObject(BackendServer.ok(data)).put("total", found.size()).toString();
		});
		server.on(V1 + "getSentOrderDetailById.action", r -> {
			JSONObject s = store.find("dms_sents", "id", r.param("conditions.sent_id"));
			if (s == null) {
				return BackendServer.fail("发货单不存在");
			}
			JSONObject data = pick(s, "sent_id=id", "cm_id", "cm_name", "order_no", "consignment_date", "create_time",
					"creator_name", "order_remark", "receive_addr", "sale_kinds", "sent_time", "sent_name", "sign_status",
					"sign_name", "sign_time", "to_storehouse", "to_storehouse_name");
			data.put("store_houses", houses(server, r, s.optString("to_storehouse")));
			data.put("products", s.optJSONArray("products"));
			return BackendServer.ok(data);
		});
		server.on(V1 + "saveOrderSign.action", r -> {
			JSONObject s = store.find("dms_sents", "id", r.param("conditions.sent_id"));
			if (s == null) {
				return BackendServer.fail("发货单不存在");
			}
			if ("FH_YQS".equals(s.optString("sign_status"))) {
				return BackendServer.fail("发货单已签收");
			}
			JSONArray signed = new JSONArray(r.param("conditions.products", "[]"));
			JSONArray lines = s.optJSONArray("products");
			for (int i = 0; i < signed.length(); i++) {
				JSONObject g = signed.getJSONObject(i);
				for (int j = 0; lines != null && j < lines.length(); j++) {
					JSONObject l = lines.getJSONObject(j);
					if (l.optString("sent_detail_id").equals(g.optString("sent_detail_id"))) {
						l.put("sign_count", g.optDouble("sign_num", 0) + l.optString("sent_input_unit_name"));
					}
				}
			}
			JSONObject house = store.find("storehouses", "id", r.param("conditions.to_storehouse"));
			s.put("sign_status", "FH_YQS").put("sign_name", server.user(r).optString("name"))
					.put("sign_time", BackendServer.formatTime(System.currentTimeMillis()))
					.put("to_storehouse", r.param("conditions.to_storehouse", ""))
					.put("to_storehouse_name", house == null ? "" : house.optString("name"));
			JSONObject o = store.find("dms_sale_orders", "id", s.optString("order_id"));
			o = o != null ? o : store.find("dms_orders", "id", s.optString("order_id"));
			if (o != null) {
				o.put("order_status", "XS_YWC").put("order_status_name", "已完成");
			}
			return BackendServer.ok(null);
		});

		// ---- purchase receipt and acceptance rating (采购入库) ----
		server.on(V1 + "purchaseinhousemanage_queryPurchaseInHouseInfos.action", r -> {
			List<JSONObject> found = mine(server, r, "dms_inhouses");
			found = Store.search(found, new String[] {"sent_no"}, r.param("query.send_no"));
			found = dated(found, "send_time", r.param("query.send_date_begin"), r.param("query.send_date_end"));
			int size = intOf(r.param("query.recPerPage"), 20);
			int pageNo = intOf(r.param("query.currentPage"), 1);
			JSONArray data = new JSONArray();
			for (JSONObject p : Store.page(found, pageNo, size)) {
				data.put(pick(p, "id", "send_no=sent_no", "send_time_str=send_time", "send_count=products_count",
						"send_status_name=purchase_status_name", "send_status=purchase_status"));
			}
			int pages = (found.size() + size - 1) / size;
			return new JSONObject(BackendServer.ok(data)).put("curPage", pageNo).put("totalPage", pages).toString();
		});
		server.on(V1 + "purchaseinhousemanage_getPurchaseInHouseById.action", r -> {
			JSONObject p = store.find("dms_inhouses", "id", r.param("query.id"));
			if (p == null) {
				return BackendServer.fail("入库单不存在");
			}
			JSONObject data = new JSONObject(p.toString());
			data.remove("tenant_id");
			data.put("store_houses", houses(server, r, p.optString("to_storehouse")));
			return BackendServer.ok(data);
		});
		server.on(V1 + "purchaseinhousemanage_savePurchaseInHouseInfo.action", r -> {
			JSONObject p = store.find("dms_inhouses", "id", r.param("data.id"));
			if (p == null) {
				return BackendServer.fail("入库单不存在");
			}
			if (!"FH_DQS".equals(p.optString("purchase_status"))) {
				return BackendServer.fail("入库单已签收");
			}
			JSONArray signed = new JSONArray(r.param("data.products", "[]"));
			JSONArray lines = p.optJSONArray("products");
			for (int i = 0; i < signed.length(); i++) {
				JSONObject g = signed.getJSONObject(i);
				for (int j = 0; lines != null && j < lines.length(); j++) {
					JSONObject l = lines.getJSONObject(j);
					if (l.optString("detail_id").equals(g.optString("detail_id"))) {
						double num = g.optDouble("sign_num", 0);
						l.put("sign_num", num).put("sign_base_unit_num", num).put("sign_input_unit", g.optString("sign_input_unit"))
								.put("sign_input_unit_name", l.optString("sent_input_unit_name"))
								.put("fomat_sign_num", num + l.optString("sent_input_unit_name"));
					}
				}
			}
			JSONObject house = store.find("storehouses", "id", r.param("data.to_storehouse"));
			p.put("purchase_status", "FH_YQS").put("purchase_status_name", "已签收")
					.put("to_storehouse", r.param("data.to_storehouse", ""))
					.put("to_storehouse_name", house == null ? "" : house.optString("name"))
					.put("modify_time_str", BackendServer.formatTime(System.currentTimeMillis()));
			String appraise = r.param("data.appraiseInfo");
			if (appraise != null && appraise.length() > 0) {
				JSONObject review = new JSONObject(appraise);
				review.put("order_id", p.optString("order_id")).put("reviewer_name", server.user(r).optString("name"))
						.put("review_time", BackendServer.formatTime(System.currentTimeMillis()));
				store.save("dms_reviews", review);
			}
			return BackendServer.ok(null);
		});
		server.on(V1 + "ordermanage_getOrderReviewInfo.action", r -> {
			JSONObject review = store.find("dms_reviews", "order_id", r.param("query.order_id", ""));
			if (review == null) {
				return BackendServer.fail("暂无评价");
			}
			return BackendServer.ok(pick(review, "position_distance", "review_content", "review_image", "review_lati",
					"review_longi", "review_position", "review_score", "review_time", "reviewer_name", "source_type"));
		});

		// ---- WeChat orders (微信订单) ----
		server.on(V1 + "ordermanage_queryPurchasesForWeixin.action", r -> {
			List<JSONObject> all = mine(server, r, "dms_weixin_orders");
			List<JSONObject> found = Store.search(all, new String[] {"cm_name"}, r.param("query.s_cmId"));
			found = Store.search(found, new String[] {"purchase_no"}, r.param("query.purchase_no"));
			found = oneOf(found, "order_status", r.param("query.purchase_status"));
			found = same(found, "emp_id", r.param("query.emp_id"));
			found = Store.search(found, new String[] {"remark"}, r.param("query.remark"));
			found = dated(found, "date", r.param("query.order_date_begin"), r.param("query.order_date_end"));
			int size = intOf(r.param("query.recPerPage"), 20);
			int pageNo = intOf(r.param("query.currentPage"), 1);
			JSONArray data = new JSONArray();
			for (JSONObject o : Store.page(found, pageNo, size)) {
				data.put(pick(o, "id", "cm_name", "purchase_no", "emp_name", "cm_linkman_id", "cm_linkman_name",
						"create_time_str", "create_name", "order_amount", "order_count", "order_status", "date"));
			}
			return new JSONObject(BackendServer.ok(data)).put("curPage", pageNo).put("totalPage", (found.size() + size - 1) / size)
					.put("waitapprovecount", String.valueOf(oneOf(all, "order_status", "XS_DQR").size())).toString();
		});
		server.on(V1 + "ordermanage_orderApproveOrCancelOrBack.action", r -> {
			JSONObject o = store.find("dms_weixin_orders", "id", r.param("data.order_id"));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			String type = r.param("data.operate_type", "");
			String status = o.optString("order_status");
			// 1 确认 (待确认 -> 待发货), 2 反确认 (待发货 -> 待确认), 3 取消 (待确认 -> 已取消)
			if ("1".equals(type) && "XS_DQR".equals(status)) {
				o.put("order_status", "XS_DFH").put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()));
			} else if ("2".equals(type) && "XS_DFH".equals(status)) {
				o.put("order_status", "XS_DQR");
			} else if ("3".equals(type) && "XS_DQR".equals(status)) {
				o.put("order_status", "XS_YQX").put("cancel_reason", r.param("data.confirm_reason", ""));
			} else {
				return BackendServer.fail("订单状态已变化");
			}
			return BackendServer.ok(null);
		});

		// ---- van-store sales (车铺销售) ----
		server.on(V1 + "cardistributionmanage_queryOrders.action", r -> {
			List<JSONObject> found = mine(server, r, "dms_cp_orders");
			found = Store.search(found, new String[] {"cm_name"}, r.param("query.s_cmId"));
			found = Store.search(found, new String[] {"order_no"}, r.param("query.order_no"));
			found = same(found, "emp_id", r.param("query.emp_id"));
			found = Store.search(found, new String[] {"remark"}, r.param("query.remark"));
			found = dated(found, "date", r.param("query.order_date_begin"), r.param("query.order_date_end"));
			int size = intOf(r.param("query.recPerPage"), 20);
			int pageNo = intOf(r.param("query.currentPage"), 1);
			JSONArray data = new JSONArray();
			for (JSONObject o : Store.page(found, pageNo, size)) {
				data.put(pick(o, "id", "cm_name", "order_no", "create_time_str", "emp_name", "order_amount", "order_count"));
			}
			return new JSONObject(BackendServer.ok(data)).put("curPage", pageNo).put("totalPage", (found.size() + size - 1) / size).toString();
		});
		server.on(V1 + "cardistributionmanage_getOrderById.action", r -> {
			JSONObject o = store.find("dms_cp_orders", "id", r.param("query.id"));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			JSONObject data = new JSONObject(o.toString());
			data.remove("tenant_id");
			data.remove("token");
			return BackendServer.ok(data);
		});
		server.on(V1 + "cardistributionmanage_saveOrderInfo.action", r -> {
			String token = r.param("data.token", "");
			if (token.length() > 0 && store.find("dms_cp_orders", "token", token) != null) {
				return BackendServer.fail("请勿重复提交");
			}
			JSONObject cm = store.find("customers", "id", r.param("data.cm_id", ""));
			if (cm == null) {
				return BackendServer.fail("请选择客户");
			}
			JSONArray lines = new JSONArray(r.param("data.products", "[]"));
			if (lines.length() == 0) {
				return BackendServer.fail("请选择商品");
			}
			JSONObject user = server.user(r);
			JSONArray products = new JSONArray();
			double total = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject l = lines.getJSONObject(i);
				JSONObject prod = store.find("products", "id", l.optString("id"));
				double count = l.optDouble("order_count", 0);
				total += l.optDouble("order_amount", 0);
				products.put(new JSONObject().put("id", l.optString("id")).put("detail_id", store.newId())
						.put("name", prod == null ? "" : prod.optString("name")).put("spec", prod == null ? "" : prod.optString("spec"))
						.put("order_price", l.optString("order_price")).put("order_count", count)
						.put("fomat_order_count", count + (prod == null ? "" : prod.optString("unit")))
						.put("order_input_unit", l.optString("order_input_unit")).put("remark", l.optString("remark"))
						.put("is_gift", l.optString("is_gift")));
			}
			String now = BackendServer.formatTime(System.currentTimeMillis());
			JSONObject supply = store.find("customers", "id", r.param("data.supply_id", ""));
			JSONObject house = store.find("storehouses", "id", r.param("data.from_storehouse", ""));
			JSONObject order = new JSONObject().put("tenant_id", user.optString("tenant_id")).put("token", token)
					.put("order_no", "CP" + now.replaceAll("[^0-9]", "")).put("date", now.substring(0, 16))
					.put("create_time", now).put("create_time_str", now).put("modify_time_str", now)
					.put("emp_id", user.optString("id")).put("emp_name", user.optString("name"))
					.put("cm_id", cm.getString("id")).put("cm_name", cm.optString("name"))
					.put("supply_id", r.param("data.supply_id", "")).put("supply_name", supply == null ? "" : supply.optString("name"))
					.put("from_storehouse", r.param("data.from_storehouse", ""))
					.put("from_storehouse_name", house == null ? "" : house.optString("name"))
					.put("visit_implement_id", r.param("data.visit_implement_id", ""))
					.put("location_c", r.param("data.location_c", "")).put("location_a", r.param("data.location_a", ""))
					.put("pictures", r.param("data.pictures", "")).put("remark", r.param("data.remark", ""))
					.put("consignment_date_str", r.param("data.consignment_date", ""))
					.put("receive_addr", r.param("data.receive_addr", cm.optString("address")))
					.put("order_amount", money(total)).put("order_count", String.valueOf(lines.length()))
					.put("products", products);
			store.save("dms_cp_orders", order);
			return BackendServer.ok(order.getString("id"));
		});
	}

	/** The collection's records of the user's company, newest first. */
	static List<JSONObject> mine(BackendServer server, Request r, String name) {
		List<JSONObject> out = server.store().findAll(name, "tenant_id", server.user(r).optString("tenant_id"));
		Collections.reverse(out);
		return out;
	}

	/** The warehouses of the user's company as {id, name, is_default}; the given one is the default. */
	static JSONArray houses(BackendServer server, Request r, String selected) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject h : server.store().findAll("storehouses", "tenant_id", server.user(r).optString("tenant_id"))) {
			out.put(new JSONObject().put("id", h.getString("id")).put("name", h.optString("name"))
					.put("is_default", h.getString("id").equals(selected) ? "1" : "0"));
		}
		return out;
	}

	/** The items whose key equals the value; all for an empty value. */
	static List<JSONObject> same(List<JSONObject> list, String key, String value) {
		if (value == null || value.length() == 0) {
			return list;
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (value.equals(o.optString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The items whose key is one of the comma-separated values; all for none. */
	static List<JSONObject> oneOf(List<JSONObject> list, String key, String values) {
		if (values == null || values.replace(",", "").trim().length() == 0) {
			return list;
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (("," + values + ",").contains("," + o.optString(key) + ",")) {
				out.add(o);
			}
		}
		return out;
	}

	/** The items whose date (yyyy-MM-dd…) lies in the range; an empty end leaves that side open. */
	static List<JSONObject> dated(List<JSONObject> list, String key, String from, String to) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			String day = o.optString(key);
			day = day.length() > 10 ? day.substring(0, 10) : day;
			if ((from == null || from.length() == 0 || day.compareTo(from) >= 0)
					&& (to == null || to.length() == 0 || day.compareTo(to) <= 0)) {
				out.add(o);
			}
		}
		return out;
	}

	static List<JSONObject> page(List<JSONObject> list, Request r, String pageKey, String sizeKey) {
		return Store.page(list, intOf(r.param(pageKey), 1), intOf(r.param(sizeKey), 20));
	}

	static int intOf(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** A copy of the keys named; "a=b" puts the value of b under a. */
	static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			String[] ab = key.split("=");
			String source = ab.length > 1 ? ab[1] : ab[0];
			if (from.has(source)) {
				out.put(ab[0], from.get(source));
			}
		}
		return out;
	}

	static JSONObject lineOf(JSONObject order, String detailId) throws JSONException {
		JSONArray lines = order.optJSONArray("products");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			if (lines.getJSONObject(i).optString("detail_id").equals(detailId)) {
				return lines.getJSONObject(i);
			}
		}
		return null;
	}

	static String money(double amount) {
		return String.format(java.util.Locale.ROOT, "%.2f", amount);
	}
}
