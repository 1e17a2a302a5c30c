/*
 * Stand-in for the app's own server, which can't be had: the paths of the sales orders
 * (lightapp/order) and of the orders with approval (lightapp/syorder), served by the local
 * stand-in server (see stubs/backend/README.md).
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
 * Orders are kept in "orders" (sales orders, the keys SalesOrderListResponse and OrderDetailParser
 * read) and "sy_orders" (orders with approval, the keys SalesOrder reads); the warehouses in
 * "storehouses", the order types in "sale_order_types" and the order form's fixed fields in
 * "order_columns" (seeded). Lists are filtered and paged
 * from the store, saves are stored and then listed.
 * <p>
 * Order status: "0" waiting for approval, "1" approved, "2" sent back, "3" sent, "4" partly sent.
 */
public class OrderRoutes implements Routes {

	public static final String ORDERS = "/app/order/client/v2/getOrders.action";
	public static final String ORDER = "/app/order/client/v2/getOrderById.action";
	public static final String SAVE = "/app/order/client/v2/saveOrder.action";
	public static final String CONFIRM = "/app/order/client/v2/confirmOrder.action";
	public static final String CANCEL = "/app/order/client/v2/cancelOrder.action";
	public static final String DELETE = "/app/order/client/v2/delOrder.action";
	public static final String BACK_VERIFY = "/app/order/client/v2/backVierfyOrder.action";
	public static final String STOREHOUSES = "/app/order/client/v2/getStoreHouses.action";
	public static final String COLUMNS = "/app/order/client/v2/getInnerOrDefinedColumnSettingInfo.action";
	public static final String SALE_ORDER_TYPES = "/app/order/client/v2/getSaleOrderTypes.action";
	public static final String PRODUCT_HISTORY = "/app/order/client/v2/getProdHistoryOrders.action";
	public static final String CM_AMOUNT = "/app/esss/client/api/getCmAmount.do";
	/** SentRecordsRequest: the shipments of an order (condition.orderId, sentId, sentNo). */
	public static final String SENT_RECORDS = "/app/order/client/v2/getSentRecordsInfo.action";

	public static final String SY_ORDERS = "/app/suyanorder/client/v1/getOrders.action";
	public static final String SY_ORDER = "/app/suyanorder/client/v1/getOneOrder.action";
	public static final String SY_SAVE = "/app/suyanorder/client/v1/savrOrder.action";
	public static final String SY_CONFIRM = "/app/suyanorder/client/v1/confirmOrder.action";
	public static final String SY_CANCEL = "/app/suyanorder/client/v1/cancelOrder.action";
	public static final String SY_DELETE = "/app/suyanorder/client/v1/delOrder.action";
	public static final String SY_PRODUCTS = "/app/suyanorder/client/v1/getProdInfos.action";

