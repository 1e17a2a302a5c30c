/*
 * Request base whose integer code, kept by BaseInfo, selects the response type.
 */
package com.wellavan.lightapp.chexiao.request;

import com.wellavan.compons.model.BaseInfo;

public class ChexiaoRequest extends BaseInfo {
    public ChexiaoRequest(int code) {
        super(code);
    }
}
