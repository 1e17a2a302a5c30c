/*
 * Stand-in for the app's own server, which can't be had: the distributor paths of distributor
 * orders (lightapp/dms/order), purchase orders (dms/caigoudingdan) and stock counts
 * (dms/kucunpandian), served by the local stand-in server (see stubs/backend/README.md).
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Seeded: "dms_orders" (distributor orders, XS_* statuses), "dms_purchases" (purchase orders,
 * CG_* statuses) and "dms_inventories" (stock counts, PDZT_* statuses), each record with the keys
 * of the app's detail parser and its product lines; "dms_dealers" names the distributor that owns
 * each warehouse, "dms_logistics" holds the logistics records of delivery notes and
 * "promotion_gift_rules" the buy-n-get-gifts rules of the cart, "dms_stock_limits" a customer's stock
 * upper limit of a product, "dms_safe_stocks" the stock a distributor should hold of a product (its
 * suggested order fills its warehouses up to it); book stock comes from
 * "product_stocks" and warehouses from "storehouses". Saves add to these collections and are then listed.
 */
public class DmsRoutes implements Routes {

	static final String V1 = "/app/dms/client/v1/";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		// ---- distributor orders (订单) ----
		server.on(V1 + "ordermanage_queryPurchases.action", r -> {
			List<JSONObject> all = mine(server, r, "dms_orders");
			List<JSONObject> found = same(all, "cm_id", r.param("query.s_cmId"));
			found = Store.search(found, new String[] {"purchase_no"}, r.param("query.purchase_no"));
			found = same(found, "order_status", r.param("query.purchase_status"));
			found = same(found, "emp_id", r.param("query.emp_id"));
			found = Store.search(found, new String[] {"remark"}, r.param("query.remark"));
			found = same(found, "order_source", r.param("query.order_source_format"));
			found = dated(found, "date", r.param("query.order_date_begin"), r.param("query.order_date_end"));
			int size = intOf(r.param("query.recPerPage"), 20);
			int pageNo = intOf(r.param("query.currentPage"), 1);
			JSONArray data = new JSONArray();
			for (JSONObject o : Store.page(found, pageNo, size)) {
				data.put(pick(o, "id", "cm_name", "purchase_no", "emp_name", "create_time_str", "create_name",
						"order_amount", "order_status", "order_status_name").put("order_count", lines(o).length()));
			}
			return new JSONObject(BackendServer.ok(data)).put("curPage", pageNo).put("totalPage", pages(found, size))
					.put("waitApprovalOrderCount", same(all, "order_status", "XS_DQR").size()).toString();
		});
		server.on(V1 + "ordermanage_getPurchaseById.action", r -> {
			String id = r.param("query.id");
			JSONObject o = store.find("dms_orders", "id", id);
			if (o == null) {
				// WeChat orders are distributor orders too and open in the same detail
				o = store.find("dms_weixin_orders", "id", id);
			}
			if (o == null && store.find("dms_sale_orders", "id", id) != null) {
				// so are the sales orders of the delivery-note confirmation (their own keys)
				o = fromSaleOrder(store.find("dms_sale_orders", "id", id));
			}
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			String status = o.optString("order_status");
			JSONObject data = new JSONObject(o.toString());
			data.put("order_status_name", o.optString("order_status_name", orderStatusName(status)));
			data.put("canApproval", "XS_DQR".equals(status) ? "1" : "0");
			data.put("canCancel", "XS_DQR".equals(status) ? "1" : "0");
			data.put("canBack", "XS_DFH".equals(status) ? "1" : "0");
			data.put("products", lines(data));
			// each line's sent and signed counts, from the order's delivery notes
			for (JSONObject s : store.findAll("dms_sents", "order_id", id)) {
				JSONArray sents = lines(s);
				for (int i = 0; i < sents.length(); i++) {
					JSONObject sent = sents.getJSONObject(i), line = DmsBRoutes.lineOf(data, sent.optString("detail_id"));
					if (line != null) {
						line.put("fomat_sent_num", sent.optString("sent_count")).put("fomat_sign_num", sent.optString("sign_count"));
					}
				}
			}
			return BackendServer.ok(data);
		});
		server.on(V1 + "ordermanage_savePurchaseInfo.action", r -> {
			JSONObject user = server.user(r);
			JSONObject cm = store.find("customers", "id", r.param("data.cm_id"));
			if (cm == null) {
				return BackendServer.fail("请选择客户");
			}
			JSONArray products = productLines(server, r.param("data.products", "[]"));
			if (products.length() == 0) {
				return BackendServer.fail("请选择商品");
			}
			JSONObject o = r.param("data.id", "").isEmpty() ? new JSONObject() : store.find("dms_orders", "id", r.param("data.id"));
			if (o == null) {
				return BackendServer.fail("订单不存在");
			}
			if (o.has("id") && !"XS_DQR".equals(o.optString("order_status"))) {
				return BackendServer.fail("订单已确认，不能修改");
			}
			String now = BackendServer.formatTime(System.currentTimeMillis());
			o.put("tenant_id", user.optString("tenant_id"));
			if (!o.has("id")) {
				o.put("purchase_no", "XS" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
				o.put("create_name", user.optString("name")).put("create_time", now).put("create_time_str", now.substring(0, 16));
				o.put("emp_id", user.optString("id")).put("emp_name", user.optString("name")).put("order_source", "PHONE");
			}
			o.put("modify_time_str", now);
			o.put("cm_id", cm.optString("id")).put("cm_name", cm.optString("name"));
			o.put("supply_id", r.param("data.supply_id", ""));
			o.put("date", r.param("data.date", now.substring(0, 10)));
			o.put("consignment_date_str", r.param("data.consignment_date", ""));
			o.put("remark", r.param("data.remark", "")).put("pictures", r.param("data.pictures", ""));
			o.put("location_c", r.param("data.location_c", "")).put("location_a", r.param("data.location_a", ""));
			o.put("receive_name", r.param("data.receive_name", "")).put("receive_phone", r.param("data.receive_phone", ""));
			o.put("receive_tel", r.param("data.receive_tel", "")).put("receive_addr", r.param("data.receive_addr", ""));
			o.put("order_amount", r.param("data.order_amount", "0"));
			o.put("order_status", "XS_DQR").put("order_status_name", orderStatusName("XS_DQR"));
			o.put("visit_implement_id", r.param("data.visit_implement_id", ""));
			o.put("products", products);
			store.save("dms_orders", o);
			return BackendServer.ok(o.getString("id"));
		});
		// 订单的发货记录（签收页面）
		server.on(V1 + "getCgOrderDetailById.action", r -> {
			List<JSONObject> sents = store.findAll("dms_sents", "order_id", r.param("conditions.cgd_id"));
			JSONArray data = new JSONArray();
			for (JSONObject s : sents) {
				data.put(new JSONObject(s.toString()).put("sent_id", s.optString("id")));
			}
			return new JSONObject(BackendServer.ok(data)).put("reviewCount", String.valueOf(sents.size())).toString();
		});

		// ---- purchase orders (采购订单) ----
		server.on(V1 + "purchasemanage_queryPurchases.action", r -> {
			List<JSONObject> found = purchases(server, r);
			int size = intOf(r.param("query.recPerPage"), 20);
			int pageNo = intOf(r.param("query.currentPage"), 1);
			return new JSONObject(BackendServer.ok(purchaseRows(Store.page(found, pageNo, size)))).put("curPage", pageNo)
					.put("totalPage", pages(found, size)).toString();
		});
		server.on(V1 + "purchasemanage_queryPurchasesForDealer.action", r -> {
			List<JSONObject> found = purchases(server, r);
			int size = intOf(r.param("query.recPerPage"), 20);
			int pageNo = intOf(r.param("query.currentPage"), 1);
			return new JSONObject(BackendServer.ok(purchaseRows(Store.page(found, pageNo, size)))).put("curPage", pageNo)
					.put("totalPage", pages(found, size))
					.put("waitApprovalCount", same(mine(server, r, "dms_purchases"), "purchase_status", "CG_DQR").size())
					.put("curLoginDealerIdentity", "JXS").toString();
		});
		server.on(V1 + "purchasemanage_getPurchaseById.action", r -> {
			JSONObject o = store.find("dms_purchases", "id", r.param("query.id"));
			if (o == null) {
				return BackendServer.fail("采购单不存在");
			}
			JSONObject data = new JSONObject(o.toString());
			data.put("products", lines(o));
			return new JSONObject(BackendServer.ok(data)).put("curLoginDealerIdentity", "JXS").toString();
		});
		server.on(V1 + "purchasemanage_savePurchaseInfo.action", r -> {
			JSONObject user = server.user(r);
			JSONArray products = productLines(server, r.param("data.products", "[]"));
			if (products.length() == 0) {
				return BackendServer.fail("请选择商品");
			}
			JSONObject o = r.param("data.id", "").isEmpty() ? new JSONObject() : store.find("dms_purchases", "id", r.param("data.id"));
			if (o == null) {
				return BackendServer.fail("采购单不存在");
			}
			if (o.has("id") && !"CG_DQR".equals(o.optString("purchase_status"))) {
				return BackendServer.fail("采购单已确认，不能修改");
			}
			JSONObject cm = store.find("customers", "id", r.param("data.cm_id"));
			JSONObject supply = store.find("storehouses", "id", r.param("data.supply_id"));
			String now = BackendServer.formatTime(System.currentTimeMillis());
			o.put("tenant_id", user.optString("tenant_id"));
			if (!o.has("id")) {
				o.put("purchase_no", "CG" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
				o.put("create_name", user.optString("name")).put("create_time", now).put("create_time_str", now.substring(0, 16));
				o.put("emp_id", user.optString("id")).put("emp_name", user.optString("name"));
			}
			o.put("modify_time_str", now);
			o.put("cm_id", cm == null ? r.param("data.cm_id", "") : cm.optString("id"));
			o.put("cm_name", cm == null ? "" : cm.optString("name"));
			o.put("supply_id", r.param("data.supply_id", "")).put("supply_name", supply == null ? "" : supply.optString("name"));
			o.put("date", r.param("data.date", now.substring(0, 10)));
			o.put("consignment_date_str", r.param("data.consignment_date", ""));
			o.put("remark", r.param("data.remark", "")).put("pictures", r.param("data.pictures", ""));
			o.put("location_c", r.param("data.location_c", "")).put("location_a", r.param("data.location_a", ""));
			o.put("receive_name", r.param("data.receive_name", "")).put("receive_phone", r.param("data.receive_phone", ""));
			o.put("receive_tel", r.param("data.receive_tel", "")).put("receive_addr", r.param("data.receive_addr", ""));
			o.put("order_amount", r.param("data.order_amount", "0"));
			o.put("order_discount_amount", r.param("data.order_discount_amount", "0"));
			o.put("purchase_status", "CG_DQR").put("purchase_status_name", purchaseStatusName("CG_DQR"));
			o.put("products", products);
			o.put("visit_implement_id", r.param("data.visit_implement_id", ""));
			store.save("dms_purchases", o);
			// the visit's step "采购订单" is done, with this order as its record
			JSONObject visit = store.find("visits", "id", o.getString("visit_implement_id"));
			if (visit != null) {
				JSONObject done = visit.optJSONObject("functions_done");
				visit.put("functions_done", (done == null ? new JSONObject() : done).put("5108228268910100499", o.getString("id")));
			}
			return BackendServer.ok(o.getString("id"));
		});
		server.on(V1 + "purchasemanage_purchaseOrderApproveOrCancel.action", r -> {
			JSONObject o = store.find("dms_purchases", "id", r.param("data.order_id"));
			if (o == null) {
				return BackendServer.fail("采购单不存在");
			}
			if (!"CG_DQR".equals(o.optString("purchase_status"))) {
				return BackendServer.fail("采购单状态已变化");
			}
			String type = r.param("data.operate_type", "");
			// 1 审核通过 (待确认 -> 待发货), 2 退回 (待确认 -> 已取消)
			String status = "1".equals(type) ? "CG_DFH" : "2".equals(type) ? "CG_YQX" : null;
			if (status == null) {
				return BackendServer.fail("未知的操作");
			}
			JSONObject user = server.user(r);
			JSONArray logs = o.optJSONArray("approveLogs") == null ? new JSONArray() : o.getJSONArray("approveLogs");
			logs.put(new JSONObject().put("approver", user.optString("name"))
					.put("approveTime", BackendServer.formatTime(System.currentTimeMillis()))
					.put("comment", r.param("data.confirm_reason", "")).put("exeTypeName", "1".equals(type) ? "(通过)" : "(退回)")
					.put("face", ""));
			o.put("approveLogs", logs);
			o.put("purchase_status", status).put("purchase_status_name", purchaseStatusName(status));
			return new JSONObject(BackendServer.ok(null)).put("operateType", type).toString();
		});
		// 建议订单：经销商应有的库存（安全库存）减去它的仓库现有的库存
		server.on(V1 + "purchasemanage_makeSuggestOrder.action", r -> {
			String cmId = r.param("data.id", "");
			JSONObject dealer = store.find("dms_dealers", "id", cmId);
			String[] houses = (dealer == null ? "" : dealer.optString("storehouses")).split(",");
			JSONArray data = new JSONArray();
			for (JSONObject safe : store.findAll("dms_safe_stocks", "customer_id", cmId)) {
				JSONObject p = store.find("products", "id", safe.optString("product_id"));
				double held = 0;
				for (String house : houses) {
					held += house.isEmpty() ? 0 : ProductRoutes.stockOf(store, safe.optString("product_id"), house, "count");
				}
				double should = number(safe.optString("safe_inventory"));
				if (p != null && should > held) {
					data.put(new JSONObject().put("id", p.getString("id")).put("price", p.optString("price"))
							.put("suggest_num", String.valueOf(should - held)).put("safe_inventory", String.valueOf(should))
							.put("real_inventory", String.valueOf(held)));
				}
			}
			return BackendServer.ok(data);
		});
		server.on(V1 + "purchasemanage_getPurchaseInnerOrDefinedColumnSettingInfo.action", r ->
				new JSONObject(BackendServer.ok(null)).put("mainExtInfos", new JSONArray()).put("detailExtInfos", new JSONArray()).toString());
		server.on(V1 + "purchasemanage_checkCanModifyPriceAndGift.action", r ->
				new JSONObject(BackendServer.ok(null)).put("canModifyPrice", "1").put("canModifyGift", "1").toString());
		// 今天是否已有该经销商的盘点单（下采购单前须先盘点时使用）
		server.on(V1 + "purchasemanage_checkTodayHasPanDianBill.action", r -> {
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
			boolean has = false;
			for (JSONObject c : store.findAll("dms_inventories", "dealer_id", r.param("data.id", ""))) {
				has |= today.equals(c.optString("date")) && !"PDZT_YZF".equals(c.optString("status"));
			}
			return BackendServer.ok(String.valueOf(has));
		});
		// 今天该客户在这次拜访中是否已有库存上报（拜访中的建议订单先问它）
		server.on(V1 + "purchasemanage_checkTodayHasShangBaoBill.action", r -> {
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
			boolean has = false;
			for (JSONObject report : store.findAll("store_reports", "cm_id", r.param("data.id", ""))) {
				has |= today.equals(report.optString("submit_date"))
						&& r.param("data.visit_implement_id", "").equals(report.optString("visit_implement_id"));
			}
			return BackendServer.ok(String.valueOf(has));
		});

		// 发货单的物流记录
		server.on(V1 + "getCurSentBillLogisticsRecords.action", r -> {
			List<JSONObject> records = store.findAll("dms_logistics", "sent_id", r.param("data.sent_id", ""));
			JSONObject data = new JSONObject().put("records", Store.array(records));
			if (!records.isEmpty()) {
				// the newest record heads the page
				JSONObject last = records.get(records.size() - 1);
				data.put("logistics_name", last.optString("logistics_name")).put("logistics_status", last.optString("logistics_status"))
						.put("record_time", last.optString("record_time")).put("sent_no", last.optString("sent_no"));
			}
			return BackendServer.ok(data);
		});
		// 购物车的促销赠品：买满 min_num 送 gift_num（按倍数）
		server.on("/app/promotion/client/v1/getV2PromotionGiftPds.action", r -> {
			JSONObject cond = new JSONObject(r.param("jsonCondition", "{}"));
			JSONArray items = cond.optJSONArray("pd_infos") == null ? new JSONArray() : cond.getJSONArray("pd_infos");
			JSONArray gifts = new JSONArray();
			for (JSONObject rule : mine(server, r, "promotion_gift_rules")) {
				double bought = 0;
				for (int i = 0; i < items.length(); i++) {
					if (rule.optString("pd_id").equals(items.getJSONObject(i).optString("pd_id"))) {
						bought += number(items.getJSONObject(i).optString("num"));
					}
				}
				int times = (int) Math.floor(bought / rule.optDouble("min_num", Double.MAX_VALUE));
				if (times > 0) {
					gifts.put(new JSONObject().put("promotion_id", rule.optString("id")).put("gift_type", rule.optString("gift_type", "1"))
							.put("gift_infos", new JSONArray().put(new JSONObject().put("gift_id", rule.optString("gift_id"))
									.put("gift_num", String.valueOf(times * rule.optInt("gift_num", 1)))
									.put("gift_unit_id", rule.optString("gift_unit_id")).put("gift_unit_name", rule.optString("gift_unit_name")))));
				}
			}
			return new JSONObject(BackendServer.ok(null)).put("promotion_gifts", gifts).toString();
		});

		// ---- stock count (库存盘点) ----
		server.on(V1 + "huoQuJingXiaoShangPanDianParam.action", r -> {
			String dealer = r.param("conditions.dealerId", "");
			JSONArray houses = new JSONArray();
			boolean first = true;
			for (JSONObject h : store.findAll("storehouses", "tenant_id", server.user(r).optString("tenant_id"))) {
				boolean pending = false;
				for (JSONObject c : store.findAll("dms_inventories", "storehouse_id", h.optString("id"))) {
					pending |= "PDZT_DSH".equals(c.optString("status"));
				}
				houses.put(new JSONObject().put("id", h.getString("id")).put("name", h.optString("name"))
						.put("dealer_id", dealer.isEmpty() ? owner(server, h) : dealer)
						.put("is_has_approve_inventory", pending ? "1" : "0").put("is_default", first ? "T" : "F"));
				first = false;
			}
			return new JSONObject().put("code", "1").put("message", "").put("storehouses", houses).toString();
		});
		server.on(V1 + "huoQuJingXiaoShangKuCun.action", r -> {
			JSONArray datas = new JSONArray();
			for (JSONObject s : store.findAll("product_stocks", "storehouse_id", r.param("conditions.storehouseId", ""))) {
				datas.put(new JSONObject().put("prod_id", s.optString("product_id")).put("num", String.valueOf(s.optDouble("count", 0))));
			}
			return new JSONObject(BackendServer.ok(null)).put("datas", datas).toString();
		});
		server.on(V1 + "getCustomerStockRangeUpperLimit.action", r -> {
			// the customer's stock range upper limits (dms_stock_limits); a product with none has no limit
			JSONArray data = new JSONArray();
			for (JSONObject l : store.findAll("dms_stock_limits", "customer_id", r.param("conditions.cmId", ""))) {
				JSONObject p = store.find("products", "id", l.optString("product_id"));
				if (p == null || !r.param("conditions.pdId", "").isEmpty() && !r.param("conditions.pdId").equals(p.optString("id"))) {
					continue;
				}
				data.put(new JSONObject().put("pd_id", p.getString("id")).put("pd_unit", p.optString("unit"))
						.put("pd_unit_name", p.optString("unit")).put("pd_unit_ratio", "1").put("stock_up_quantity", l.optString("limit")));
			}
			return BackendServer.ok(data);
		});
		server.on(V1 + "baoCunJingXiaoShangPanDian.action", r -> {
			JSONObject house = store.find("storehouses", "id", r.param("data.storehouseId", ""));
			if (house == null) {
				return BackendServer.fail("请选择仓库");
			}
			for (JSONObject c : store.findAll("dms_inventories", "storehouse_id", house.getString("id"))) {
				if ("PDZT_DSH".equals(c.optString("status"))) {
					return BackendServer.fail("该仓库有待审核的盘点单，不能再次盘点");
				}
			}
			JSONArray posted = new JSONArray(r.param("data.prods", "[]"));
			if (posted.length() == 0) {
				return BackendServer.fail("请添加盘点商品");
			}
			JSONArray prods = new JSONArray();
			for (int i = 0; i < posted.length(); i++) {
				JSONObject line = posted.getJSONObject(i);
				JSONObject product = store.find("products", "id", line.optString("id"));
				double book = 0;
				for (JSONObject s : store.findAll("product_stocks", "product_id", line.optString("id"))) {
					if (house.getString("id").equals(s.optString("storehouse_id"))) {
						book += s.optDouble("count", 0);
					}
				}
				double actual = number(line.optString("actual_stock"));
				prods.put(new JSONObject().put("prod_id", line.optString("id"))
						.put("prod_name", product == null ? "" : product.optString("name"))
						.put("spec", product == null ? "" : product.optString("spec"))
						.put("name_spec", product == null ? "" : product.optString("name") + " " + product.optString("spec"))
						.put("prop_values", "").put("current_stock", String.valueOf(book)).put("actual_stock", String.valueOf(actual))
						.put("difference_stock", String.valueOf(actual - book)).put("difference_base_unit_stock", String.valueOf(actual - book)));
			}
			JSONObject user = server.user(r);
			String dealerId = r.param("data.dealerId", "");
			JSONObject dealer = store.find("customers", "id", dealerId);
			String now = BackendServer.formatTime(System.currentTimeMillis());
			JSONObject c = new JSONObject().put("tenant_id", user.optString("tenant_id"))
					.put("code", "PD" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()))
					.put("dealer_id", dealerId).put("dealer_name", dealer == null ? dealerId : dealer.optString("name"))
					.put("storehouse_id", house.getString("id")).put("storehouse_name", house.optString("name"))
					.put("inventory_type", r.param("data.inventoryType", "PDLX_QBPD"))
					.put("date", r.param("data.date", "").isEmpty() ? now.substring(0, 10) : r.param("data.date"))
					.put("remarks", r.param("data.remark", "")).put("status", "PDZT_DSH")
					.put("emp_id", user.optString("id")).put("emp_name", user.optString("name")).put("submit_time", now)
					.put("modify_time", now).put("prod_num", String.valueOf(prods.length())).put("prods", prods)
					.put("visit_implement_id", r.param("data.visit_implement_id", ""));
			store.save("dms_inventories", c);
			return new JSONObject(BackendServer.ok(null)).put("id", c.getString("id")).toString();
		});
		server.on(V1 + "huoQuJingXiaoShangPanDianJiLu.action", r -> {
			List<JSONObject> found = mine(server, r, "dms_inventories");
			found = Store.search(found, new String[] {"storehouse_name"}, r.param("conditions.storehouseName"));
			found = same(found, "emp_id", r.param("conditions.empId"));
			found = same(found, "status", r.param("conditions.status"));
			found = same(found, "inventory_type", r.param("conditions.inventoryType"));
			found = dated(found, "date", r.param("conditions.startDate"), r.param("conditions.endDate"));
			int size = 20;
			JSONArray datas = new JSONArray();
			for (JSONObject c : Store.page(found, intOf(r.param("conditions.curPage"), 1), size)) {
				datas.put(pick(c, "inventory_id=id", "storehouse_name", "submit_emp=emp_name", "submit_date=submit_time",
						"status", "dealer_name"));
			}
			return new JSONObject(BackendServer.ok(null)).put("datas", datas).put("totalPage", pages(found, size)).toString();
		});
		server.on(V1 + "huoQuJingXiaoShangPanDianJiLuById.action", r -> {
			JSONObject c = store.find("dms_inventories", "id", r.param("conditions.id"));
			if (c == null) {
				return BackendServer.fail("盘点单不存在");
			}
			return new JSONObject(BackendServer.ok(new JSONObject(c.toString())))
					.put("cur_date_time", BackendServer.formatTime(System.currentTimeMillis())).toString();
		});
		server.on(V1 + "shenPiJingXiaoShangPanDian.action", r -> inventoryStatus(server, r, "PDZT_YSH"));
		server.on(V1 + "zuoFeiJingXiaoShangPanDian.action", r -> inventoryStatus(server, r, "PDZT_YZF"));
	}

