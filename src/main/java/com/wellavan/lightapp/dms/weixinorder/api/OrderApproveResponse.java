/*
 * Parses the JSON reply to an order approve, cancel or send-back request into a result code and a
 * message. accepts reports whether that parsing worked, not whether the server carried out the
 * action.
 */
package com.wellavan.lightapp.dms.weixinorder.api;

import com.wellavan.lightapp.dms.weixinorder.net.OrderResponse;

import org.json.JSONObject;

/**
 * 订单审核响应数据
 */
public class OrderApproveResponse extends OrderResponse {

    public String resultCode;
    public String resultMessage;


    public OrderApproveResponse() {
        super(142);
    }

    @Override
    public boolean accepts(String rsp) {
        // Returns false only when the body isn't JSON or 'code' is missing or null, so a reply
        // whose code is, say, "0" still returns true and callers must check resultCode themselves.
        try {
            JSONObject json = new JSONObject(rsp);
            if (!json.isNull("code")) {
                resultCode = json.getString("code");
            } else
                return false;

            if (!json.isNull("message")) {
                resultMessage = json.getString("message");
            }

            if ("1".equalsIgnoreCase(resultCode)) {
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
