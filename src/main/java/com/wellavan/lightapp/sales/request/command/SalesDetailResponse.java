/*
 * Parses the detail reply for one sales order into a SalesOrder with its product lines. On a "1"
 * code it reads total and the data object, copies each order field with an empty-string default,
 * converts amount and each product's numbers, and finally derives prodNum from the parsed
 * products. On any other code only message is kept. accepts reports whether the body could be
 * parsed, not whether the server succeeded.
 */
package com.wellavan.lightapp.sales.request.command;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sales.request.SalesResponse;
import com.wellavan.lightapp.sales.model.SalesOrder;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesDetailResponse extends SalesResponse {

    /**
     * Server result code as text; "1" marks success.
     */
    public String code;
    public String message;
    public int total;
    /**
     * Set only when the reply has code "1" and a data object; otherwise it stays null.
     */
    public SalesOrder order;

    public SalesDetailResponse() {
        super(122);
    }

    /**
     * Returns false when the body is not JSON, lacks code, or any getter throws, for example when
     * data is an array or a product entry is not an object; fields already assigned stay set.
     */
    @Override
    public boolean accepts(String strResponse) {

        try {
            JSONObject obj = new JSONObject(strResponse);
            if (obj.has("code")) {// code
                code = obj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    if (obj.has("total")) {
                        // getInt throws on a non-numeric total, which fails the whole parse.
                        total = obj.getInt("total");
                    }
                    if (obj.has("data")) {
                        // data must be a JSON object here; getJSONObject throws on other types,
                        // and the outer catch turns that into false.
                        JSONObject items = obj.getJSONObject("data");
                        if (null != items) {
                            order = new SalesOrder();
                            
                            // Each missing string field becomes "" rather than null.
                            order.id = items.has("id") ? items.getString("id") : "";
                            order.sodNo = items.has("sodNo") ? items
                                    .getString("sodNo") : "";
                            order.submitDate = items.has("submitDate") ? items
                                    .getString("submitDate") : "";
                            order.submitTime = items.has("submitTime") ? items
                                    .getString("submitTime") : "";
                            order.empId = items.has("empId") ? items
                                    .getString("empId") : "";
                            order.empName = items.has("empName") ? items
                                    .getString("empName") : "";
                            order.cmId = items.has("cmId") ? items
                                    .getString("cmId") : "";
                            order.cmName = items.has("cmName") ? items
                                    .getString("cmName") : "";
                            // amount has its own catch, so a bad number only zeroes it instead of
                            // failing the reply: "12.5" gives 12.5, while "abc" or a missing key
                            // gives 0.0.
                            try {
                                order.amount = items.has("amount") ? Double
                                        .valueOf(items.getString("amount"))
                                        : 0.0;
                            } catch (Exception e) {
                                order.amount = 0.0;
                            }
                            order.locationC = items.has("locationC") ? items
                                    .getString("locationC") : "";
                            order.locationA = items.has("locationA") ? items
                                    .getString("locationA") : "";
                            order.pictures = items.has("pictures") ? items
                                    .getString("pictures") : "";
                            order.orderStatus = items.has("orderStatus") ? items
                                    .getString("orderStatus") : "";
                            order.remarks = items.has("remarks") ? items
                                    .getString("remarks") : "";
                            order.confirmEmpId = items.has("confirmEmpId") ? items
                                    .getString("confirmEmpId") : "";
                            order.confirmEmpName = items.has("confirmEmpName") ? items
                                    .getString("confirmEmpName") : "";
                            order.confirmTime = items.has("confirmTime") ? items
                                    .getString("confirmTime") : "";
                            order.cancelReason = items.has("cancelReason") ? items
                                    .getString("cancelReason") : "";
                            
                            if (items.has("products")) {
                            	// The list is cleared first so it holds only the products from
                            	// this reply.
                            	order.products.clear();
                                JSONArray array = items.getJSONArray("products");
                                
                                if (null != array) {
                                    // Products are added in array order; an empty array leaves the
                                    // list empty, and prodNum is computed from that.
                                    for (int index = 0; index < array.length(); index++) {
                                        JSONObject prod = array
                                                .getJSONObject(index);
                                        ProductInfo product = new ProductInfo();
                                        product.setId(prod.has("id") ? prod
                                                .getString("id") : "");
                                        product.name = prod.has("name") ? prod
                                                .getString("name") : "";
                                        product.spec = prod.has("spec") ? prod
                                                .getString("spec") : "";
                                        // price and qty go through StringUtils.parseDouble with
                                        // 0.0 passed as the second argument, and missing keys pass
                                        // "".
                                        product.setPrice(Double.valueOf(StringUtils.parseDouble(prod.has("price") ? prod
                                                                        .getString("price")
                                                                        : "",
                                                                0.0)));
                                        product.setQty(Double.valueOf(StringUtils.parseDouble(prod.has("qty") ? prod.getString("qty") : "",
                                                                0.0)));
                                        // The line amount is taken from the reply as given, not
                                        // recomputed from price and qty.
                                        product.amount = StringUtils.parseDouble(prod.has("amount") ? prod
                                                                        .getString("amount")
                                                                        : "",
                                                                0.0);
                                        product.setRemarks(prod.has("remarks") ? prod.getString("remarks") : "");
                                        product.brand = prod.has("brand") ? prod.getString("brand") : "";
                                        // Each tag is true only when the key exists and its value
                                        // is non-empty: absent or "" gives false, while any other
                                        // text, even "0", gives true.
                                        product.tagNew = prod.has("tagNew") && !TextUtils.isEmpty(prod.getString("tagNew"));
                                        product.tagHot = prod.has("tagHot") && !TextUtils.isEmpty(prod.getString("tagHot"));
                                        product.tagGift = prod.has("tagGift") && !TextUtils.isEmpty(prod.getString("tagGift"));
                                        product.tagSale = prod.has("tagSale") && !TextUtils.isEmpty(prod.getString("tagSale"));
                                        
                                        product.code = prod.has("code") ? prod.getString("code") : "";
                                        product.barcode = prod.has("barcode") ? prod.getString("barcode") : "";
                                        product.status = prod.has("status") ? prod.getString("status") : "";
                                        product.saleStatus = prod.has("saleStatus") ? prod.getString("saleStatus") : "";
                                        product.numWithUnit = prod.has("numWithUnit") ? prod.getString("numWithUnit") : "";
                                        product.nameSpec = prod.has("nameSpec") ? prod.getString("nameSpec") : "";
                                        product.setInputUnit(prod.has("inputUnit") ? prod.getString("inputUnit") : "");
                                        product.setInputUnitName(prod.has("inputUnitName") ? prod.getString("inputUnitName") : "");
                                        product.propValues = prod.has("propValues") ? prod.getString("propValues") : "";
                                        order.products.add(product);
                                    }
                                }
                            }
                            // prodNum is derived from the parsed product list, whereas the list
                            // response reads it straight from each item; it is set even when the
                            // reply has no products key.
                            order.prodNum = ""+StringUtils.getProductNum(order.products);
                        }
                    }
                } else {
                    // A non-"1" code leaves order null and total 0 and keeps only the message, yet
                    // accepts still returns true.
                    if (obj.has("message")) {// message
                        message = obj.getString("message");
                    }
                }
            } else {
                // A missing code is the one structural check that returns false without an
                // exception.
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
