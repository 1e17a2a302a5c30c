/*
 * Builds a request whose headers carry the attention type and every entry of the caller's params
 * map; isAttention is only kept on the object and is not put into headers.
 */
package com.wellavan.lightapp.dailyreport.request;

import java.util.HashMap;

public class AttentionRequest extends BlogRequest {

    public boolean isAttention;

    public AttentionRequest(String type, boolean isAttention, HashMap<String, String> params) {
        super(11);
        this.isAttention = isAttention;
        headers.put("params.attention_type", type);
        headers.putAll(params);
    }
}
