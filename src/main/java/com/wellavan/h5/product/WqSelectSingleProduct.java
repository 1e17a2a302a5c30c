/*
 * Lets a web page pick one product through the native selection page and receive its details.
 * execute builds a QueryConfig with the single-select sort order and search turned off, optionally
 * pre-selecting one id and setting a search title, then hands a SelectSingleProductTask to the
 * activity's thread pool, which registers this plugin with EventCenter and starts the page. On a
 * "has_data_h5" event for this class or for every class, update unregisters the plugin and answers
 * with the first returned product as a JSON object, or with an error when the offline store lacks
 * it. onDestroy also unregisters.
 */
package com.wellavan.h5.product;

import android.text.TextUtils;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventCenter.EventMessage;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择单个产品
 *
 */
public class WqSelectSingleProduct extends CordovaPlugin implements Observer {
	/**
	 * Read by SelectSingleProductTask to start the page.
	 */
	WqCordovaActivity activity;
	private String paramsJson;
	private CallbackContext callback;

	public final String requestId = UUID.randomUUID().toString();

	/**
	 * Passed whole to the selection page as the "param" extra.
	 */
	QueryConfig params;
	private String title;
	private List<CartItem> selectedItems = new ArrayList<CartItem>();

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		activity = (WqCordovaActivity) this.cordova.getActivity();
		callback = callbackContext;
		selectedItems = new ArrayList<CartItem>();//获取已选商品
		params = new QueryConfig();
		// Differs from the multi-select defaults in sort order and in search being off.
		params.sortOrder = ProductPageType.PDSV;
		params.checkable = false;// 是否有选择框
		params.tag = "";
		params.hint = "";
		params.enableSearch = false;
		params.dataFilters.clear();
		params.visible = false;
		// update compares message.targetClasses against this same class.
		params.entityClass = getClass();
		params.filter = new ProductQuery();
		params.filter.showDelete = false;
		params.multiSelect = false;

