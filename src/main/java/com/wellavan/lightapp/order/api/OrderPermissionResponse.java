/*
 * Parses the server's JSON permission reply. When code is "1" it collects the "data" strings into
 * actions, sets canAdd and canConfirm from them, and reads params.isPriceModify. For any other
 * code it keeps only the server message. accepts returns false when the text is not JSON, has no
 * code, or a read throws.
 */
package com.wellavan.lightapp.order.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * 订单权限
 */
public class OrderPermissionResponse extends OrderResponse{
    public String code;
    public String message;
    /**
     * 存储是否有新建订单或操作订单的权限,如："ADD", "CONFIRM"
     */
    public List<String> actions = new ArrayList<String>(0);
    public boolean canAdd;
    public boolean canConfirm;
    //销售员修改价格的权限
    public boolean isPriceModify;

    public OrderPermissionResponse() {
        super(111);
    }

    @Override
    public boolean accepts(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            actions.add(jsonArray.getString(i));
                        }
                        // The match is on whole list elements, so an entry such as "BACK_CONFIRM"
                        // does not set canConfirm.
                        if(actions.contains("ADD")){
                            this.canAdd = true;
                        }
                        if(actions.contains("CONFIRM")){
                            this.canConfirm = true;
                        }
                    }
                    if (jsonObject.has("params")) {
                        JSONObject obj = jsonObject.getJSONObject("params");
                        // A params object without isPriceModify makes getString throw, so accepts
                        // returns false even though actions and the flags above are already
                        // filled.
                        isPriceModify = obj.getString("isPriceModify").equals("true");
                    }
                } else {
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Fields set before the failure keep their values.
            return false;
        }
        return true;
    }
}