	/** Approves or voids a stock count still waiting for approval; a changed count is refused. */
	static String inventoryStatus(BackendServer server, Request r, String status) throws JSONException {
		JSONObject c = server.store().find("dms_inventories", "id", r.param("data.id"));
		if (c == null) {
			return BackendServer.fail("盘点单不存在");
		}
		if (!"PDZT_DSH".equals(c.optString("status"))) {
			return BackendServer.fail("盘点单状态已变化");
		}
		if (!r.param("data.modifyTime", "").isEmpty() && !r.param("data.modifyTime").equals(c.optString("modify_time"))) {
			return BackendServer.fail("盘点单已被修改，请刷新");
		}
		JSONObject user = server.user(r);
		String now = BackendServer.formatTime(System.currentTimeMillis());
		c.put("status", status).put("modify_time", now);
		if ("PDZT_YSH".equals(status)) {
			c.put("confirm_emp_name", user.optString("name")).put("confirm_time", now);
		}
		return BackendServer.ok(null);
	}

	/** The distributor that owns the warehouse (dms_dealers), else the warehouse's own code. */
	static String owner(BackendServer server, JSONObject house) {
		for (JSONObject d : server.store().list("dms_dealers")) {
			if (("," + d.optString("storehouses") + ",").contains("," + house.optString("id") + ",")) {
				return d.optString("id");
			}
		}
		return house.optString("code");
	}

