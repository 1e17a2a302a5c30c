/*
 * Turns the JSON reply for a purchase-order detail request into one PurchaseOrder plus two dealer
 * flags. accepts rejects a reply that has no "code" or that throws anywhere during parsing. With
 * code "1" it reads the order header from "data" and copies several header values into the order's
 * display-named fields. It then fills products, promotions with their batch items, order-level
 * extension columns and approval logs, and counts distinct item keys across products and promotion
 * batches into productCount. Any other code keeps only "message" and still returns true.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：采购单详情请求Resp
 */
public class PurchaseDetailResponse extends OrderResponse {
    public String code;
    public String message;

    /**
     * Null until a reply with code "1" and a non-null "data" is parsed; each such parse replaces
     * any earlier order with a fresh PurchaseOrder.
     */
    public PurchaseOrder order;
    /**
     * True only when data.curLoginDealerIdentity is exactly "FX". It is left unchanged when that
     * key is missing or null, so a reused instance keeps the value from an earlier reply.
     */
    public boolean isDealerFx;
    /**
     * Same rule as isDealerFx, taken from data.order_type.
     */
    public boolean isFxOrder;

    public PurchaseDetailResponse() {
        super(122);
    }

    @Override
    public boolean accepts(String response) {
        boolean result = true;
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A reply without "code" is rejected outright and nothing else is read.
            if (jsonObject.isNull("code")) {
                result = false;
            } else {
                code = jsonObject.getString("code");

                if ("1".equalsIgnoreCase(code)) {
                    if (!jsonObject.isNull("data")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData != null) {
                            if (!jsonData.isNull("curLoginDealerIdentity")) {
                                // Read before the header fields because, further down, it decides
                                // which key supplies purchaseBusinessStatusName.
                                isDealerFx = "FX".equals(jsonData.getString("curLoginDealerIdentity"));
                            }

                            if (!jsonData.isNull("order_type")) {
                                isFxOrder = "FX".equals(jsonData.getString("order_type"));
                            }

                            order = new PurchaseOrder();

                            order.id = !jsonData.isNull("id") ? jsonData.getString("id") : "";
                            order.purchaseNo = !jsonData.isNull("purchase_no") ? jsonData.getString("purchase_no") : "";
                            order.date = !jsonData.isNull("date") ? jsonData.getString("date") : "";
                            order.empId = !jsonData.isNull("emp_id") ? jsonData.getString("emp_id") : "";
                            order.empName = !jsonData.isNull("emp_name") ? jsonData.getString("emp_name") : "";
                            order.createTime = !jsonData.isNull("create_time") ? jsonData.getString("create_time") : "";
                            order.createName = !jsonData.isNull("create_name") ? jsonData.getString("create_name") : "";
                            order.modifyTimeStr = !jsonData.isNull("modify_time_str") ? jsonData.getString("modify_time_str") : "";
                            order.createTimeStr = !jsonData.isNull("create_time_str") ? jsonData.getString("create_time_str") : "";
                            order.cmId = !jsonData.isNull("cm_id") ? jsonData.getString("cm_id") : "";
                            order.cmName = !jsonData.isNull("cm_name") ? jsonData.getString("cm_name") : "";

                            // Amounts arrive as strings and are parsed with Double.valueOf. A
                            // missing key gives 0, and an unparsable value such as "12,5" is
                            // caught here and also gives 0, so a bad amount never rejects the
                            // whole reply; "12.50" gives 12.5.
                            try {
                                order.orderAmount = !jsonData.isNull("order_amount") ? Double.valueOf(jsonData.getString("order_amount")) : 0;
                            } catch (Exception e2) {
                                order.orderAmount = 0;

                            }

                            try {
                                order.orderDiscountAmount = !jsonData.isNull("order_discount_amount") ? Double.valueOf(jsonData.getString("order_discount_amount")) : 0;
                            } catch (Exception e3) {
                                order.orderDiscountAmount = 0;

                            }

                            try {
                                order.orderTaxAmount = !jsonData.isNull("order_tax_amount") ? Double.valueOf(jsonData.getString("order_tax_amount")) : 0;
                            } catch (Exception e4) {
                                order.orderTaxAmount = 0d;

                            }

                            try {
                                order.orderCostAmount = !jsonData.isNull("order_cost_amount") ? Double.valueOf(jsonData.getString("order_cost_amount")) : 0;
                            } catch (Exception e5) {
                                order.orderCostAmount = 0d;

                            }

                            order.locationC = !jsonData.isNull("location_c") ? jsonData.getString("location_c") : "";
                            order.locationA = !jsonData.isNull("location_a") ? jsonData.getString("location_a") : "";
                            order.pictures = !jsonData.isNull("pictures") ? jsonData.getString("pictures") : "";
                            order.purchaseStatus = !jsonData.isNull("purchase_status") ? jsonData.getString("purchase_status") : "";
                            order.purchaseStatusName = !jsonData.isNull("purchase_status_name") ? jsonData.getString("purchase_status_name") : "";

                            order.purchaseBusinessStatusName = !jsonData.isNull("purchase_business_status_name") ? jsonData.getString("purchase_business_status_name") : "";

                            // For a logged-in FX dealer the generic business status name is
                            // replaced: new_order_status_name wins, else
                            // default_order_status_name, else "". This runs after the generic
                            // assignment, so moving it earlier would let the generic value
                            // overwrite it.
                            if (isDealerFx) {
                                order.purchaseBusinessStatusName = !jsonData.isNull("new_order_status_name") ? jsonData.getString("new_order_status_name") : (!jsonData.isNull("default_order_status_name") ? jsonData.getString("default_order_status_name") : "");
                            }

                            order.purchaseBusinessStatus = !jsonData.isNull("purchase_business_status") ? jsonData.getString("purchase_business_status") : "";//订单进度状态
                            order.receiveName = !jsonData.isNull("receive_name") ? jsonData.getString("receive_name") : "";
                            order.receivePhone = !jsonData.isNull("receive_phone") ? jsonData.getString("receive_phone") : "";
                            order.receiveTel = !jsonData.isNull("receive_tel") ? jsonData.getString("receive_tel") : "";
                            order.receiveAddr = !jsonData.isNull("receive_addr") ? jsonData.getString("receive_addr") : "";
                            order.remark = !jsonData.isNull("remark") ? jsonData.getString("remark") : "";
                            order.consignmentDateStr = !jsonData.isNull("consignment_date_str") ? jsonData.getString("consignment_date_str") : "";
                            order.supplyId = !jsonData.isNull("supply_id") ? jsonData.getString("supply_id") : "";
                            order.supplyName = !jsonData.isNull("supply_name") ? jsonData.getString("supply_name") : "";
                            order.fromStorehouseName = !jsonData.isNull("from_storehouse_name") ? jsonData.getString("from_storehouse_name") : "";
                            order.fromStorehouse = !jsonData.isNull("from_storehouse") ? jsonData.getString("from_storehouse") : "";
                            order.toStorehouseName = !jsonData.isNull("to_storehouse_name") ? jsonData.getString("to_storehouse_name") : "";
                            order.toStorehouse = !jsonData.isNull("to_storehouse") ? jsonData.getString("to_storehouse") : "";
                            order.signTimeStr = !jsonData.isNull("sign_time_str") ? jsonData.getString("sign_time_str") : "";
                            order.signId = !jsonData.isNull("sign_id") ? jsonData.getString("sign_id") : "";
                            order.signName = !jsonData.isNull("sign_name") ? jsonData.getString("sign_name") : "";
                            // The detail screen reads the same values under its own names.
                            order.statusCode = order.purchaseStatus;
                            order.statusName = order.purchaseStatusName;
                            order.name = order.cmName;
                            order.contactName = order.receiveName;
                            order.contactPhone = order.receivePhone;
                            order.address = order.receiveAddr;
                            order.submitterName = order.createName;
                            order.submitTime = order.createTimeStr;
                            order.orderDate = order.consignmentDateStr;
                            order.supplierName = order.supplyName;
                            order.stockInUser = order.signName;
                            order.stockInTime = order.signTimeStr;
                            // amount is a primitive copy of orderAmount taken now. The string
                            // aliases above likewise hold the values as of this point, so
                            // reassigning a source field later does not update its alias.
                            order.amount = order.orderAmount;

                            //统计订单中单品总数量
                            List<String> items = new ArrayList<>();

                            //-----------商品列表------------
                            if (!jsonData.isNull("products")) {
                                // Clears the list before filling so it holds exactly this reply's
                                // products, in reply order.
                                order.products.clear();

                                JSONArray msgPropertyArray = jsonData.getJSONArray("products");
                                if (msgPropertyArray != null) {
                                    int length = msgPropertyArray.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject oo = msgPropertyArray.getJSONObject(i);

                                        ProductInfo product = new ProductInfo();
                                        // Product fields use isNull(), so a key present with JSON
                                        // null falls back the same way as a missing key.
                                        product.setId(!oo.isNull("id") ? oo.getString("id") : "");
                                        product.name = !oo.isNull("name") ? oo.getString("name") : "";
                                        product.code = !oo.isNull("code") ? oo.getString("code") : "";
                                        product.barcode = !oo.isNull("barcode") ? oo.getString("barcode") : "";
                                        product.spec = !oo.isNull("spec") ? oo.getString("spec") : "";
                                        // specDesc takes the same "spec" value as spec.
                                        product.specDesc = !oo.isNull("spec") ? oo.getString("spec") : "";
                                        product.brand = !oo.isNull("brand") ? oo.getString("brand") : "";
                                        product.setOrderPrice(StringUtils.toDouble(!oo.isNull("order_price") ? oo.getString("order_price") : ""));
                                        product.setOrderCount(StringUtils.toDouble(!oo.isNull("order_count") ? oo.getString("order_count") : ""));
                                        product.orderAmount = !oo.isNull("order_amount") ? oo.getString("order_amount") : "0";
                                        product.setSentNum(StringUtils.toDouble(!oo.isNull("sent_num") ? oo.getString("sent_num") : ""));
                                        product.formatOrderCount = !oo.isNull("fomat_order_count") ? oo.getString("fomat_order_count") : "";
                                        product.propValues = !oo.isNull("prop_values") ? oo.getString("prop_values") : "";
                                        product.setInputUnit(!oo.isNull("order_input_unit") ? oo.getString("order_input_unit") : "");
                                        product.setRemark(!oo.isNull("remark") ? oo.getString("remark") : "");//商品详细备注
                                        product.setInputUnitName(!oo.isNull("order_input_unit_name") ? oo.getString("order_input_unit_name") : "");
                                        product.setInputUnit(!oo.isNull("order_input_unit") ? oo.getString("order_input_unit") : "");
                                        product.setDetailId(!oo.isNull("detail_id") ? oo.getString("detail_id") : "");//采购单明细ID
                                        // A promotion_id of "-1" is stored as "", the same as a
                                        // missing one, so callers can test for "" alone.
                                        product.setPromotionId(!oo.isNull("promotion_id") && !"-1".equals(oo.getString("promotion_id")) ? oo.getString("promotion_id") : "");
                                        // Only the exact string "1" marks a gift; a missing or
                                        // null key, or any other value, gives false.
                                        product.setGift(!oo.isNull("is_gift") && "1".equals(oo.getString("is_gift")));//是否是赠品

                                        // The shipment quantities read depend on the order status.
                                        // For CG_DFH, sent, signed and received are all blank. For
                                        // CG_DRK only the sent quantity is read. For any other
                                        // status, including "", all three are read, with
                                        // receiveNum taking the same fomat_sign_num value as
                                        // formatSignNum. This relies on order.purchaseStatus, so
                                        // the header must be parsed before the products.
                                        if ("CG_DFH".equals(order.purchaseStatus)) {
                                            product.formatSentNum = "";//已发货
                                            product.formatSignNum = "";
                                            product.receiveNum = "";//收货
                                        } else if ("CG_DRK".equals(order.purchaseStatus)) {
                                            product.formatSentNum = !oo.isNull("fomat_sent_num") ? oo.getString("fomat_sent_num") : "";//已发货
                                            product.formatSignNum = "";
                                            product.receiveNum = "";//收货
                                        } else {
                                            product.formatSentNum = !oo.isNull("fomat_sent_num") ? oo.getString("fomat_sent_num") : "";//已发货
                                            product.formatSignNum = !oo.isNull("fomat_sign_num") ? oo.getString("fomat_sign_num") : "";
                                            product.receiveNum = !oo.isNull("fomat_sign_num") ? oo.getString("fomat_sign_num") : "";//收货
                                        }

                                        // Each product extension entry maps name to contactPhone,
                                        // value to contactName, code to contactEmail and compid to
                                        // contactId. It is stored under its code only when both
                                        // code and value are non-blank, so an entry with code "c1"
                                        // and an empty value is dropped.
                                        if (!oo.isNull("extColumnValues")) {
                                            JSONArray msgPropertyArray1 = oo.getJSONArray("extColumnValues");
                                            int length1 = msgPropertyArray1.length();
                                            for (int j = 0; j < length1; j++) {
                                                JSONObject customerJ = msgPropertyArray1.getJSONObject(j);
                                                if (customerJ != null) {
                                                    String phone = !customerJ.isNull("name") ? customerJ.getString("name") : "";
                                                    String name = !customerJ.isNull("value") ? customerJ.getString("value") : "";
                                                    String extColumnValues = !customerJ.isNull("code") ? customerJ.getString("code") : "";
                                                    String compid = !customerJ.isNull("compid") ? customerJ.getString("compid") : "";
                                                    ChexiaoContact contact = new ChexiaoContact();
                                                    contact.contactId = compid;
                                                    contact.contactName = name;
                                                    contact.contactPhone = phone;
                                                    contact.contactEmail = extColumnValues;

                                                    if (!StringUtils.isBlank(extColumnValues) && !StringUtils.isBlank(name)) {
                                                        product.extColumns.put(extColumnValues, contact);
                                                    }
                                                }
                                            }
                                        }

                                        order.products.add(product);

                                        // items keeps each key once. With two product rows keyed
                                        // K1 and one promotion batch keyed K2, items ends as [K1,
                                        // K2] and productCount becomes 2.
                                        if (!items.contains(product.getKey())) {
                                            items.add(product.getKey());
                                        }
                                    }
                                }
                            }

                            //-----------促销列表------------
                            if (!jsonData.isNull("promotions")) {
                                // Unlike products, promotion and batch fields are read with
                                // getString and no isNull check. A missing key throws, the outer
                                // catch returns false, and the order keeps whatever was filled
                                // before that point.
                                order.promotions.clear();

                                JSONArray promotions = jsonData.getJSONArray("promotions");
                                int promotionSize = promotions.length();
                                for (int i = 0; i < promotionSize; i++) {
                                    JSONObject promotionJ = promotions.getJSONObject(i);

                                    ProductValidity promotionInfo = new ProductValidity();
                                    promotionInfo.setPromotionId(promotionJ.getString("promotion_id"));
                                    promotionInfo.setTitle(promotionJ.getString("title"));
                                    promotionInfo.setStartDate(promotionJ.getString("start_time"));
                                    promotionInfo.setEndDate(promotionJ.getString("end_time"));
                                    promotionInfo.setPromotionPrice(StringUtils.toDouble(promotionJ.getString("promotion_price")));
                                    promotionInfo.quantity = StringUtils.toDouble(promotionJ.getString("promotion_num"));

                                    // has() checks only that the key is present, so a present
                                    // prods must be an array; otherwise getJSONArray throws and
                                    // the whole reply is rejected.
                                    if (promotionJ.has("prods")) {
                                        JSONArray batches = promotionJ.getJSONArray("prods");
                                        int batchSize = batches.length();

                                        for (int j = 0; j < batchSize; j++) {
                                            JSONObject batchJ = batches.getJSONObject(j);
                                            ProductCacheDetail batchInfo = new ProductCacheDetail();
                                            batchInfo.setProductId(batchJ.getString("pd_id"));
                                            // Each batch takes its promotion id from the parent
                                            // promotion, not from its own entry.
                                            batchInfo.setPromotionId(promotionInfo.getPromotionId());
                                            batchInfo.productName = batchJ.getString("name");
                                            // unitName receives name_spec and barcode receives
                                            // prop_values.
                                            batchInfo.unitName = batchJ.getString("name_spec");
                                            batchInfo.barcode = batchJ.getString("prop_values");
                                            batchInfo.setPrice(StringUtils.toDouble(batchJ.getString("price")));
                                            batchInfo.setGift("1".equals(batchJ.getString("is_gift")));//是否是赠品0：否，1：是
                                            batchInfo.setNum(StringUtils.toDouble(batchJ.getString("num")));
                                            batchInfo.setInputUnit(batchJ.getString("input_unit"));//进货单位ID
                                            batchInfo.setInputUnitName(batchJ.getString("input_unit_name"));

                                            promotionInfo.batches.add(batchInfo);

                                            if (!items.contains(batchInfo.getKey())) {
                                                items.add(batchInfo.getKey());
                                            }
                                        }
                                    }

                                    order.promotions.add(promotionInfo);
                                }
                            }

                            // Counted after both the product and promotion loops so that both
                            // sources contribute; with neither array present this is 0.
                            order.productCount = items.size();

                            // Order-level extension columns follow the same mapping and non-blank
                            // rule as the product ones, and also copy type into contactAddress.
                            if (!jsonData.isNull("extColumnValues")) {
                                JSONArray msgPropertyArray1 = jsonData.getJSONArray("extColumnValues");
                                int length1 = msgPropertyArray1.length();
                                for (int j = 0; j < length1; j++) {
                                    JSONObject customerJ = msgPropertyArray1.getJSONObject(j);
                                    if (customerJ != null) {
                                        String phone = !customerJ.isNull("name") ? customerJ.getString("name") : "";
                                        String name = !customerJ.isNull("value") ? customerJ.getString("value") : "";
                                        String extColumnValues = !customerJ.isNull("code") ? customerJ.getString("code") : "";
                                        String compid = !customerJ.isNull("compid") ? customerJ.getString("compid") : "";
                                        String address = !customerJ.isNull("type") ? customerJ.getString("type") : "";

                                        ChexiaoContact contact = new ChexiaoContact();
                                        contact.contactId = compid;
                                        contact.contactName = name;
                                        contact.contactPhone = phone;
                                        contact.contactEmail = extColumnValues;
                                        contact.contactAddress = address;

                                        if (!StringUtils.isBlank(extColumnValues) && !StringUtils.isBlank(name)) {
                                            order.extColumns.put(extColumnValues, contact);
                                        }
                                    }
                                }
                            }

                            //审批日志
                            if (!jsonData.isNull("approveLogs")) {
                                JSONArray msgPropertyArray = jsonData.getJSONArray("approveLogs");
                                int length = msgPropertyArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject oo = msgPropertyArray.getJSONObject(i);

                                    ApproveLog log = new ApproveLog();
                                    log.approver = oo.isNull("approver") ? "" : oo.getString("approver");
                                    log.approveTime = oo.isNull("approveTime") ? "" : oo.getString("approveTime");
                                    log.comment = oo.isNull("comment") ? "" : oo.getString("comment");
                                    log.exeType = oo.isNull("exeTypeName") ? "" : oo.getString("exeTypeName");
                                    log.face = oo.isNull("face") ? "" : oo.getString("face");
                                    // approver and exeType are read first so that approver can be
                                    // rebuilt as their concatenation. Approver "A" with
                                    // exeTypeName "X" shows as "AX", and a missing exeTypeName
                                    // leaves the approver unchanged.
                                    log.approver = log.approver + log.exeType;//审批人后附执行状态名称

                                    order.approveLogs.add(log);
                                }
                            }
                        }
                    }
                } else {
                    // Any code other than "1" is still accepted with result true. Only message is
                    // stored and order keeps its previous value, so callers must check code.
                    if (!jsonObject.isNull("message"))
                        message = jsonObject.getString("message");
                }
            }
        } catch (Exception e) {
            // Any exception during parsing, including a missing promotion key, rejects the reply;
            // fields already assigned keep their values.
            result = false;
        }
        return result;
    }
}
