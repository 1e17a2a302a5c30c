/*
 * Parses a photo list reply into ChexiaoPayment records, one per element of datas, together with
 * the status code, total page count and failure message. The records list is created with the
 * object and only appended to, so reusing one instance across pages accumulates entries. parse
 * returns false when the code key is absent or null, or a JSONException is thrown while reading.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoPayment;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片列表响应实体
 */
public class PhotoListResponse extends ChexiaoResponse {

    public String code;//请求状态,1代表成功;0代表失败
    public int totalPage;//总页数
    public String message;//错误信息描述
    /**
     * Non-null from construction, so it is an empty list when parse fails or datas is absent.
     */
    public List<ChexiaoPayment> records=new ArrayList<ChexiaoPayment>();//收款列表

    public PhotoListResponse() {
        super(107);
    }

    @Override
    public boolean parse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    // getInt throws on a non-numeric totalPage, which sends control to the catch
                    // and makes parse return false.
                    totalPage = !jo.isNull("totalPage") ? jo.getInt("totalPage") : 0;
                    if (!jo.isNull("datas")) {
                        JSONArray data = jo.getJSONArray("datas");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject temp = data.getJSONObject(i);
                                ChexiaoPayment record=new ChexiaoPayment();
                                record.carNo = !temp.isNull("car_no") ? temp.getString("car_no") : "";
                                // Payment fields carry photo data here: payType holds pictures,
                                // payAccount location_a, payAmount location_c and payTime remark,
                                // each an empty string when absent or null.
                                record.payType = !temp.isNull("pictures") ? temp.getString("pictures") : "";
                                record.submitName = !temp.isNull("submit_name") ? temp.getString("submit_name") : "";
                                record.submitDate = !temp.isNull("submit_date") ? temp.getString("submit_date") : "";
                                record.submitTime = !temp.isNull("submit_time") ? temp.getString("submit_time") : "";
                                record.payAccount = !temp.isNull("location_a") ? temp.getString("location_a") : "";
                                record.payAmount =!temp.isNull("location_c")?temp.getString("location_c") : "";
                                record.payTime = !temp.isNull("remark")?temp.getString("remark") : "";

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
