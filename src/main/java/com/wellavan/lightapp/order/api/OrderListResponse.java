/*
 * Parses a JSON order-list reply into public fields that callers read after accepts returns. The
 * top-level "code" decides the path. Without "code" the reply is rejected. With "1", the paging
 * counts and each "data" entry become OrderInfo objects, each with nested ProductInfo lines and an
 * optional single product. With any other value, only "message" is kept. Fields are not reset
 * between calls, so calling accepts twice on one object can leave values from the first reply,
 * such as message or total, in place.
 */
package com.wellavan.lightapp.order.api;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.request.OrderResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResponse extends OrderResponse {
    public boolean enabled2 = true;
    /**
     * Raw value of the reply's "code" key; only "1" (compared ignoring case) leads to parsing
     * totals and orders.
     */
    public String code;
    /**
     * Set only when code is not "1" and the reply carries a "message" key.
     */
    public String message;
    public int total;
    /**
     * Filled from the reply's "recPerPage" key, not from a key named pageSize.
     */
    public int pageSize;
    /**
     * Stays null until a reply with code "1" carries a "data" key.
     */
    public List<OrderInfo> orders;

    public OrderListResponse() {
        super(102);
    }

    /**
     * Returns true whenever the text is a JSON object with a "code" key, even when that code is
     * not "1", so a caller must check code to tell a good reply from an error reply. It returns
     * false for non-JSON text, a missing "code", or a JSON error outside the per-field try blocks.
     * In that case fields assigned before the error, such as code, total or a partly filled orders
     * list, keep their values.
     */
    @Override
    public boolean accepts(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if(json.has("code")) {
                this.code = json.getString("code");
                if("1".equalsIgnoreCase(this.code)) {
                    if(json.has("total")) {
                        this.total = json.getInt("total");
                    }

                    if(json.has("recPerPage")) {
                        this.pageSize = json.getInt("recPerPage");
                    }

                    if(json.has("data")) {
                        // A fresh list replaces any earlier one only when "data" is present; an
                        // empty array gives an empty list rather than null.
                        this.orders = new ArrayList();
                        JSONArray dataArray = json.getJSONArray("data");
                        if(dataArray != null) {
                            // Each element must be a JSON object; otherwise getJSONObject throws
                            // and the whole call returns false.
                            for(int i = 0; i < dataArray.length(); ++i) {
                                JSONObject orderJson = dataArray.getJSONObject(i);
                                OrderInfo order = new OrderInfo();
                                // Every string field falls back to "" when its key is absent, so
                                // readers of an OrderInfo get text instead of null for these
                                // fields.
                                order.id = orderJson.has("id")?orderJson.getString("id"):"";
                                order.orderNo = orderJson.has("orderNo")?orderJson.getString("orderNo"):"";
                                order.orderDate = orderJson.has("orderDate")?orderJson.getString("orderDate"):"";
                                order.submitEmpId = orderJson.has("submitEmpId")?orderJson.getString("submitEmpId"):"";
                                order.submitEmpName = orderJson.has("submitEmpName")?orderJson.getString("submitEmpName"):"";
                                order.submitTime = orderJson.has("submitTime")?orderJson.getString("submitTime"):"";
                                // createTime is read from the "createTimeStr" key.
                                order.createTime = orderJson.has("createTimeStr")?orderJson.getString("createTimeStr"):"";
                                order.cmId = orderJson.has("cmId")?orderJson.getString("cmId"):"";
                                order.cmName = orderJson.has("cmName")?orderJson.getString("cmName"):"";

                                // The amount is sent as text and parsed with Double.valueOf. For
                                // example, "12.50" gives 12.5 and a missing key gives 0.0. A
                                // non-numeric value such as "n/a" throws inside the try, and the
                                // flag then resets the amount to 0.0.
                                boolean amountFailed;
                                try {
                                    order.orderAmount = orderJson.has("orderAmount")?Double.valueOf(orderJson.getString("orderAmount")).doubleValue():0.0D;
                                    amountFailed = false;
                                } catch (Exception e) {
                                    amountFailed = true;
                                }

                                if(amountFailed) {
                                    order.orderAmount = 0.0D;
                                }

                                // Same rule as orderAmount, written with the reset inside the
                                // catch: absent or unparsable text gives 0.0.
                                try {
                                    order.actualAmount = orderJson.has("actualAmount")?Double.valueOf(orderJson.getString("actualAmount")).doubleValue():0.0D;
                                } catch (Exception e) {
                                    order.actualAmount = 0.0D;
                                }

                                order.locationA = orderJson.has("locationA")?orderJson.getString("locationA"):"";
                                order.locationC = orderJson.has("locationC")?orderJson.getString("locationC"):"";
                                order.pictures = orderJson.has("pictures")?orderJson.getString("pictures"):"";
                                order.orderStatus = orderJson.has("orderStatus")?orderJson.getString("orderStatus"):"";
                                order.confirmEmpId = orderJson.has("confirmEmpId")?orderJson.getString("confirmEmpId"):"";
                                order.confirmEmpName = orderJson.has("confirmEmpName")?orderJson.getString("confirmEmpName"):"";
                                order.confirmTime = orderJson.has("confirmTime")?orderJson.getString("confirmTime"):"";
                                order.cancelReason = orderJson.has("cancelReason")?orderJson.getString("cancelReason"):"";
                                order.orderRemark = orderJson.has("orderRemark")?orderJson.getString("orderRemark"):"";

                                // Same fallback as the other amounts: absent or non-numeric
                                // discount text becomes 0.0.
                                try {
                                    order.discountAmount = orderJson.has("discountAmount")?Double.valueOf(orderJson.getString("discountAmount")).doubleValue():0.0D;
                                } catch (Exception e) {
                                    order.discountAmount = 0.0D;
                                }

                                order.consignmentDate = orderJson.has("consignmentDate")?orderJson.getString("consignmentDate"):"";
                                order.dealer = orderJson.has("dealer")?orderJson.getString("dealer"):"";
                                order.dealerName = orderJson.has("dealerName")?orderJson.getString("dealerName"):"";
                                // Product lines are not wrapped in a try, so one malformed product
                                // entry makes accepts return false for the whole reply. clear()
                                // removes whatever the new OrderInfo's list already holds before
                                // the entries from this reply are added.
                                if(orderJson.has("products")) {
                                    order.products.clear();
                                    JSONArray productArray = orderJson.getJSONArray("products");
                                    if(productArray != null) {
                                        for(int j = 0; j < productArray.length(); ++j) {
                                            JSONObject productJson = productArray.getJSONObject(j);
                                            ProductInfo product = new ProductInfo();
                                            product.setId(productJson.has("id")?productJson.getString("id"):"");
                                            product.name = productJson.has("name")?productJson.getString("name"):"";
                                            product.code = productJson.has("code")?productJson.getString("code"):"";
                                            product.barcode = productJson.has("barcode")?productJson.getString("barcode"):"";
                                            product.spec = productJson.has("spec")?productJson.getString("spec"):"";
                                            product.nameSpec = productJson.has("name_spec")?productJson.getString("name_spec"):"";
                                            // Price and confirmed count are handed to
                                            // StringUtils.parseNumber as text, with "" when the
                                            // key is absent.
                                            product.setOrderPrice(StringUtils.parseNumber(productJson.has("orderPrice")?productJson.getString("orderPrice"):""));
                                            product.setConfirmCount(StringUtils.parseNumber(productJson.has("confirmCount")?productJson.getString("confirmCount"):""));
                                            product.brand = productJson.has("brand")?productJson.getString("brand"):"";
                                            // A tag is on when its key is present with any
                                            // non-empty text, so "1" and even "0" switch it on,
                                            // while "" or a missing key leave it off.
                                            product.tagNew = productJson.has("tagNew") && !TextUtils.isEmpty(productJson.getString("tagNew"));
                                            product.tagHot = productJson.has("tagHot") && !TextUtils.isEmpty(productJson.getString("tagHot"));
                                            product.tagGift = productJson.has("tagGift") && !TextUtils.isEmpty(productJson.getString("tagGift"));
                                            product.tagSale = productJson.has("tagSale") && ! TextUtils.isEmpty(productJson.getString("tagSale"));
                                            // formatNum is read from the key spelled "fomat_num",
                                            // and propValues from "prop_values".
                                            product.formatNum = productJson.has("fomat_num")?productJson.getString("fomat_num"):"";
                                            product.propValues = productJson.has("prop_values")?productJson.getString("prop_values"):"";
                                            product.setInputUnit(productJson.has("input_unit")?productJson.getString("input_unit"):"");
                                            // The product remark comes from the "productRemarks"
                                            // key.
                                            product.setRemark(productJson.has("productRemarks")?productJson.getString("productRemarks"):"");
                                            product.status = productJson.has("status")?productJson.getString("status"):"";
                                            product.saleStatus = productJson.has("saleStatus")?productJson.getString("saleStatus"):"";
                                            order.products.add(product);
                                        }
                                    }
                                }

                                // Unlike the product list, a failure here is swallowed. If
                                // "oneProduct" is not an object or one of its reads throws,
                                // order.oneProduct is left as OrderInfo set it, and the order is
                                // still added.
                                if(orderJson.has("oneProduct")) {
                                    try {
                                        JSONObject oneProductJson = orderJson.getJSONObject("oneProduct");
                                        ProductInfo oneProduct = new ProductInfo();
                                        oneProduct.setId(oneProductJson.has("id")?oneProductJson.getString("id"):"");
                                        oneProduct.name = oneProductJson.has("name")?oneProductJson.getString("name"):"";
                                        oneProduct.code = oneProductJson.has("code")?oneProductJson.getString("code"):"";
                                        oneProduct.barcode = oneProductJson.has("barcode")?oneProductJson.getString("barcode"):"";
                                        oneProduct.spec = oneProductJson.has("spec")?oneProductJson.getString("spec"):"";
                                        oneProduct.nameSpec = oneProductJson.has("name_spec")?oneProductJson.getString("name_spec"):"";
                                        oneProduct.setOrderPrice(StringUtils.parseNumber(oneProductJson.has("orderPrice")?oneProductJson.getString("orderPrice"):""));
                                        oneProduct.setConfirmCount(StringUtils.parseNumber(oneProductJson.has("confirmCount")?oneProductJson.getString("confirmCount"):""));
                                        oneProduct.brand = oneProductJson.has("brand")?oneProductJson.getString("brand"):"";
                                        oneProduct.tagNew = oneProductJson.has("tagNew") && !TextUtils.isEmpty(oneProductJson.getString("tagNew"));
                                        oneProduct.tagHot = oneProductJson.has("tagHot") && !TextUtils.isEmpty(oneProductJson.getString("tagHot"));
                                        oneProduct.tagGift = oneProductJson.has("tagGift") && !TextUtils.isEmpty(oneProductJson.getString("tagGift"));
                                        oneProduct.tagSale = oneProductJson.has("tagSale") && !TextUtils.isEmpty(oneProductJson.getString("tagSale"));
                                        oneProduct.formatNum = oneProductJson.has("fomat_num")?oneProductJson.getString("fomat_num"):"";
                                        oneProduct.propValues = oneProductJson.has("prop_values")?oneProductJson.getString("prop_values"):"";
                                        oneProduct.setInputUnit(oneProductJson.has("input_unit")?oneProductJson.getString("input_unit"):"");
                                        oneProduct.setRemark(oneProductJson.has("productRemarks")?oneProductJson.getString("productRemarks"):"");
                                        oneProduct.status = oneProductJson.has("status")?oneProductJson.getString("status"):"";
                                        oneProduct.saleStatus = oneProductJson.has("saleStatus")?oneProductJson.getString("saleStatus"):"";
                                        order.oneProduct = oneProduct;
                                    } catch (Exception e) {
                                        ;
                                    }
                                }

                                // Orders are appended after all their fields are set, so the list
                                // keeps the order of the "data" array.
                                this.orders.add(order);
                            }
                        }
                    }
                } else if(json.has("message")) {
                    this.message = json.getString("message");
                }

                // Reached for both the "1" path and the error-message path.
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
