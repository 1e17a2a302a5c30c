/*
 * Answers a web page's request for one product from the offline store, looked up by the
 * "productID" field of a JSON string passed as the first argument. The product's fields are copied
 * into a flat JSON object, with null or empty values replaced by "", and the object is returned as
 * a string through the Cordova success callback. A missing or empty id, or an id not in the store,
 * produces the plain string "ProductNotFound" through the same success callback, so the page must
 * tell the two replies apart by their content. The action name is never checked.
 */
package com.wellavan.h5.product;

import android.text.TextUtils;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqQueryProduct extends CordovaPlugin {
    private WqCordovaActivity activity;
    private CallbackContext callback;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Both fields are overwritten on every execute call.
        this.activity = (WqCordovaActivity) this.cordova.getActivity();
        this.callback = callbackContext;
        // Without a first argument the call is refused by returning false, which Cordova reports
        // to the page as an unknown action; no callback is sent.
        if (args == null || args.isNull(0)) {
            return false;
        }
        String pro_string = args.getString(0);
        // Invalid JSON throws JSONException out of execute before any callback is used; a missing
        // "productID" key gives "" and ends in ProductNotFound.
        JSONObject jSONObject = new JSONObject(pro_string);
        //商品id
        String productID = jSONObject.optString("productID", "");


        if (!TextUtils.isEmpty(productID)) {

            // The lookup uses the current activity as its context and runs synchronously inside
            // execute.
            Product product = OfflineProductStore.getInstance(activity).getProductById(productID);
            if (product == null) {
                callbackContext.success("ProductNotFound");
            } else {
                // Text fields are guarded with TextUtils.isEmpty and the other getters with a null
                // test, so the page always sees every key, with "" in place of a missing value;
                // JSONObject.put with a null value would drop the key instead.
                JSONObject product_json = new JSONObject();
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
                // status is read as a field rather than through a getter, as minNum and maxNum are
                // below.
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
                // minNum and maxNum are put as read, with no null guard.
                product_json.put("minNum", product.minNum);
                product_json.put("maxNum", product.maxNum);
                product_json.put("storeCount", null == product.getStoreCount() ? "" : product.getStoreCount());
                // propvalues carries the same value as propDetail.
                product_json.put("propvalues", null == product.getPropDetail() ? "" : product.getPropDetail());
                // These keys were already set above; put replaces the earlier entry, so the values
                // from these later lines are the ones sent.
                product_json.put("nameSpec", null == product.getNameSpec() ? "" : product.getNameSpec());
                product_json.put("productRemarks", null == product.getProductRemarks() ? "" : product.getProductRemarks());
                product_json.put("props", null == product.getProps() ? "" : product.getProps());
                product_json.put("propDetail", null == product.getPropDetail() ? "" : product.getPropDetail());
                product_json.put("reportUnitName", null == product.getReportUnitName() ? "" : product.getReportUnitName());
                product_json.put("reportUnitID", null == product.getReportUnitId() ? "" : product.getReportUnitId());
                product_json.put("reportUnitRatio", null == product.getReportUnitRatio() ? "" : product.getReportUnitRatio());

                // The object goes out as JSON text, not as a JSONObject, so the page receives a
                // string it must parse.
                callbackContext.success(product_json.toString());
            }


        } else {
            // An empty id gets the same reply as an unknown one, so {"productID":""} yields
            // "ProductNotFound".
            callbackContext.success("ProductNotFound");
        }

        // True tells Cordova the action was handled; the reply has already been sent through
        // callbackContext.
        return true;

    }

}
