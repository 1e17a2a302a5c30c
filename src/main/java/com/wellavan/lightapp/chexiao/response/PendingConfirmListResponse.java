/*
 * Parses a pending-confirmation list reply into ChexiaoAttachment records, each carrying its
 * nested product lines as ProductInfo objects. On code "1" it reads totalPage and cur_date_time,
 * creates a fresh records list and walks the datas array, and for each entry walks its prods
 * array; on any other code it keeps only the message. records stays null until a successful parse,
 * so callers must check code or the result of parse before using it.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoAttachment;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.welmerex.gaea.client.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待确认单据列表响应实体
 */
public class PendingConfirmListResponse extends ChexiaoResponse {

    public String code;//请求状态,1代表成功;0代表失败
    public int totalPage;//总页数
    public String message;//错误信息描述
    public String curDateTime;//当前时间
    /**
     * Null until parse sees code "1"; reading it after a failed or unparsed reply gives null.
     */
    public List<ChexiaoAttachment> records;//附属单据列表

    public PendingConfirmListResponse() {
        super(117);
    }

    @Override
    public boolean parse(String response) {
        // A missing "code" returns false, and a JSONException is printed and also returns false,
        // so callers can tell malformed JSON from success here.
        try {
            JSONObject jo = new JSONObject(response);
            if (!jo.isNull("code")) {
                code = jo.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    totalPage = !jo.isNull("totalPage") ? jo.getInt("totalPage") : 0;
                    // cur_date_time is a top-level value, stored once on the response rather than
                    // on each record.
                    curDateTime=!jo.isNull("cur_date_time") ?jo.getString("cur_date_time"):"";
                    // Replaced on every successful call, so a second parse discards the earlier
                    // records rather than appending to them.
                    records = new ArrayList<ChexiaoAttachment>();

                    if (!jo.isNull("datas")) {
                        JSONArray data = jo.getJSONArray("datas");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject temp = data.getJSONObject(i);
                                ChexiaoAttachment record = new ChexiaoAttachment();
                                record.carNo = !temp.isNull("car_no") ? temp.getString("car_no") : "";
                                record.submitDate = !temp.isNull("submit_date") ? temp.getString("submit_date") : "";
                                record.submitName = !temp.isNull("submit_name") ? temp.getString("submit_name") : "";
                                record.submitTime = !temp.isNull("submit_time") ? temp.getString("submit_time") : "";
                                record.confirmStatus = !temp.isNull("confirm_status") ? temp.getString("confirm_status") : "";
                                record.confirmName = !temp.isNull("confirm_name") ? temp.getString("confirm_name") : "";
                                record.confirmTime = !temp.isNull("confirm_time") ? temp.getString("confirm_time") : "";
                                // fileName takes cm_name and filePath takes exchange_no, reusing
                                // attachment fields for these keys.
                                record.fileName = !temp.isNull("cm_name") ? temp.getString("cm_name") : "";
                                record.filePath = !temp.isNull("exchange_no") ? temp.getString("exchange_no") : "";
                                // cancelled is true only when is_enable is present and exactly the
                                // string "0"; an absent key or any other value, such as "1",
                                // leaves it false.
                                record.cancelled = !temp.isNull("is_enable") && temp.getString("is_enable").equals("0");
                                JSONArray products;
                                if (!temp.isNull("prods")) {
                                    products = temp.getJSONArray("prods");
                                } else {
                                    // An absent or null prods key becomes an empty array, so the
                                    // length check below skips the product loop and the record
                                    // keeps whatever products list the ChexiaoAttachment
                                    // constructor gave it.
                                    products = new JSONArray();
                                }
                                if (products != null && products.length() > 0) {
                                    // Cleared before filling so the list holds only this entry's
                                    // products; the clear and add calls rely on ChexiaoAttachment
                                    // providing a non-null list.
                                    record.products.clear();
                                    for (int m = 0; m < products.length(); m++) {
                                        JSONObject product = products.getJSONObject(m);
                                        ProductInfo productInfo = new ProductInfo();
                                        productInfo.name = !product.isNull("name") ? product.getString(
                                                "name") : "";
                                        productInfo.spec = !product.isNull("spec") ? product.getString(
                                                "spec") : "";
                                        productInfo.nameSpec = !product.isNull("name_spec") ? product
                                                .getString("name_spec") : "";
                                        productInfo.propValues =
                                                !product.isNull("prop_values") ? product.getString("prop_values") : "";
                                        productInfo.numUnit =
                                                !product.isNull("num_unit") ? product.getString("num_unit") : "";

                                        productInfo.setTicketNum(StringUtils.toDouble(!product.isNull("ticket_num") ? product
                                                .getString("ticket_num") : "", 0));

                                        productInfo.setNum(StringUtils.toDouble(!product.isNull("num") ? product
                                                .getString("num") : "", 0));
                                        // Input unit name and code go through setters, while name,
                                        // spec and the other text fields are assigned directly.
                                        productInfo.setInputUnitName(!product.isNull("input_unit_name") ? product.getString("input_unit_name") : "");
                                        productInfo.setInputUnit(!product.isNull("input_unit") ? product.getString("input_unit") : "");
                                        record.products.add(productInfo);
                                    }
                                }

                                // Each datas element adds exactly one record, even when it has no
                                // products.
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
