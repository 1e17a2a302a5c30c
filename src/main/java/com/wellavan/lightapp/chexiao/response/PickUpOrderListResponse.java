/*
 * Parses a pick-up order list reply into ChexiaoReturnRecord entries, each with named fields, a
 * map of all its raw non-product values and a list of ProductInfo lines. On code "1" with a datas
 * key it resets records, then for every datas element fills the named fields, copies the raw keys,
 * and builds products from prods, saving each product's raw keys in extraFields as well. On other
 * codes only the message is kept; parse returns false when the code key is absent or null or a
 * JSONException is thrown.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoReturnRecord;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.welmerex.gaea.client.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickUpOrderListResponse extends ChexiaoResponse {

    public String code;//请求状态,1代表成功;0代表失败
    public int totalPage;//总页数
    public String message;//错误信息描述

    /**
     * Created non-null at construction and cleared on each successful parse that has datas, so
     * each page replaces the previous one instead of accumulating.
     */
    public List<ChexiaoReturnRecord> records=new ArrayList<ChexiaoReturnRecord>();//拼装单列表

    public PickUpOrderListResponse() {
        super(1031);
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
                        // The null branch covers a caller having set this public field to null;
                        // because clearing happens only here, a reply with code "1" but no datas
                        // key leaves the previous records intact.
                        if(records!=null){
                            records.clear();
                        }else{
                            records = new ArrayList<ChexiaoReturnRecord>();
                        }

                        JSONArray data = jo.getJSONArray("datas");
                        // An empty datas array leaves records empty after the clear above.
                        if (data != null&&data.length()>0) {
                            for (int i = 0; i < data.length(); i++) {

                                ChexiaoReturnRecord record=new ChexiaoReturnRecord();
                                JSONObject temp = data.getJSONObject(i);
                                record.pickUpStoreHouse = !temp.isNull("pick_up_store_house") ? temp.getString("pick_up_store_house") : "";
                                record.carNo = !temp.isNull("car_no") ? temp.getString("car_no") : "";
                                record.code = !temp.isNull("code") ? temp.getString("code") : "";
                                record.remark=!temp.isNull("remark") ? temp.getString("remark") : "";
                                record.confirmStatus = !temp.isNull("confirm_status") ? temp.getString("confirm_status") : "";
                                // cancelled is true only when is_enable is present and equals "0";
                                // an absent key or "1" gives false.
                                record.cancelled = !temp.isNull("is_enable") && temp.getString("is_enable").equals("0");

                                // cur_date_time is read from the top-level object, so every record
                                // of one reply gets the same value.
                                record.curDateTime=!jo.isNull("cur_date_time") ?jo.getString("cur_date_time"):"";
                                record.submitDate = !temp.isNull("submit_date") ? temp.getString("submit_date") : "";
                                record.submitName = !temp.isNull("submit_name") ? temp.getString("submit_name") : "";
                                record.submitTime = !temp.isNull("submit_time") ? temp.getString("submit_time") : "";
                                record.confirmName = !temp.isNull("confirm_name") ? temp.getString("confirm_name") : "";
                                record.confirmTime = !temp.isNull("confirm_time") ? temp.getString("confirm_time") : "";
                                record.reason = !temp.isNull("reason") ? temp.getString("reason") : "";

                                // 保存除产品列表外的全部原始字段
                                Iterator<String> iterator = temp.keys();
                                while(iterator.hasNext()){
                                    String key = iterator.next().toString();
                                    if(!"prods".equals(key)){
                                        // Keys already mapped to named fields above, such as
                                        // car_no and code, are stored again here under their raw
                                        // names.
                                        record.fields.put(key,temp.getString(key));
                                    }
                                }

                                JSONArray products;
                                // An absent or null prods, or an empty array, leaves the record's
                                // products list as the constructor made it.
                                if(!temp.isNull("prods")){
                                    products = temp.getJSONArray("prods");
                                    if (products != null && products.length() > 0) {
                                        // Cleared before filling so the list holds only this
                                        // entry's products.
                                        record.products.clear();
                                        for (int m = 0; m < products.length(); m++) {
                                            JSONObject product = products.getJSONObject(m);
                                            ProductInfo productInfo = new ProductInfo();
                                            productInfo.setProductId(!product.isNull("prod_id") ? product.getString("prod_id") : "");
                                            productInfo.name = !product.isNull("name") ? product.getString("name") : "";
                                            // productInfo.code is the product's own code key,
                                            // separate from record.code read from the entry.
                                            productInfo.code = !product.isNull("code") ? product.getString("code") : "";
                                            productInfo.barcode = !product.isNull("barcode") ? product.getString("barcode") : "";
                                            productInfo.brand = !product.isNull("brand") ? product.getString("brand") : "";
                                            productInfo.spec = !product.isNull("spec") ? product.getString("spec") : "";
                                            productInfo.nameSpec = !product.isNull("name_spec") ? product.getString("name_spec") : "";
                                            productInfo.propValues = !product.isNull("prop_values") ? product.getString("prop_values") : "";
                                            productInfo.numUnit = !product.isNull("num_unit") ? product.getString("num_unit") : "";

                                            productInfo.setNum(StringUtils.toDouble(!product.isNull("num") ? product.getString("num") : "", 0));
                                            productInfo. setInputUnitName(!product.isNull("input_unit_name") ? product.getString("input_unit_name") : "");
                                            productInfo. setInputUnit(!product.isNull("input_unit") ? product.getString("input_unit") : "");

                                            // 保存产品的全部原始字段
                                            Iterator<String> it = product.keys();
                                            while(it.hasNext()){
                                                String key = it.next().toString();
                                                // Every product key is copied, including those
                                                // already set on named fields, so extraFields
                                                // mirrors the whole product object.
                                                productInfo.extraFields.put(key, product.getString(key));
                                            }
                                            record.products.add(productInfo);
                                        }
                                    }
                                }
                                // Each datas element adds one record, with or without products.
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
            // A parse error is printed and returns false, as records may be partially filled.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