	/** The purchase orders of the user's company filtered by the list's query. */
	static List<JSONObject> purchases(BackendServer server, Request r) {
		List<JSONObject> found = mine(server, r, "dms_purchases");
		found = Store.search(found, new String[] {"purchase_no"}, r.param("query.purchase_no"));
		found = same(found, "purchase_status", r.param("query.purchase_status"));
		found = same(found, "purchase_business_status", r.param("query.purchase_business_status"));
		found = same(found, "emp_id", r.param("query.emp_id"));
		found = Store.search(found, new String[] {"remark"}, r.param("query.remark"));
		return dated(found, "date", r.param("query.order_date_begin"), r.param("query.order_date_end"));
	}

	static JSONArray purchaseRows(List<JSONObject> orders) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject o : orders) {
			data.put(pick(o, "id", "cm_name", "purchase_no", "create_time_str", "create_name", "date", "emp_name",
					"order_amount", "purchase_status", "purchase_status_name", "purchase_business_status",
					"purchase_business_status_name").put("order_count", lines(o).length()));
		}
		return data;
	}

	/** The posted order lines (data.products) as detail lines, named from the product list. */
	static JSONArray productLines(BackendServer server, String posted) throws JSONException {
		JSONArray in = new JSONArray(posted);
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject line = in.getJSONObject(i);
			JSONObject p = server.store().find("products", "id", line.optString("id"));
			if (p == null) {
				continue;
			}
			String unit = line.optString("order_input_unit", "");
			out.put(new JSONObject().put("id", p.getString("id")).put("detail_id", server.store().newId())
					.put("name", p.optString("name")).put("code", p.optString("code")).put("barcode", "")
					.put("spec", p.optString("spec")).put("brand", "")
					.put("order_price", line.optString("order_price")).put("order_count", line.optString("order_count"))
					.put("order_amount", line.optString("order_amount"))
					.put("fomat_order_count", line.optString("order_count") + p.optString("unit"))
					// a product of the store has one unit (the offline data gives it the product's id)
					.put("order_input_unit", unit).put("order_input_unit_name", p.optString("unit"))
					.put("remark", line.optString("remark")).put("is_gift", line.optString("is_gift", "0"))
					.put("promotion_id", line.optString("promotion_id")).put("sent_num", "0").put("prop_values", ""));
		}
		return out;
	}

	/** A sales order of the delivery-note confirmation in the keys of the order detail. */
	static JSONObject fromSaleOrder(JSONObject sale) throws JSONException {
		JSONObject o = pick(sale, "id", "tenant_id", "purchase_no=order_no", "cm_id", "cm_name", "order_status",
				"order_status_name", "order_amount", "create_name=creator_name", "create_time", "create_time_str=create_time",
				"remark", "consignment_date_str=consignment_date", "receive_addr", "supply_name", "pictures");
		JSONArray products = new JSONArray();
		JSONArray in = sale.optJSONArray("products") == null ? new JSONArray() : sale.getJSONArray("products");
		for (int i = 0; i < in.length(); i++) {
			JSONObject p = in.getJSONObject(i);
			products.put(pick(p, "id=product_id", "detail_id", "name=product_name", "code=product_code", "spec=product_spec",
					"brand=product_brand", "order_price", "order_count=order_num", "fomat_order_count=order_count",
					"order_input_unit", "order_input_unit_name").put("is_gift", "Y".equals(p.optString("is_gift")) ? "1" : "0"));
		}
		return o.put("products", products);
	}

	static JSONArray lines(JSONObject o) {
		JSONArray a = o.optJSONArray("products");
		return a == null ? new JSONArray() : a;
	}

	static String orderStatusName(String status) {
		switch (status) {
		case "XS_DQR": return "待确认";
		case "XS_DFH": return "待发货";
		case "XS_FHZ": return "发货中";
		case "XS_DQS": return "待签收";
		case "XS_YWC": return "已完成";
		case "XS_YQX": return "已取消";
		default: return "";
		}
	}

	static String purchaseStatusName(String status) {
		switch (status) {
		case "CG_DQR": return "待确认";
		case "CG_DFH": return "待发货";
		case "CG_FHZ": return "发货中";
		case "CG_DRK": return "待入库";
		case "CG_YWC": return "已完成";
		case "CG_YQX": return "已取消";
		default: return "";
		}
	}

	/** The collection's items of the user's company, newest first. */
	static List<JSONObject> mine(BackendServer server, Request r, String name) {
		List<JSONObject> out = server.store().findAll(name, "tenant_id", server.user(r).optString("tenant_id"));
		Collections.reverse(out);
		return out;
	}

	/** Items whose key equals the value; all when the value is empty. */
	static List<JSONObject> same(List<JSONObject> list, String key, String value) {
		if (value == null || value.isEmpty()) {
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

	/** Items whose date key (yyyy-MM-dd…) lies within [from, to]; an empty bound is open. */
	static List<JSONObject> dated(List<JSONObject> list, String key, String from, String to) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			String d = o.optString(key);
			d = d.length() > 10 ? d.substring(0, 10) : d;
			if ((from == null || from.isEmpty() || d.compareTo(from) >= 0) && (to == null || to.isEmpty() || d.compareTo(to) <= 0)) {
				out.add(o);
			}
		}
		return out;
	}

	/** A copy of the given keys; "a=b" writes the value of b under a. */
	static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			String[] ab = k.split("=");
			String from = ab.length > 1 ? ab[1] : ab[0];
			if (o.has(from)) {
				out.put(ab[0], o.get(from));
			}
		}
		return out;
	}

	static int pages(List<JSONObject> list, int size) {
		return (list.size() + size - 1) / size;
	}

	static int intOf(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
