/*
 * Parses a sales order list reply into ChexiaoOrder records, one per element of datas, plus the
 * status code, total page count and failure message. Many order fields are filled from differently
 * named JSON keys, mostly amounts and status flags, so the key-to-field pairs below are the
 * mapping that callers read through. records is created with the object and only appended to, so
 * reusing one instance across pages accumulates entries.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售单列表响应实体
 */
public class SaleOrderListResponse extends ChexiaoResponse {

    public String code;//请求状态,1代表成功;0代表失败
    public int totalPage;//总页数
    public String message;//错误信息描述
    public List<ChexiaoOrder> records=new ArrayList<ChexiaoOrder>();//销售单列表

    public SaleOrderListResponse() {
        super(107);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    totalPage = !jo.isNull("totalPage") ? jo.getInt("totalPage") : 0;
                    if (!jo.isNull("datas")) {
                        JSONArray data = jo.getJSONArray("datas");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject temp = data.getJSONObject(i);
                                // If the element is null it is swapped for an empty object, so
                                // every field below takes its empty-string default and editable is
                                // false.
                                if(temp == null){
                                    temp = new JSONObject();
                                }
                                ChexiaoOrder record=new ChexiaoOrder();
                                // orderNo holds id_str, deliveryAddress hc_status, orderDate
                                // cm_name and reason sale_no.
                                record.orderNo = !temp.isNull("id_str") ? temp.getString("id_str") : "";
                                record.deliveryAddress = !temp.isNull("hc_status") ? temp.getString("hc_status") : "";
                                record.orderDate = !temp.isNull("cm_name") ? temp.getString("cm_name") : "";
                                record.carNo = !temp.isNull("car_no") ? temp.getString("car_no") : "";
                                record.reason = !temp.isNull("sale_no") ? temp.getString("sale_no") : "";
                                // curDateTime comes from the top-level cur_date_time and is the
                                // same for every record of the reply.
                                record.curDateTime = !jo.isNull("cur_date_time") ? jo.getString("cur_date_time") : "";
                                record.modifyTime=!temp.isNull("modify_time") ? temp.getString("modify_time") : "";
                                record.submitTime=!temp.isNull("submit_time") ? temp.getString("submit_time") : "";
                                record.submitDate=!temp.isNull("submit_date") ? temp.getString("submit_date") : "";
                                record.submitName=!temp.isNull("submit_name") ? temp.getString("submit_name") : "";
                                record.mobile=!temp.isNull("mobile") ? temp.getString("mobile") : "";

                                // The amount keys go into text fields: warehouse holds
                                // total_amount, salesman discount_amount, department deal_amount,
                                // region receive_amount and customerName debt_amount.
                                record.warehouse=!temp.isNull("total_amount") ? temp.getString("total_amount") : "";
                                record.salesman=!temp.isNull("discount_amount") ? temp.getString("discount_amount") : "";
                                record.department=!temp.isNull("deal_amount") ? temp.getString("deal_amount") : "";
                                record.region=!temp.isNull("receive_amount") ? temp.getString("receive_amount") : "";
                                record.customerName=!temp.isNull("debt_amount") ? temp.getString("debt_amount") : "";
                                // customerCode holds is_enable, totalAmount write_off_status,
                                // operator cm_tel and totalQuantity remark.
                                record.customerCode=!temp.isNull("is_enable") ? temp.getString("is_enable") : "";
                                record.totalAmount=!temp.isNull("write_off_status") ? temp.getString("write_off_status") : "";
                                record.operator=!temp.isNull("cm_tel") ? temp.getString("cm_tel") : "";
                                record.totalQuantity = !temp.isNull("remark") ? temp.getString("remark") : "";
                                // Unlike the other keys, this one is tested with has rather than
                                // isNull; editable is true only when the value reads as the string
                                // "1", so "0" or an absent key gives false.
                                record.editable = "1".equals(temp.has("is_change_price") ? temp.getString("is_change_price") : "");
                                records.add(record);
                            }
                        }
                    }
                } else {
                    if (!jo.isNull("message")) {
                        message = jo.getString("message");
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
