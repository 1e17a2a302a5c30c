/*
 * Stand-in for the app's own server, which can't be had: the product paths of the catalogue and
 * the product pickers (lightapp/product): customer prices and promotion groups, stock, favourites,
 * served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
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
 * Answers from the store: the seed's "products" and "product_categories", the promotion groups in
 * "product_promotions" (each with its "prods"), the stock in "product_stocks" ({product_id, storehouse_id,
 * count, enable_count}) and the favourites the app saves in "product_favorites".
 */
public class ProductRoutes implements Routes {

	/** GetCmProductsPriceRequest: the customer's prices and the promotion groups. */
	public static final String CM_PRICES = "/app/bas_pd/client/v1/getCmProductsPriceV2.action";
	/** GetCatalogProductsRequest: the catalogue as it stands. */
	public static final String CATALOG = "/app/bas_pd/client/v1/getCatalogProducts.action";
	/** GetProdCanSaleCountRequest (condition.prodId, condition.storehouse). */
	public static final String CAN_SALE = "/app/tenant/stock/v1/getProdCanSaleCount.action";
	/** GetStorehouseProdStockRequest (conditions.prodids, conditions.storehouse; no ids: every product the warehouse stocks). */
	public static final String STOCK = "/app/esss/carsale/client/v2/huoQuStorehouseProdStock.action";
	/** AddCollectProductRequest (data.product_id), DelCollectProductRequest (data.product_ids). */
	public static final String ADD_FAVORITE = "/app/bas_pd/client/v1/addCollectProduct.action";
	public static final String DELETE_FAVORITE = "/app/bas_pd/client/v1/delCollectProduct.action";
	/**
	 * GetProductsCommonRequest (condition.cm_id, condition.catalog "1": the user's favourites,
	 * condition.lately "1": what the customer ordered lately) and GetProductsCommonV2Request
	 * (condition.cm_id with condition.isDmsLast "1": the customer's last distributor orders):
	 * the product ids, newest order first.
	 */
	public static final String COMMON = "/app/bas_pd/client/v2/getProductsCommon.action";
	public static final String COMMON_V2 = "/app/bas_pd/client/v2/getProductsCommonV2.action";
	/** ShareProductRequest (condition.id): the link of the product's page, which the app puts after its server. */
	public static final String SHARE = "/app/bas_pd/client/fenxiang/fenXiangProduct.action";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(CM_PRICES, r -> {
			String ids = r.param("condition.product_ids", "");
			JSONArray data = new JSONArray();
			for (JSONObject p : store.list("products")) {
				if (ids.length() > 0 && !("," + ids + ",").contains("," + p.optString("id") + ",")) {
					continue;
				}
				JSONObject price = new JSONObject();
				price.put("prod_id", p.optString("id"));
				price.put("class_id", p.optString("category_id"));
				price.put("show_price_full", p.optString("price"));
				price.put("base_unit_price_up", p.optString("price"));
				price.put("base_unit_price_down", p.optString("price"));
				// shown in the product's one unit (the offline data's unit id is the product id)
				price.put("show_unit_id", p.optString("id"));
				price.put("show_unit_name", p.optString("unit"));
				price.put("show_unit_ratio", "1");
				price.put("is_must_sale", "0");
				price.put("is_new", "0");
				data.put(price);
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("data", data);
			JSONArray promotions = new JSONArray();
			for (JSONObject g : store.list("product_promotions")) {
				JSONArray prods = g.optJSONArray("prods");
				for (int i = 0; prods != null && i < prods.length(); i++) {
					if (ids.length() == 0 || ("," + ids + ",").contains("," + prods.getJSONObject(i).optString("pd_id") + ",")) {
						promotions.put(g);
						break;
					}
				}
			}
			out.put("promotions", promotions);
			return out.toString();
		});
		server.on(CATALOG, r -> {
			List<JSONObject> products = store.list("products");
			JSONArray data = new JSONArray();
			for (JSONObject p : products) {
				JSONObject item = new JSONObject(p.toString());
				item.put("status", "1");
				data.put(item);
			}
			JSONObject out = new JSONObject();
			out.put("code", "1");
			out.put("message", "");
			out.put("total", products.size());
			out.put("data", data);
			return out.toString();
		});
		server.on(CAN_SALE, r -> {
			String house = r.param("condition.storehouse", "");
			JSONArray data = new JSONArray();
			for (String id : r.param("condition.prodId", "").split(",")) {
				if (id.length() > 0) {
					JSONObject stock = new JSONObject();
					stock.put("prodId", id);
					stock.put("storeCount", String.valueOf(stockOf(store, id, house, "enable_count")));
					data.put(stock);
				}
			}
			return BackendServer.ok(data);
		});
		server.on(STOCK, r -> {
			String house = r.param("conditions.storehouse", "");
			JSONArray data = new JSONArray();
			// no product ids asks for the stock of every product in the warehouse
			List<String> ids = new ArrayList<String>();
			for (String id : r.param("conditions.prodids", "").split(",")) {
				addId(ids, id);
			}
			if (ids.isEmpty()) {
				for (JSONObject s : store.findAll("product_stocks", "storehouse_id", house)) {
					addId(ids, s.optString("product_id"));
				}
			}
			for (String id : ids) {
				JSONObject product = store.find("products", "id", id);
				if (product == null) {
					continue;
				}
				double current = stockOf(store, id, house, "count");
				double enable = stockOf(store, id, house, "enable_count");
				JSONObject stock = new JSONObject();
				stock.put("prodid", id);
				stock.put("currentstock", String.valueOf(current));
				stock.put("currentstockwithunit", current + product.optString("unit"));
				stock.put("enablestock", String.valueOf(enable));
				stock.put("enablestockwithunit", enable + product.optString("unit"));
				data.put(stock);
			}
			return BackendServer.ok(data);
		});
		server.on(COMMON, r -> {
			List<String> ids = new ArrayList<String>();
			if ("1".equals(r.param("condition.catalog", ""))) {
				for (JSONObject f : store.findAll("product_favorites", "user_id", server.user(r).optString("id"))) {
					addId(ids, f.optString("product_id"));
				}
			}
			if ("1".equals(r.param("condition.lately", ""))) {
				for (JSONObject o : newestFirst(store.findAll("orders", "cmId", r.param("condition.cm_id", "")), "createTimeStr")) {
					JSONArray lines = o.optJSONArray("products");
					for (int i = 0; lines != null && i < lines.length(); i++) {
						addId(ids, lines.getJSONObject(i).optString("id"));
					}
				}
			}
			return idList(ids);
		});
		server.on(COMMON_V2, r -> {
			List<String> ids = new ArrayList<String>();
			for (JSONObject o : newestFirst(store.findAll("dms_orders", "cm_id", r.param("condition.cm_id", "")), "create_time_str")) {
				JSONArray lines = o.optJSONArray("products");
				for (int i = 0; lines != null && i < lines.length(); i++) {
					addId(ids, lines.getJSONObject(i).optString("id"));
				}
			}
			return idList(ids);
		});
		server.on(ADD_FAVORITE, r -> {
			String userId = server.user(r).optString("id");
			String productId = r.param("data.product_id", "");
			if (store.find("products", "id", productId) == null) {
				return BackendServer.fail("商品不存在");
			}
			for (JSONObject f : store.findAll("product_favorites", "user_id", userId)) {
				if (productId.equals(f.optString("product_id"))) {
					return BackendServer.ok(null);
				}
			}
			JSONObject favorite = new JSONObject();
			favorite.put("user_id", userId);
			favorite.put("product_id", productId);
			store.save("product_favorites", favorite);
			return BackendServer.ok(null);
		});
		server.on(SHARE, r -> {
			JSONObject product = store.find("products", "id", r.param("condition.id", ""));
			if (product == null) {
				return BackendServer.fail("商品不存在");
			}
			// the product's page the detail screen shows (its id, tenant and page type)
			return new JSONObject().put("code", "1").put("message", "").put("url", "/app/bas_pd/h5/appInner.html?id="
					+ product.getString("id") + "&tid=" + product.optString("tenant_id") + "&type=product").toString();
		});
		server.on(DELETE_FAVORITE, r -> {
			String userId = server.user(r).optString("id");
			String ids = "," + r.param("data.product_ids", "") + ",";
			for (JSONObject f : store.findAll("product_favorites", "user_id", userId)) {
				if (ids.contains("," + f.optString("product_id") + ",")) {
					store.remove("product_favorites", "id", f.optString("id"));
				}
			}
			return BackendServer.ok(null);
		});
	}

