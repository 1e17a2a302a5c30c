/*
 * Turns an order-detail JSON reply into one OrderInfo held in order, with the code in code, or
 * stores the server's message when code is not "1". accepts reads the header fields and amounts
 * first. It then builds line items whose shown sent and sign counts depend on the order status
 * parsed just before. Next come promotion packages with their items. Distinct product IDs gathered
 * from both feed productCount, shared values are copied into a second set of field names, and
 * custom columns and approval logs are appended. Any exception makes accepts return false and
 * leaves whatever was set before it.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.request.OrderReportResponse;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进销存模块，请求订单详情返回结果类
 *
 */
public class OrderDetailResponse extends OrderReportResponse {
    public String code;
    public String message;
    public OrderInfo order;

    public OrderDetailResponse() {
        super(122);
    }

    @Override
    public boolean accepts(String responseStr) {
        try {
            JSONObject joResult = new JSONObject(responseStr);
            // 1.解析code
            if (!joResult.isNull("code")) {
                code = joResult.getString("code");
            } else {
                return false;
            }

            // 2.解析data或message
            if ("1".equalsIgnoreCase(code)) {
                if (!joResult.isNull("data")) {
                    // getJSONObject throws when data is not an object, and the outer catch turns
                    // that into a false result.
                    JSONObject jo = joResult.getJSONObject("data");
                    if (jo != null) {
                        order = new OrderInfo();

                        // Each flag is true only for the exact string "1"; a missing key, a null
                        // or any other value such as "0" gives false.
                        order.canBack = !jo.isNull("canBack") && "1".equals(jo.getString("canBack")); //是否可以撤回
                        order.canApproval = !jo.isNull("canApproval") && "1".equals(jo.getString("canApproval")); //是否可审批
                        order.canCancel = !jo.isNull("canCancel") && "1".equals(jo.getString("canCancel")); //是否可作废
                        // Header text fields fall back to "" when the key is missing or null, so
                        // the alias copies made further down get "" rather than null.
                        order.id = !jo.isNull("id") ? jo.getString("id") : "";
                        order.purchaseNo = !jo.isNull("purchase_no") ? jo.getString("purchase_no") : "";
                        // Dates and times stay as the server's strings; nothing here parses or
                        // reformats them.
                        order.date = !jo.isNull("date") ? jo.getString("date") : "";
                        order.empName = !jo.isNull("emp_name") ? jo.getString("emp_name") : "";
                        order.empId = !jo.isNull("emp_id") ? jo.getString("emp_id") : "";
                        order.createName = !jo.isNull("create_name") ? jo.getString("create_name") : "";
                        order.createTime = !jo.isNull("create_time") ? jo.getString("create_time") : "";
                        order.modifyTimeStr = !jo.isNull("modify_time_str") ? jo.getString("modify_time_str") : "";
                        order.createTimeStr = !jo.isNull("create_time_str") ? jo.getString("create_time_str") : "";
                        order.cmId = !jo.isNull("cm_id") ? jo.getString("cm_id") : "";
                        order.cmName = !jo.isNull("cm_name") ? jo.getString("cm_name") : "";

                        try {
                            // Each amount is parsed in its own try, so one bad value zeroes only
                            // that amount instead of failing the reply. For example "12.50" gives
                            // 12.5, while "" or "abc" makes Double.valueOf throw and the catch
                            // stores 0; a missing or null key also gives 0.
                            order.orderAmount = !jo.isNull("order_amount") ? Double.valueOf
                                    (jo.getString("order_amount")).doubleValue() : 0;
                        } catch (Exception e) {
                            order.orderAmount = 0;
                        }

                        try {
                            order.orderDiscountAmount = !jo.isNull("order_discount_amount") ? Double.valueOf(jo.getString("order_discount_amount")).doubleValue() : 0;
                        } catch (Exception e) {
                            order.orderDiscountAmount = 0;
                        }

                        try {
                            order.orderTaxAmount = !jo.isNull("order_tax_amount") ? Double.valueOf(jo.getString("order_tax_amount")).doubleValue() : 0;
                        } catch (Exception e) {
                            order.orderTaxAmount = 0d;
                        }

                        try {
                            order.orderCostAmount = !jo.isNull("order_cost_amount") ? Double.valueOf(jo.getString("order_cost_amount")).doubleValue() : 0;
                        } catch (Exception e) {
                            order.orderCostAmount = 0d;
                        }
                        order.locationC = !jo.isNull("location_c") ? jo.getString("location_c") : "";
                        order.locationA = !jo.isNull("location_a") ? jo.getString("location_a") : "";
                        order.pictures = !jo.isNull("pictures") ? jo.getString("pictures") : "";
                        // orderStatus must be parsed here, before the product loop, because each
                        // line item's sent and sign display values are chosen from it.
                        order.orderStatus = !jo.isNull("order_status") ? jo.getString("order_status") : "";
                        order.orderStatusName = !jo.isNull("order_status_name") ? jo.getString("order_status_name") : "";

                        order.receiveName = !jo.isNull("receive_name") ? jo.getString("receive_name") : "";
                        order.receivePhone = !jo.isNull("receive_phone") ? jo.getString("receive_phone") : "";
                        order.receiveTel = !jo.isNull("receive_tel") ? jo.getString("receive_tel") : "";
                        order.receiveAddr = !jo.isNull("receive_addr") ? jo.getString("receive_addr") : "";
                        order.remark = !jo.isNull("remark") ? jo.getString("remark") : "";
                        order.consignmentDateStr = !jo.isNull("consignment_date_str") ? jo.getString("consignment_date_str") : "";
                        order.supplyId = !jo.isNull("supply_id") ? jo.getString("supply_id") : "";
                        order.supplyName = !jo.isNull("supply_name") ? jo.getString("supply_name") : "";

                        order.fromStorehouseName = !jo.isNull("from_storehouse_name") ? jo.getString("from_storehouse_name") : "";
                        order.fromStorehouse = !jo.isNull("from_storehouse") ? jo.getString("from_storehouse") : "";
                        order.toStorehouseName = !jo.isNull("to_storehouse_name") ? jo.getString("to_storehouse_name") : "";
                        order.toStorehouse = !jo.isNull("to_storehouse") ? jo.getString("to_storehouse") : "";
                        order.signTimeStr = !jo.isNull("sign_time_str") ? jo.getString("sign_time_str") : ""; //签收时间
                        order.signId = !jo.isNull("sign_id") ? jo.getString("sign_id") : ""; //签收人ID
                        order.signName = !jo.isNull("sign_name") ? jo.getString("sign_name") : ""; //签收人
                        order.confirmEmpName = !jo.isNull("confirm_emp_name") ? jo.getString("confirm_emp_name") : ""; //确认人
                        order.confirmTimeStr = !jo.isNull("confirm_time_str") ? jo.getString("confirm_time_str") : ""; //确认时间

                        // Collects each product ID once: first from line items, then from
                        // promotion items. Its size becomes productCount, so lines A, B, A plus
                        // promotion items B and C give [A, B, C] and a count of 3.
                        List<String> promotionProductIdList=new ArrayList<String>();
                        // 明细信息
                        if (!jo.isNull("products")) {
                            order.products.clear();
                            JSONArray joProduts = jo.getJSONArray("products");
                            if (joProduts != null) {
                                for (int i = 0; i < joProduts.length(); i++) {
                                    JSONObject joProdut = joProduts
                                            .getJSONObject(i);
                                    ProductInfo product = new ProductInfo();
                                    // Line items test has() rather than isNull(): a missing key
                                    // gives "", while a present key is always handed to getString.
                                    product.setId(joProdut.has("id") ? joProdut
                                            .getString("id") : "");
                                    product.name = joProdut.has("name") ? joProdut
                                            .getString("name") : "";
                                    product.code = joProdut.has("code") ? joProdut
                                            .getString("code") : "";
                                    product.barcode = joProdut.has("barcode") ? joProdut
                                            .getString("barcode") : "";
                                    product.spec = joProdut.has("spec") ? joProdut
                                            .getString("spec") : "";
                                    product.specText = joProdut.has("spec") ? joProdut
                                            .getString("spec") : "";
                                    product.brand = joProdut.has("brand") ? joProdut
                                            .getString("brand") : "";
                                    product.setPrice(StringUtils.toDouble(joProdut
                                            .has("order_price") ? joProdut
                                            .getString("order_price") : ""));
                                    product.setCount(StringUtils.toDouble(joProdut
                                            .has("order_count") ? joProdut
                                            .getString("order_count") : ""));
                                    product.setSentNum(StringUtils.toDouble(joProdut
                                            .has("sent_num") ? joProdut
                                            .getString("sent_num") : ""));
                                    // Keys with the "fomat_" prefix must match the reply exactly
                                    // as spelled here, or the field silently falls back to "".
                                    product.formatOrderCount = joProdut.has("fomat_order_count") ? joProdut
                                            .getString("fomat_order_count") : "";
                                    product.propValues = joProdut
                                            .has("prop_values") ? joProdut
                                            .getString("prop_values") : "";
                                    product.setRemark(joProdut.has("remark") ? joProdut
                                            .getString("remark") : "");

                                    product.setInputUnitName(joProdut.has("order_input_unit_name") ? joProdut
                                            .getString("order_input_unit_name") : "");
                                    product.setInputUnit(joProdut.has("order_input_unit") ? joProdut
                                            .getString("order_input_unit") : "");
                                    product.setDetailId(joProdut.has("detail_id") ? joProdut
                                            .getString("detail_id") : "");

                                    // A promotion_id of "-1" is stored as "", just like a missing
                                    // key. is_gift counts as a gift only when it is exactly "1".
                                    product.setPromotionId(joProdut.has("promotion_id") && !"-1".equals(joProdut.getString("promotion_id")) ? joProdut.getString("promotion_id") : "");
                                    product.setGift((joProdut.has("is_gift") && "1".equals(joProdut.getString("is_gift"))));

                                    // 根据订单状态决定配送数、签收数是否显示
                                    if ("XS_DFH".equals(order.orderStatus)
                                            || "XS_DQR".equals(order.orderStatus)
                                            || "XS_YQX".equals(order.orderStatus)) {
                                        // Statuses XS_DFH, XS_DQR and XS_YQX blank both the sent
                                        // and sign values, and XS_DQS shows only the sent value.
                                        // Every other status, including "" from a missing
                                        // order_status, shows both.
                                        product.formatSentNum = "";
                                        product.formatSignNum = "";
                                        product.signNum = "";
                                    } else if ("XS_DQS".equals(order.orderStatus)) {
                                        product.formatSentNum = joProdut.has("fomat_sent_num") ? joProdut
                                                .getString("fomat_sent_num") : "";
                                        product.formatSignNum = "";
                                        product.signNum = "";
                                    } else {
                                        product.formatSentNum = joProdut.has("fomat_sent_num") ? joProdut
                                                .getString("fomat_sent_num") : "";
                                        product.formatSignNum = joProdut.has("fomat_sign_num") ? joProdut
                                                .getString("fomat_sign_num") : "";
                                        // signNum is filled from the same "fomat_sign_num" key as
                                        // formatSignNum, so the two always hold equal text in this
                                        // branch.
                                        product.signNum = joProdut.has("fomat_sign_num") ? joProdut
                                                .getString("fomat_sign_num") : "";
                                    }
                                    // These are copied after the status branch, so color and
                                    // endDate are blank exactly when the sent and sign display
                                    // values were blanked above.
                                    product.color = product.formatSentNum;
                                    product.endDate = product.formatSignNum;

                                    order.products.add(product);
                                    // A linear contains() check skips duplicates, keeping each ID
                                    // once in first-seen order.
                                    if (!promotionProductIdList.contains(product.getProductId())){
                                        promotionProductIdList.add(product.getProductId());
                                    }
                                }
                            }
                        }

                        // 优惠信息方案信息
                        if (!jo.isNull("promotions")) {
                            // Unlike line items, promotion fields are read with getString and no
                            // presence checks. Any missing key throws, ending parsing with false
                            // while order keeps what was already set.
                            order.promotions.clear();
                            JSONArray joPromotions = jo.getJSONArray("promotions");
                            for (int i = 0; i < joPromotions.length(); i++) {
                                JSONObject joPromotion = joPromotions.getJSONObject(i);
                                ProductValidity promotion = new ProductValidity();
                                promotion.setId(joPromotion.getString("promotion_id"));
                                promotion.setTitle(joPromotion.getString("title"));
                                promotion.setStartTime(joPromotion.getString("start_time"));
                                promotion.setEndTime(joPromotion.getString("end_time"));
                                promotion.setPrice(StringUtils.toDouble(
                                        joPromotion.getString("promotion_price")));
                                promotion.quantity =
                                        StringUtils.toDouble(joPromotion.getString("promotion_num"));
                                // prods is optional; without it the promotion is still added, with
                                // no batches.
                                if (joPromotion.has("prods")) {
                                    JSONArray joPromotion_Products = joPromotion.getJSONArray("prods");
                                    for (int j = 0; j < joPromotion_Products.length(); j++) {
                                        JSONObject joPromotion_Product = joPromotion_Products.getJSONObject(j);
                                        ProductCacheDetail detail = new ProductCacheDetail();
                                        detail.setProductId(joPromotion_Product.getString("pd_id"));
                                        // The item takes its package id from promotion after setId
                                        // above, so setId must run before this loop.
                                        detail.setPromotionId(promotion.getId());
                                        detail.productName = joPromotion_Product.getString("name");
                                        // name_spec is stored in unitName and prop_values in
                                        // barcode; readers of ProductCacheDetail find them under
                                        // those field names.
                                        detail.unitName = joPromotion_Product.getString("name_spec");
                                        detail.barcode = joPromotion_Product.getString("prop_values");
                                        detail.setPrice(StringUtils.toDouble(joPromotion_Product.getString("price")));
                                        // Gift is true only for the exact string "1"; any other
                                        // present value gives false.
                                        detail.setGift(Boolean.valueOf("1".equals(joPromotion_Product.getString("is_gift"))));
                                        detail.setCount(StringUtils.toDouble(
                                                joPromotion_Product.getString("num")));
                                        detail.setInputUnit(joPromotion_Product.getString("input_unit"));
                                        detail.setInputUnitName(joPromotion_Product.getString("input_unit_name"));
                                        promotion.batches.add(detail);

                                        // This shares the list with line items, so a product that
                                        // is both a line item and a promotion item is counted
                                        // once.
                                        if (!promotionProductIdList.contains(detail.getProductId())){
                                            promotionProductIdList.add(detail.getProductId());
                                        }
                                    }
                                }
                                order.promotions.add(promotion);
                            }
                        }
                        // This must run after both loops so it counts IDs from line items and
                        // promotion items together; with neither array present the count is 0.
                        order.productCount=promotionProductIdList.size();
                        // Screens that read the order under other names (the WeChat order
                        // detail) get the same values.
                        order.orderId = order.id;
                        order.orderNo = order.purchaseNo;
                        order.status = order.orderStatus;
                        order.customerName = order.cmName;
                        order.customerId = order.cmId;
                        order.supplier = order.supplyName;
                        order.picUrls = order.pictures;
                        // typeCount is the string form of productCount, so 3 becomes "3", and it
                        // depends on the count set just above.
                        order.typeCount = String.valueOf(order.productCount);
                        order.submitDate = order.createTimeStr;
                        order.confirmDate = order.confirmTimeStr;
                        order.signDate = order.signTimeStr;
                        // The three time fields are always blanked; only the date strings carry
                        // values.
                        order.submitTime = order.confirmTime = order.signTime = "";
                        order.deliveryDate = order.consignmentDateStr;
                        order.receiverName = order.receiveName;
                        order.receiverPhone = order.receivePhone;
                        order.receiverAddress = order.receiveAddr;

                        // 解析订单用户自定义信息
                        if (!jo.isNull("extColumnValues")) {
                            // Each custom column becomes a ChexiaoContact with its fields reused
                            // as set here: JSON "name" goes into contactPhone, "value" into
                            // contactName, "code" into contactEmail and "compid" into contactId.
                            JSONArray joExtColumnValues = jo.getJSONArray("extColumnValues");
                            for(int i=0;i<joExtColumnValues.length();i++){
                                JSONObject intJo = joExtColumnValues.getJSONObject(i);
                                if(intJo !=null){
                                    String phone = !intJo.isNull("name") ?  intJo.getString("name") : "";
                                    String name = !intJo.isNull("value") ?  intJo.getString("value") : "";
                                    String flag = !intJo.isNull("code") ?  intJo.getString("code") : "";
                                    String id = !intJo.isNull("compid") ?  intJo.getString("compid") : "";

                                    ChexiaoContact vipContact = new ChexiaoContact();
                                    vipContact.contactId = id;
                                    vipContact.contactName = name;
                                    vipContact.contactPhone = phone;
                                    vipContact.contactEmail = flag;
                                    // Entries with an empty code are skipped, since code is the
                                    // key they are stored under in extColumnValues.
                                    if(!StringUtils.isEmpty(flag)){
                                        order.extColumnValues.put(flag, vipContact);
                                    }
                                }
                            }
                        }


                        //解析审批日志
                        if (!jo.isNull("approveLogs")) {
                            JSONArray joLogs = jo.getJSONArray("approveLogs");
                            for (int i = 0; i < joLogs.length(); i++) {
                                JSONObject joLog = joLogs.getJSONObject(i);
                                ApproveLog log = new ApproveLog();
                                // Missing or null log fields become "", so the concatenation below
                                // never adds "null" text.
                                log.approver = (joLog.isNull("approver") ? "" : joLog.getString("approver"));
                                log.approveTime = joLog.isNull("approveTime") ? "" : joLog.getString("approveTime");
                                log.comment = joLog.isNull("comment") ? "" : joLog.getString("comment");
                                log.exeType = joLog.isNull("exeTypeName") ? "" : joLog.getString("exeTypeName");
                                log.face = joLog.isNull("face") ? "" : joLog.getString("face");
                                // The action name is appended directly to the approver, so
                                // approver "X" with exeTypeName "Y" gives "XY", while exeType
                                // still holds "Y".
                                log.approver += log.exeType;
                                order.approveLogs.add(log);
                            }
                        }
                    }
                }
            } else {
                // The error branch keeps message only when it is present; otherwise message stays
                // unset.
                if (!joResult.isNull("message")) {
                    message = joResult.getString("message");
                }
            }

            // This is reached for any code, so true means only that code was present and nothing
            // threw, not that the request succeeded.
            return true;
        } catch (Exception e) {
            // Any JSON or number exception lands here, including one from the unchecked promotion
            // keys.
            return false;
        }
    }
}
