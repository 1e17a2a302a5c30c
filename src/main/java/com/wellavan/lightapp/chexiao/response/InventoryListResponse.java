/*
 * Parses one page of an inventory-sheet list reply into ChexiaoProductList records, copying the
 * status code, total page count and, on failure, the message. Each element of the datas array
 * becomes one record whose generic product fields are filled from inventory keys. records starts
 * empty and is only appended to, so calling parse twice on one instance accumulates both pages.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘存单列表响应实体
 */
public class InventoryListResponse extends ChexiaoResponse {

    public String code;//请求状态,1代表成功;0代表失败
    public int totalPage;//总页数
    public String message;//错误信息描述

    /**
     * Created at construction, so it is a non-null empty list even when parse fails or datas is
     * absent.
     */
    public List<ChexiaoProductList> records=new ArrayList<ChexiaoProductList>();//产品列表

    public InventoryListResponse() {
        super(135);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // A missing code returns false, and a JSONException is printed and also returns false.
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    // totalPage is read with getInt, so a non-numeric value throws JSONException
                    // and parse returns false; an absent or null key gives 0.
                    totalPage = !jo.isNull("totalPage") ? jo.getInt("totalPage") : 0;
                    if (!jo.isNull("datas")) {
                        JSONArray data = jo.getJSONArray("datas");
                        if (data != null&&data.length()>0) {
                            for (int i = 0; i < data.length(); i++) {

                                ChexiaoProductList record=new ChexiaoProductList();
                                JSONObject temp = data.getJSONObject(i);
                                // Fields are reused for inventory data: productName holds car_no,
                                // productId inventory_id, amount submit_emp, batchNo submit_date
                                // and price status, each an empty string when absent or null.
                                record.productName = !temp.isNull("car_no") ? temp.getString("car_no") : "";
                                record.productId = !temp.isNull("inventory_id") ? temp.getString("inventory_id") : "";
                                record.amount = !temp.isNull("submit_emp") ? temp.getString("submit_emp") : "";
                                record.batchNo = !temp.isNull("submit_date") ? temp
                                        .getString("submit_date") : "";
                                record.price = !temp.isNull("status") ? temp
                                        .getString("status") : "";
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
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