		selectedItems.clear();
		// Parse errors are caught and printed; the page still opens with the defaults set above.
		if (args != null && !args.isNull(0)) {

			try {
				paramsJson = args.getString(0);

				JSONObject jSONObject = new JSONObject(paramsJson);

				// A non-empty title becomes the search key; an absent or empty one leaves
				// searchKey untouched.
				title = jSONObject.has("title") ? jSONObject.getString("title") : "";
				if (!TextUtils.isEmpty(title)) {
					params.searchKey = title;
				}

				// Only a top-level "id" is read: {"id":"p7"} pre-selects one CartItem with pId
				// "p7", while an empty or missing id pre-selects nothing.
				String id = "";
				if (jSONObject.has("id")) {
					id = jSONObject.getString("id");
				}

				if (!TextUtils.isEmpty(id)) {
					CartItem cartItem = new CartItem();
					cartItem.setPId(id);
					selectedItems.add(cartItem);
				}

				// dataFilters refers to selectedItems itself; when parsing fails before here, it
				// stays the cleared default list.
				params.dataFilters = selectedItems;

				// Only the value "1" shows deleted products; anything else hides them.
				if ("1".equals(jSONObject.optString("needShowDelete", "0"))) {
					params.filter.showDelete = true;
				} else {
					params.filter.showDelete = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// execute returns at once; the reply comes later from update.
		activity.getThreadPool().execute(new SelectSingleProductTask(this));
		return true;
	}


	@Override
	public void onDestroy() {
		// Removes this plugin from EventCenter when it is destroyed, in case no selection event
		// arrived.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		// Events of other types or names are ignored and leave the plugin registered.
		if (data instanceof EventCenter.EventMessage) {
			EventMessage message = (EventMessage) data;
			if ("has_data_h5".equals(message.name)) {
				// 判断是否为该实例的消息
				if (message.targetClasses.size() == 0 || message.targetClasses.contains(getClass())) {
					// An empty targetClasses list counts as addressed to every listener;
					// unregistering before replying limits each launch to one reply.
					EventCenter.getInstance().deleteObserver(this);
					List<CartItem> items = (List<CartItem>) ((EventMessage) data).data;
					// With null or empty data no reply is sent, and the plugin is already
					// unregistered.
					if (items != null && items.size() > 0) {
						// Only the first item is used: if the page returns p3 and p4, only p3 is
						// looked up and sent.
						Product product = OfflineProductStore.getInstance(activity).getProductById(items.get(0).getPId());
						// If the product is not in the offline store, an error is sent.
						if (product != null) {
							JSONObject product_json = new JSONObject();
							// Same mapping as WqQueryProduct: null or empty values become "", and
							// the repeated keys further down overwrite the earlier ones.
							try {
								product_json.put("id", TextUtils.isEmpty(product.getId()) ? "" : product.getId());
								product_json.put("name", TextUtils.isEmpty(product.getName()) ? "" : product.getName());
								product_json.put("code", TextUtils.isEmpty(product.getCode()) ? "" : product.getCode());
								product_json.put("barcode", TextUtils.isEmpty(product.getBarcode()) ? "" : product.getBarcode());
								product_json.put("spec", TextUtils.isEmpty(product.getSpec()) ? "" : product.getSpec());
								product_json.put("nameSpec", TextUtils.isEmpty(product.getNameSpec()) ? "" : product.getNameSpec());
								product_json.put("classid", TextUtils.isEmpty(product.getClassId()) ? "" : product.getClassId());
								product_json.put("className", TextUtils.isEmpty(product.getClassName()) ? "" : product.getClassName());
								product_json.put("productPic", TextUtils.isEmpty(product.getProductPic()) ? "" : product.getProductPic());
								product_json.put("bigPkgUnit", TextUtils.isEmpty(product.getBigPkgUnit()) ? "" : product.getBigPkgUnit());
								product_json.put("unit", TextUtils.isEmpty(product.getUnit()) ? "" : product.getUnit());
								product_json.put("brand", TextUtils.isEmpty(product.getBrand()) ? "" : product.getBrand());
								product_json.put("productRemarks", TextUtils.isEmpty(product.getProductRemarks()) ? "" : product.getProductRemarks());
								product_json.put("status", TextUtils.isEmpty(product.status) ? "" : product.status);
								product_json.put("saleStatus", TextUtils.isEmpty(product.getSaleStatus()) ? "" : product.getSaleStatus());
								product_json.put("validPeriod", TextUtils.isEmpty(product.getValidPeriod()) ? "" : product.getValidPeriod());
								product_json.put("validPeriodUnit", TextUtils.isEmpty(product.getValidPeriodUnit()) ? "" : product.getValidPeriodUnit());
								product_json.put("weight", TextUtils.isEmpty(product.getWeight()) ? "" : product.getWeight());
								product_json.put("price", null == product.getPrice() ? "" : product.getPrice());
								product_json.put("suggestPrice", null == product.getSuggestPrice() ? "" : product.getSuggestPrice());
								product_json.put("disPrice", null == product.getDisPrice() ? "" : product.getDisPrice());
								product_json.put("costPrice", null == product.getCostPrice() ? "" : product.getCostPrice());
								product_json.put("bigPkgNum", null == product.getBigPkgNum() ? "" : product.getBigPkgNum());
								product_json.put("tagNew", null == product.getTagNew() ? "" : product.getTagNew());
								product_json.put("tagHot", null == product.getTagHot() ? "" : product.getTagHot());
								product_json.put("tagSale", null == product.getTagSale() ? "" : product.getTagSale());
								product_json.put("tagGift", null == product.getTagGift() ? "" : product.getTagGift());
								product_json.put("props", null == product.getProps() ? "" : product.getProps());
								product_json.put("propDetail", null == product.getPropDetail() ? "" : product.getPropDetail());
								product_json.put("minNum", product.minNum);
								product_json.put("maxNum", product.maxNum);
								product_json.put("storeCount", null == product.getStoreCount() ? "" : product.getStoreCount());
								product_json.put("propvalues", null == product.getPropDetail() ? "" : product.getPropDetail());
								product_json.put("nameSpec", null == product.getNameSpec() ? "" : product.getNameSpec());
								product_json.put("productRemarks", null == product.getProductRemarks() ? "" : product.getProductRemarks());
								product_json.put("props", null == product.getProps() ? "" : product.getProps());
								product_json.put("propDetail", null == product.getPropDetail() ? "" : product.getPropDetail());
								product_json.put("reportUnitName", null == product.getReportUnitName() ? "" : product.getReportUnitName());
								product_json.put("reportUnitID", null == product.getReportUnitId() ? "" : product.getReportUnitId());
								product_json.put("reportUnitRatio", null == product.getReportUnitRatio() ? "" : product.getReportUnitRatio());
							} catch (JSONException e) {
								// On a JSONException the partly filled object is still sent.
								e.printStackTrace();
							}

							// Sent as a JSONObject, not as a string.
							callback.success(product_json);
						} else {
							callback.error("product not found");
						}

					}

				}
			}

		}
	}
}