	private static final int PAGE_SIZE = 20;

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		// ---- sales orders ----
		server.on(ORDERS, r -> {
			List<JSONObject> found = filter(store.list("orders"), r, "orderNo", "orderDate", "orderStatus", "cmId",
					"submitEmpId", "remarks");
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("recPerPage", PAGE_SIZE);
			out.put("approvCount", String.valueOf(store.findAll("orders", "orderStatus", "0").size()));
			out.put("draftCount", "0");
			out.put("data", Store.array(page(found, r)));
			return out.toString();
		});
		server.on(PRODUCT_HISTORY, r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String productId = r.param("condition.prodId", "");
			for (JSONObject o : filter(store.list("orders"), r, "orderNo", "orderDate", "orderStatus", "cmId",
					"submitEmpId", "remarks")) {
				JSONObject line = lineOf(o, productId);
				if (productId.length() == 0 || line != null) {
					JSONObject row = new JSONObject(o.toString());
					if (line != null) {
						row.put("oneProduct", line);
					}
					found.add(row);
				}
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("recPerPage", PAGE_SIZE);
			out.put("data", Store.array(page(found, r)));
			return out.toString();
		});
		server.on(ORDER, r -> {
			String id = r.param("condition.id", "");
			JSONObject order = id.length() > 0 ? store.find("orders", "id", id)
					: store.find("orders", "orderNo", r.param("condition.order_no", ""));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			JSONObject one = new JSONObject(order.toString());
			// each line carries its product's barcode ("" when it has none), as the order form lists it
			JSONArray lines = one.optJSONArray("products");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject product = store.find("products", "id", lines.getJSONObject(i).optString("id"));
				if (!lines.getJSONObject(i).has("barcode")) {
					lines.getJSONObject(i).put("barcode", product == null ? "" : product.optString("barcode"));
				}
			}
			JSONObject user = server.user(r);
			boolean mine = one.optString("submitEmpId").equals(user.optString("id"));
			boolean waiting = "0".equals(one.optString("orderStatus")) || "2".equals(one.optString("orderStatus"));
			one.put("canApproval", "0".equals(one.optString("orderStatus")) ? "1" : "0");
			one.put("canModify", mine && waiting ? "1" : "0");
			one.put("canDelete", mine && waiting ? "1" : "0");
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("fixMetadata", Store.array(store.list("order_columns")));
			out.put("oneOrder", one);
			return out.toString();
		});
		server.on(SAVE, r -> {
			String cmId = r.param("data.cm_id", "");
			JSONObject customer = store.find("customers", "id", cmId);
			if (customer == null) {
				return BackendServer.fail("请选择客户");
			}
			JSONArray lines = new JSONArray(r.param("data.products", "[]"));
			if (lines.length() == 0) {
				return BackendServer.fail("购物车中没有商品");
			}
			String id = r.param("data.id", "");
			JSONObject order = id.length() > 0 ? store.find("orders", "id", id) : null;
			if (order == null) {
				order = new JSONObject();
				order.put("orderNo", "SD" + store.newId());
				order.put("createTimeStr", BackendServer.formatTime(System.currentTimeMillis()) + "." + store.newId());
			}
			JSONObject user = server.user(r);
			String now = BackendServer.formatTime(System.currentTimeMillis());
			order.put("orderDate", now.substring(0, 10));
			order.put("submitTime", r.param("data.submit_date", "").length() > 0 ? r.param("data.submit_date") : now.substring(0, 16));
			order.put("submitEmpId", user.optString("id"));
			order.put("submitEmpName", user.optString("name"));
			order.put("cmId", cmId);
			order.put("cmName", customer.optString("name"));
			order.put("cmCode", customer.optString("code"));
			order.put("storehouse", r.param("data.storehouse", ""));
			JSONObject house = store.find("storehouses", "id", r.param("data.storehouse", ""));
			order.put("storehouseName", house == null ? "" : house.optString("name"));
			order.put("dealer", r.param("data.dealer", ""));
			order.put("consignmentDate", r.param("data.consignment_date", ""));
			order.put("remarks", r.param("data.order_remark", ""));
			order.put("orderRemark", r.param("data.order_remark", ""));
			order.put("out_order_no", r.param("data.out_order_no", ""));
			order.put("sale_order_type", r.param("data.sale_order_type", ""));
			JSONObject type = store.find("sale_order_types", "id", r.param("data.sale_order_type", ""));
			order.put("sale_order_type_name", type == null ? "" : type.optString("name"));
			order.put("locationA", r.param("data.location_a", ""));
			order.put("locationC", r.param("data.location_c", ""));
			order.put("pictures", r.param("data.pictures", ""));
			order.put("orderStatus", "0");
			JSONArray products = new JSONArray();
			double amount = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject product = store.find("products", "id", line.optString("id"));
				double count = parse(line.optString("order_count"));
				double price = parse(line.optString("price"));
				JSONObject p = new JSONObject();
				p.put("id", line.optString("id"));
				p.put("name", product == null ? "" : product.optString("name"));
				p.put("code", product == null ? "" : product.optString("code"));
				p.put("spec", product == null ? "" : product.optString("spec"));
				p.put("orderPrice", line.optString("price"));
				p.put("confirmCount", line.optString("order_count"));
				p.put("confirmAmount", String.valueOf(count * price));
				p.put("input_unit", line.optString("input_unit"));
				p.put("input_unit_name", product == null ? "" : product.optString("unit"));
				p.put("productRemarks", line.optString("remarks"));
				p.put("is_gift", "1".equals(line.optString("is_gift")) ? "Y" : "N");
				products.put(p);
				if (!"1".equals(line.optString("is_gift"))) {
					amount += count * price;
				}
			}
			// data.discount_amount is the price after the discount (the form's 折扣价格)
			double actual = parse(r.param("data.discount_amount", String.valueOf(amount)));
			order.put("products", products);
			order.put("orderAmount", String.valueOf(actual));
			order.put("discountAmount", String.valueOf(amount - actual));
			order.put("actualAmount", String.valueOf(actual));
			order.put("receiveAmount", "0");
			store.save("orders", order);
			JSONObject data = new JSONObject();
			data.put("orderNo", order.getString("orderNo"));
			data.put("orderAmount", order.getString("orderAmount"));
			data.put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH);
			data.put("uploadDir", "order");
			return BackendServer.ok(data);
		});
		server.on(CONFIRM, r -> setStatus(store, "orders", r.param("data.id", ""), "0", "1", "confirmEmpName", server.user(r)));
		server.on(CANCEL, r -> {
			JSONObject order = store.find("orders", "id", r.param("data.id", ""));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			order.put("cancelReason", r.param("data.cancel_reason", ""));
			return setStatus(store, "orders", order.getString("id"), "0", "2", "confirmEmpName", server.user(r));
		});
		server.on(BACK_VERIFY, r -> setStatus(store, "orders", r.param("data.orderId", ""), "2", "0", "reconfirmEmpName", server.user(r)));
		server.on(DELETE, r -> {
			JSONObject order = store.find("orders", "id", r.param("data.id", ""));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			if ("1".equals(order.optString("orderStatus")) || "3".equals(order.optString("orderStatus"))) {
				return BackendServer.fail("已审批的订单不能删除");
			}
			store.remove("orders", "id", order.getString("id"));
			return BackendServer.ok(new JSONObject().put("id", order.getString("id")));
		});
		server.on(STOREHOUSES, r -> {
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("datas", Store.array(store.list("storehouses")));
			return out.toString();
		});
		server.on(SALE_ORDER_TYPES, r -> BackendServer.ok(Store.array(store.list("sale_order_types"))));
		server.on(COLUMNS, r -> {
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("metadata", new JSONArray());
			// the order form's fixed fields the company set up (the order type among them)
			out.put("fixMetadata", Store.array(store.list("order_columns")));
			return out.toString();
		});
		server.on(SENT_RECORDS, r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String orderId = r.param("condition.orderId", "");
			String sentId = r.param("condition.sentId", "");
			String sentNo = r.param("condition.sentNo", "");
			// the shipping notes made in 发货单 (FahuoRoutes' std_deliveries), with their lines as the order has them
			for (JSONObject n : store.list("std_deliveries")) {
				if ((orderId.length() == 0 || orderId.equals(n.optString("order_id")))
						&& (sentId.length() == 0 || sentId.equals(n.optString("id")))
						&& (sentNo.length() == 0 || sentNo.equals(n.optString("sent_no")))) {
					JSONObject o = store.find("orders", "id", n.optString("order_id"));
					JSONObject house = store.find("storehouses", "id", n.optString("storehouse"));
					JSONArray details = new JSONArray();
					JSONArray lines = n.optJSONArray("prods");
					for (int i = 0; lines != null && i < lines.length(); i++) {
						JSONObject l = lines.getJSONObject(i);
						JSONObject p = new JSONObject();
						for (int j = 0; o != null && o.optJSONArray("products") != null && j < o.getJSONArray("products").length(); j++) {
							if ((o.getString("id") + "-" + j).equals(l.optString("order_detail_id"))) {
								p = o.getJSONArray("products").getJSONObject(j);
							}
						}
						details.put(new JSONObject().put("productid", l.optString("id")).put("productname", p.optString("name"))
								.put("productcode", p.optString("code")).put("namespec", p.optString("spec"))
								.put("hasdelivery", l.optString("num")).put("formatsentnum", l.optString("num") + p.optString("input_unit_name"))
								.put("inputunitname", p.optString("input_unit_name")).put("isgift", "Y".equals(p.optString("is_gift")) ? "1" : "0"));
					}
					found.add(new JSONObject().put("id", n.getString("id")).put("sentNo", n.optString("sent_no"))
							.put("orderId", n.optString("order_id")).put("sentTime", n.optString("sent_time"))
							.put("sentUserName", n.optString("sent_emp_name")).put("storehouseName", house == null ? "" : house.optString("name"))
							.put("writeOffStatus", n.optString("hc_status"))
							.put("writeOffStatusName", "1".equals(n.optString("hc_status")) ? "已核销" : "未核销").put("details", details));
				}
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("data", Store.array(found));
			return out.toString();
		});
		server.on(CM_AMOUNT, r -> {
			JSONObject customer = store.find("customers", "id", r.param("cmId", ""));
			if (customer == null) {
				return BackendServer.fail("客户不存在");
			}
			double booked = 0;
			for (JSONObject o : store.findAll("orders", "cmId", customer.getString("id"))) {
				if (!"2".equals(o.optString("orderStatus")) && !o.optString("id").equals(r.param("orderId", ""))) {
					booked += parse(o.optString("orderAmount"));
				}
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("cm_credit_line", customer.optString("credit_line", ""));
			out.put("book_amount", String.valueOf(booked));
			out.put("receivable_amount", "0");
			return out.toString();
		});

		// ---- orders with approval ----
		server.on(SY_ORDERS, r -> {
			List<JSONObject> found = filter(store.list("sy_orders"), r, "orderNo", "orderDate", "orderStatus", "cmId",
					"submitEmpId", "remark");
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("recPerPage", PAGE_SIZE);
			out.put("approvCount", String.valueOf(store.findAll("sy_orders", "orderStatus", "0").size()));
			out.put("data", Store.array(page(found, r)));
			return out.toString();
		});
		server.on(SY_ORDER, r -> {
			String id = r.param("condition.id", "");
			JSONObject order = id.length() > 0 ? store.find("sy_orders", "id", id)
					: store.find("sy_orders", "orderNo", r.param("condition.order_no", ""));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("oneOrder", order);
			return out.toString();
		});
		server.on(SY_SAVE, r -> {
			String cmId = r.param("data.cm_id", "");
			JSONObject customer = store.find("customers", "id", cmId);
			if (customer == null) {
				return BackendServer.fail("请选择客户");
			}
			JSONArray lines = new JSONArray(r.param("data.products", "[]"));
			if (lines.length() == 0) {
				return BackendServer.fail("购物车中没有商品");
			}
			String id = r.param("data.id", "");
			JSONObject order = id.length() > 0 ? store.find("sy_orders", "id", id) : null;
			if (order == null) {
				order = new JSONObject();
				order.put("orderNo", "SY" + store.newId());
				order.put("createTimeStr", BackendServer.formatTime(System.currentTimeMillis()) + "." + store.newId());
			}
			JSONObject user = server.user(r);
			String now = BackendServer.formatTime(System.currentTimeMillis());
			order.put("orderDate", now.substring(0, 10));
			order.put("submitTime", now.substring(0, 16));
			order.put("modifyTimeStr", now);
			order.put("submitEmpId", user.optString("id"));
			order.put("submitEmpName", user.optString("name"));
			order.put("cmId", cmId);
			order.put("cmName", customer.optString("name"));
			order.put("deliveryDate", r.param("data.delivery_date", ""));
			order.put("remark", r.param("data.remark", ""));
			order.put("pictures", r.param("data.pictures", ""));
			order.put("locationA", r.param("data.locationStr", ""));
			order.put("orderStatus", "0");
			// the choices of the order form, under the keys SalesOrder reads (the warehouse comes with the lines)
			String[] form = { "businessTypeName", "business_type_name", "payType", "pay_type", "zycbName", "zycb_name",
					"isPs", "is_ps", "isJj", "is_jj", "isOpenBill", "is_open_bill" };
			for (int i = 0; i < form.length; i += 2) {
				order.put(form[i], r.param("data." + form[i + 1], ""));
			}
			order.put("storehouse_name", lines.length() == 0 ? "" : lines.getJSONObject(0).optString("storehouse_name"));
			JSONArray products = new JSONArray();
			double amount = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject product = store.find("products", "id", line.optString("id"));
				JSONObject p = new JSONObject();
				p.put("id", line.optString("id"));
				p.put("invcode", product == null ? "" : product.optString("code"));
				p.put("invname", product == null ? line.optString("name") : product.optString("name"));
				p.put("invspec", product == null ? "" : product.optString("spec"));
				p.put("orderUnit", line.optString("unit"));
				p.put("orderPrice", line.optString("price"));
				p.put("orderCount", line.optString("order_count"));
				p.put("orderAmount", line.optString("order_amount"));
				p.put("actualAmount", line.optString("actual_amount", line.optString("order_amount")));
				p.put("discountRate", line.optString("discount_rate"));
				p.put("discountAmount", line.optString("discount_amount"));
				p.put("remark", line.optString("remark"));
				products.put(p);
				amount += parse(line.optString("actual_amount", line.optString("order_amount")));
			}
			order.put("products", products);
			order.put("orderAmount", String.valueOf(amount));
			store.save("sy_orders", order);
			JSONObject data = new JSONObject();
			data.put("orderNo", order.getString("orderNo"));
			data.put("orderAmount", order.getString("orderAmount"));
			data.put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH);
			data.put("uploadDir", "syorder");
			return BackendServer.ok(data);
		});
		server.on(SY_CONFIRM, r -> setStatus(store, "sy_orders", r.param("data.id", ""), "0", "1", "confirmEmpName", server.user(r)));
		server.on(SY_CANCEL, r -> {
			JSONObject order = store.find("sy_orders", "id", r.param("data.id", ""));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			order.put("cancelReason", r.param("data.cancel_reason", ""));
			return setStatus(store, "sy_orders", order.getString("id"), "0", "2", "confirmEmpName", server.user(r));
		});
		server.on(SY_DELETE, r -> {
			JSONObject order = store.find("sy_orders", "id", r.param("data.id", ""));
			if (order == null) {
				return BackendServer.fail("订单不存在");
			}
			if ("1".equals(order.optString("orderStatus"))) {
				return BackendServer.fail("已审批的订单不能删除");
			}
			store.remove("sy_orders", "id", order.getString("id"));
			return BackendServer.ok(new JSONObject().put("id", order.getString("id")));
		});
		server.on(SY_PRODUCTS, r -> {
			List<JSONObject> found = store.list("products");
			String ids = r.param("condition.ids", "");
			String typeId = r.param("condition.typeId", "");
			String code = r.param("condition.barCode", "");
			List<JSONObject> matching = new ArrayList<JSONObject>();
			for (JSONObject p : Store.search(found, new String[] {"name", "code"}, r.param("condition.nameOrCode", ""))) {
				if ((ids.length() == 0 || ("," + ids + ",").contains("," + p.optString("id") + ","))
						&& (typeId.length() == 0 || typeId.equals(p.optString("category_id")))
						&& (code.length() == 0 || code.equals(p.optString("code")))) {
					matching.add(p);
				}
			}
			int perPage = r.intParam("condition.recPerPage", PAGE_SIZE);
			JSONArray prods = new JSONArray();
			for (JSONObject p : Store.page(matching, r.intParam("condition.page", 1), perPage)) {
				JSONObject category = store.find("product_categories", "id", p.optString("category_id"));
				JSONObject out = new JSONObject();
				out.put("id", p.optString("id"));
				out.put("name", p.optString("name"));
				out.put("code", p.optString("code"));
				out.put("barcode", p.optString("code"));
				out.put("spec", p.optString("spec"));
				out.put("unit", p.optString("unit"));
				// the main unit as OrderLine reads it: its id among the units (the stored unit names it)
				out.put("pkMeasdoc", p.optString("unit"));
				out.put("pkAssistunit", new JSONArray().put(new JSONObject().put("id", p.optString("unit")).put("name", p.optString("unit"))));
				out.put("price", p.optString("price"));
				out.put("classId", p.optString("category_id"));
				out.put("className", category == null ? "" : category.optString("name"));
				out.put("status", "1");
				out.put("saleStatus", "1");
				out.put("pkInvbasdoc", p.optString("id"));
				out.put("sourceCode", p.optString("code"));
				out.put("pkStockForCalbody", Store.array(store.list("storehouses")));
				// the available stock of every warehouse, a whole number as Product parses it
				out.put("storeCount", String.valueOf((long) ProductRoutes.stockOf(store, p.optString("id"), "", "enable_count")));
				prods.put(out);
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("prods", prods);
			// the order form's choices and the category tree (id, parent_id, name) come with the products
			out.put("spType", Store.array(store.list("product_categories")));
			out.put("pkBusitype", Store.array(store.list("sale_order_types")));
			out.put("payType", Store.array(store.list("sy_pay_types")));
			out.put("zycbf", Store.array(store.list("sy_cost_methods")));
			return out.toString();
		});
	}

	/**
	 * The orders that pass the list filter: number (contains), order date from/to (yyyy-MM-dd),
	 * status, customer, submitter and remark (contains); newest first, and for a page key the
	 * orders newer ("after") or older ("before") than that create time.
	 */
	static List<JSONObject> filter(List<JSONObject> all, Request r, String noKey, String dateKey, String statusKey,
			String customerKey, String submitterKey, String remarkKey) {
		String no = r.param("condition.order_no", "");
		String from = r.param("condition.order_date_begin", "");
		String to = r.param("condition.order_date_end", "");
		String status = r.param("condition.order_status", "");
		String customer = r.param("condition.cm_id", "");
		String submitter = r.param("condition.submit_emp_id", "");
		String remark = r.param("condition.remark", "");
		String key = r.param("condition.createTime", "");
		String direction = r.param("condition.dataType", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : all) {
			String date = o.optString(dateKey);
			String created = o.optString("createTimeStr");
			if ((no.length() == 0 || o.optString(noKey).contains(no))
					&& (from.length() == 0 || date.compareTo(from) >= 0)
					&& (to.length() == 0 || date.compareTo(to) <= 0)
					&& (status.length() == 0 || ("," + status + ",").contains("," + o.optString(statusKey) + ","))
					&& (customer.length() == 0 || customer.equals(o.optString(customerKey)))
					&& (submitter.length() == 0 || submitter.equals(o.optString(submitterKey)))
					&& (remark.length() == 0 || o.optString(remarkKey).contains(remark))
					&& (key.length() == 0 || "null".equals(key)
							|| ("before".equals(direction) ? created.compareTo(key) < 0 : created.compareTo(key) > 0))) {
				out.add(o);
			}
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("createTimeStr").compareTo(a.optString("createTimeStr"));
			}
		});
		return out;
	}

	private static List<JSONObject> page(List<JSONObject> found, Request r) {
		return Store.page(found, 1, PAGE_SIZE);
	}

	/** The line of the product in the order, or null. */
	private static JSONObject lineOf(JSONObject order, String productId) throws JSONException {
		JSONArray products = order.optJSONArray("products");
		for (int i = 0; products != null && i < products.length(); i++) {
			if (products.getJSONObject(i).optString("id").equals(productId)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	/** Moves an order from one status to the next and notes who did it; refused from any other. */
	private static String setStatus(Store store, String collection, String id, String from, String to,
			String byKey, JSONObject user) throws JSONException {
		JSONObject order = store.find(collection, "id", id);
		if (order == null) {
			return BackendServer.fail("订单不存在");
		}
		if (!from.equals(order.optString("orderStatus"))) {
			return BackendServer.fail("订单状态已变化，请刷新后再试");
		}
		order.put("orderStatus", to);
		order.put(byKey, user.optString("name"));
		order.put("confirmTime", BackendServer.formatTime(System.currentTimeMillis()));
		store.save(collection, order);
		return BackendServer.ok(new JSONObject().put("id", id));
	}

	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
