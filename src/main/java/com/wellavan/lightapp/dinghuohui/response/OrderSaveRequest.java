/*
 * Builds the save request for one order with code 1004, which createResponse answers with
 * SubmitResponse. It sends the save endpoint path, a form-encoded content type and an auth-code
 * header. Fields of the DingHuoHui record become queryMap form fields, and the DingHuoHuiPd rows
 * go as one JSON array string in queryMap.product.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.lightapp.dinghuohui.net.OrderRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口参数释义 订单保存
 *
 */
public class OrderSaveRequest extends OrderRequest
{

    public OrderSaveRequest(String authCode, DingHuoHui record,
                            List<DingHuoHuiPd> details)
    {
        super(1004);
        label = "/app/esss/book_order/bookOrderAction_save.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception localException) {
        }

        HashMap<String, String> attrs = new HashMap<String, String>();
        // Record getters do not match the form names, and the mapping is fixed here: getPictureUrl
        // feeds bookType, getUpdateTime bookDate, getSpec brand, getBarcode cmId, getBatchNo
        // priceType, getWarehouse remark, getCode subject and getColor submitEmpId. Changing
        // either side means changing this table.
        attrs.put("bookType", StringUtils.safeString(record.getPictureUrl()));
        attrs.put("queryMap.bookDate", StringUtils.safeString(record.getUpdateTime()));
        attrs.put("queryMap.brand", StringUtils.safeString(record.getSpec()));
        attrs.put("queryMap.cmId", StringUtils.safeString(record.getBarcode()));
        attrs.put("queryMap.priceType", StringUtils.safeString(record.getBatchNo()));
        attrs.put("queryMap.remark", StringUtils.safeString(record.getWarehouse()));
        attrs.put("queryMap.subject", StringUtils.safeString(record.getCode()));
        attrs.put("queryMap.submitEmpId", StringUtils.safeString(record.getColor()));
        attrs.put("queryMap.totalAmount",
                ProductPriceHelper.formatAmount(record.getPrice(), false));

        try {
            JSONArray array = new JSONArray();
            // A null list sends an empty JSON array.
            if (details != null) {
                for (int index = 0; index < details.size(); index++) {
                    DingHuoHuiPd row = details.get(index);
                    JSONObject jobj = new JSONObject();
                    // Rows are mapped the same way: getWeight to amount, getVolume to back_num,
                    // quantity to costprice, getTaxPrice to count, getItemName to id, getUnit to
                    // inputunitid and getSize to remark.
                    jobj.put("amount", ProductPriceHelper.formatAmount(row.getWeight(), false));
                    jobj.put("back_num", ProductPriceHelper.formatQuantityValue(row.getVolume(), false));
                    jobj.put("amount", ProductPriceHelper.formatAmount(row.getWeight(), false));
                    jobj.put("costprice", ProductPriceHelper.formatPrice(row.quantity, false));
                    jobj.put("count", ProductPriceHelper.formatQuantityValue(row.getTaxPrice(), false));
                    jobj.put("id", StringUtils.safeString(row.getItemName()));
                    jobj.put("inputunitid", StringUtils.safeString(row.getUnit()));
                    // is_gift is "1" when StringUtils.toBoolean of row.isEnabled() is true, with
                    // false as its default, and "0" otherwise.
                    jobj.put("is_gift",
                            StringUtils.safeString(StringUtils.toBoolean(row.isEnabled(), false) ? "1" : "0"));
                    jobj.put("price", ProductPriceHelper.formatPrice(row.getUnitPrice(), false));
                    jobj.put("remark", StringUtils.safeString(row.getSize()));
                    array.put(jobj);
                }
            }

            // If building the array throws, queryMap.product is left out while the other fields
            // are still sent.
            attrs.put("queryMap.product", StringUtils.safeString(array.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        attributes.putAll(attrs);
    }
}
