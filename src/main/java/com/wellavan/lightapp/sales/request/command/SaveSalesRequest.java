/*
 * Builds the save request from a SalesOrder: order fields go out as data.* form fields, and the
 * order's products go as one JSON array in data.products, each line enriched with unit data looked
 * up in the offline product store. The token is sent as data.token.
 */
package com.wellavan.lightapp.sales.request.command;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.sales.request.SalesRequest;
import com.wellavan.lightapp.sales.model.SalesOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSalesRequest extends SalesRequest {


    public SaveSalesRequest(String authCode, SalesOrder order, String type, String token) {
        super(1008);

        label = "/app/xlsb/client/v1/saveSales.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        attributes.put("data.cm_id", order.cmId);
        attributes.put("data.visit_implement_id", order.visitImplementId);
        attributes.put("data.location_c", order.locationC);
        attributes.put("data.location_a", order.locationA);
        attributes.put("data.location_type", type);
        attributes.put("data.pictures", order.pictures);
        attributes.put("data.remark", order.remarks);
        attributes.put("data.submit_date", order.saveSubmitDate);
        // order.amount is an object and must not be null, since toString is called on it.
        attributes.put("data.amount", order.amount.toString());

        JSONArray prods = new JSONArray();
        for (int i = 0; i < order.products.size(); i++) {
            JSONObject product = new JSONObject();
            CartItem object = order.products.get(i);
            
            // Two store lookups per line: the product's default unit supplies base_unit, and the
            // top unit for the line's input unit supplies the conversion ratio.
            OfflineProduct defaultProduct = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getDefaultUnit(object.getProductId());
            OfflineProduct topProduct = OfflineProductStore.getInstance(ExmobiApp.getInstance()).getTopUnit(object.getInputUnit());
            try {
                product.put("id", object.getProductId());
                product.put("price", StringUtils.parseDouble(object.getPrice(), 0.0));
                product.put("qty", StringUtils.parseDouble(object.getQty(), 0.0));
                // The line amount is recomputed as price times qty, for example price "2.5" and
                // qty "4" give 10.0.
                product.put("amount", StringUtils.parseDouble(object.getPrice(), 0.0) * StringUtils.parseDouble(object.getQty(), 0.0));
                product.put("remarks", object.getRemarks() == null ? "" : object.getRemarks());
                // Every occurrence of "default" is stripped from unit names, so a unit named
                // "default" is sent as "".
                product.put("input_unit", object.getInputUnit().replace("default", ""));
                product.put("base_unit", defaultProduct == null ? "" : defaultProduct.getUnit().replace("default", ""));
                // Without a top unit the base quantity equals qty; with one it is qty times the
                // ratio, for example qty 3 and ratio "12" give 36.0.
                product.put("base_unit_qty", topProduct == null 
                        ? StringUtils.parseDouble(object.getQty(), 0.0)
                        : StringUtils.parseDouble(object.getQty(), 0.0) * StringUtils.parseDouble(topProduct.getRatio(), 0.0));
            } catch (JSONException e) {
                // A failing put is only logged; the partly filled object is still added to the
                // array.
                e.printStackTrace();
            }
            prods.put(product);
        }
        attributes.put("data.products", prods.toString());

        attributes.put("data.token", token);
    }
}
