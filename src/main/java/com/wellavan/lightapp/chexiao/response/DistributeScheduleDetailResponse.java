/*
 * Parses one bill's distribution detail, with its product lines, and decides whether the bill is
 * due for delivery today by the current user. message is read whatever the code. bill is created
 * only when code is "1" and "data" is an object with a bill_id. Every product copies the bill's
 * same-day flag, so the flag is computed before the product loop. Any exception returns false.
 */
package com.wellavan.lightapp.chexiao.response;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.chexiao.model.BillProduct;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributeScheduleDetailResponse extends ChexiaoResponse {
    public String message = "";
    public String code;
    /**
     * Stays null unless a success reply carries a "data" object with "bill_id". The reply can
     * still return true with bill null.
     */
    public Bill bill;
    /**
     * 该单据是否当天需要配送
     */
    public boolean isDistributableToday = false;

    public DistributeScheduleDetailResponse() {
        super(145);
    }

    @Override
    public boolean accepts(String result) {
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("code")) {
                flag = true;
                code = jsonObj.getString("code");
                if (!jsonObj.isNull("message")) {
                    message = jsonObj.getString("message");
                }
                if ("1".equalsIgnoreCase(code)) {

                    // 获取data数据
                    if (!jsonObj.isNull("data")) {
                        JSONObject dataJson = jsonObj.getJSONObject("data");
                        // "data" must be an object here; an array or string makes getJSONObject
                        // throw, and the catch returns false.
                        if (dataJson != null && !dataJson.isNull("bill_id")) {
                            // curSysTime feeds the same-day check below. isDistributableToday is
                            // true only when plan_distribute_date and cur_sys_time both have at
                            // least ten characters, their first ten characters match, and emp_id
                            // equals the logged-in person's user id from LoginConfig. A missing
                            // time stays "" and so gives false.
                            String curSysTime = "";
                            if (!dataJson.isNull("cur_sys_time")) {
                                curSysTime = dataJson.getString("cur_sys_time");
                            }
                            // bill is assigned before its fields are read, so a later exception
                            // leaves a partly filled bill in place even though accepts returns
                            // false.
                            bill = new Bill();
                            bill.billModifyTime = dataJson.isNull("bill_modify_time") ? ""
                                : dataJson.getString("bill_modify_time");
                            bill.modifyTime = dataJson.isNull("modify_time") ? ""
                                : dataJson.getString("modify_time");
                            bill.billId = dataJson.isNull("bill_id") ? ""
                                : dataJson.getString("bill_id");
                            bill.sentId = dataJson.isNull("sent_id") ? ""
                                : dataJson.getString("sent_id");
                            bill.billNo = dataJson.isNull("bill_no") ? ""
                                : dataJson.getString("bill_no");
                            bill.billType = dataJson.isNull("bill_type") ? ""
                                : dataJson.getString("bill_type");
                            bill.billTime = dataJson.isNull("bill_time") ? ""
                                : dataJson.getString("bill_time");
                            bill.cmId = dataJson.isNull("cm_id") ? ""
                                : dataJson.getString("cm_id");
                            bill.cmName = dataJson.isNull("cm_name") ? ""
                                : dataJson.getString("cm_name");
                            bill.empId = dataJson.isNull("emp_id") ? ""
                                : dataJson.getString("emp_id");
                            bill.empName = dataJson.isNull("emp_name") ? ""
                                : dataJson.getString("emp_name");
                            bill.distributeStatus = dataJson.isNull("distribute_status") ? ""
                                : dataJson.getString("distribute_status");
                            bill.realDistributeTime = dataJson.isNull("real_distribute_time") ? ""
                                : dataJson.getString("real_distribute_time");
                            bill.planDistributeDate = dataJson.isNull("plan_distribute_date") ? ""
                                : dataJson.getString("plan_distribute_date");
                            bill.totalAmount = dataJson.isNull("total_amount") ? ""
                                : dataJson.getString("total_amount");
                            bill.totalNum = dataJson.isNull("total_num") ? ""
                                : dataJson.getString("total_num");
                            bill.unWriteOffAmount = dataJson.isNull("un_write_off_amount") ? ""
                                : dataJson.getString("un_write_off_amount");
                            bill.writeOffAmount = dataJson.isNull("write_off_amount") ? ""
                                : dataJson.getString("write_off_amount");

                            // 计算该单据是否当天需要配送
                            isDistributableToday = bill.planDistributeDate.length() >= 10 && curSysTime.length() >= 10 &&
                                bill.planDistributeDate.substring(0, 10).equals(curSysTime.substring(0, 10))
                                && bill.empId.equals(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()));

                            // 获取商品列表
                            if (!dataJson.isNull("prods")) {
                                // Each element of "prods" becomes a product with no filtering.
                                // Text fields fall back to "" when absent.
                                JSONArray jsonArray = dataJson.getJSONArray("prods");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    BillProduct product = new BillProduct();
                                    product.inputUnit = jsonObject.isNull("input_unit") ? ""
                                        : jsonObject.getString("input_unit");
                                    product.inputUnitName = jsonObject.isNull("input_unit_name") ? ""
                                        : jsonObject.getString("input_unit_name");
                                    product.detailId = jsonObject.isNull("detail_id") ? ""
                                        : jsonObject.getString("detail_id");
                                    // A missing is_gift gives false; otherwise only the exact
                                    // string "1" counts as a gift.
                                    product.isGift = jsonObject.isNull("is_gift") ? Boolean.FALSE
                                        : "1".equals(jsonObject.getString("is_gift"));
                                    // num and price are read with getString without an isNull
                                    // check, so a product missing either one throws. The catch
                                    // then returns false, while bill keeps the products added so
                                    // far.
                                    product.num = StringUtils.parseNumber(jsonObject.getString("num"));
                                    // initialNum starts equal to the parsed num. After parsing,
                                    // the two can be compared to see whether the quantity changed.
                                    product.initialNum = product.num;
                                    product.price = StringUtils.parseNumber(jsonObject.getString("price"));
                                    product.prodId = jsonObject.isNull("prod_id") ? ""
                                        : jsonObject.getString("prod_id");
                                    product.prodName = jsonObject.isNull("prod_name") ? ""
                                        : jsonObject.getString("prod_name");
                                    product.spec = jsonObject.isNull("spec") ? ""
                                        : jsonObject.getString("spec");
                                    // Each product takes the bill-level flag computed above, so
                                    // all lines of one bill agree.
                                    product.distributableToday = isDistributableToday;
                                    bill.products.add(product);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