	/**
	 * The product part of the offline data file, in the sections the app's importer reads
	 * (OfflineDataManager2: "#pdtype#" id, name, parent id ("-1" at the top), order; "#pd#" the 35
	 * columns of pdtab; "#pdunit#" unit id, product id, name, default flag, ratio, barcode, order):
	 * the seed's categories and products, each product sold in its one unit, and the competitor products. The offline data path
	 * (CustomerRoutes.cacheData) carries it after its own sections.
	 */
	public static String offlineData(Store store, String version) {
		StringBuilder sb = new StringBuilder();
		List<String> rows = new ArrayList<String>();
		List<JSONObject> categories = store.list("product_categories");
		for (int i = 0; i < categories.size(); i++) {
			JSONObject c = categories.get(i);
			String parent = c.optString("parent_id");
			rows.add(CustomerRoutes.join(c.optString("id"), c.optString("name"), parent.length() == 0 ? "-1" : parent,
					String.valueOf(i + 1)));
		}
		CustomerRoutes.section(sb, "pdtype", version, rows);
		rows.clear();
		List<JSONObject> products = new ArrayList<JSONObject>(store.list("products"));
		int sold = products.size();
		products.addAll(store.list("contend_products"));
		for (int i = 0; i < products.size(); i++) {
			JSONObject p = products.get(i);
			// the competitor products come last, not enabled: no picker of the company's own lists
			// them, a cart names its competitor lines by their id
			rows.add(CustomerRoutes.join(p.optString("id"), p.optString("code"), p.optString("name"), p.optString("name"),
					"", "", p.optString("spec"), p.optString("category_id"), "", "", p.optString("price"),
					"", p.optString("price"), p.optString("unit"), "", "", "", String.valueOf(i + 1), "", "1",
					p.optString("unit"), "", "", "", "", "", "1", i < sold ? "1" : "0", "", "", "", "", "",
					store.find("product_categories", "id", p.optString("category_id")).optString("name"), ""));
		}
		CustomerRoutes.section(sb, "pd", version, rows);
		rows.clear();
		for (JSONObject p : products) {
			rows.add(CustomerRoutes.join(p.optString("id"), p.optString("id"), p.optString("unit"), "1", "1", "", "1"));
		}
		CustomerRoutes.section(sb, "pdunit", version, rows);
		return sb.toString();
	}

	/** The product's stock (one storehouse, or all of them when none is named). */
	static double stockOf(Store store, String productId, String storehouse, String key) throws JSONException {
		double total = 0;
		for (JSONObject s : store.findAll("product_stocks", "product_id", productId)) {
			if (storehouse.length() == 0 || storehouse.equals(s.optString("storehouse_id"))) {
				total += s.optDouble(key, 0);
			}
		}
		return total;
	}

	private static void addId(List<String> ids, String id) {
		if (id.length() > 0 && !ids.contains(id)) {
			ids.add(id);
		}
	}

	private static List<JSONObject> newestFirst(List<JSONObject> orders, final String timeKey) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(orders);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(timeKey).compareTo(a.optString(timeKey));
			}
		});
		return sorted;
	}

	private static String idList(List<String> ids) throws JSONException {
		JSONArray data = new JSONArray();
		for (String id : ids) {
			data.put(new JSONObject().put("id", id));
		}
		JSONObject out = new JSONObject();
		out.put("code", "1");
		out.put("message", "");
		out.put("data", data);
		return out.toString();
	}
}
