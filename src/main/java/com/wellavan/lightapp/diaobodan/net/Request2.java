package com.wellavan.lightapp.diaobodan.net;

import com.wellavan.compons.model.BaseInfo;

/**
 * Requests are identified by their integer code; RequestExecutor.createResponse picks the parser
 * from it.
 */
public class Request2 extends BaseInfo {
    public Request2(int code) {
        super(code);
    }
}
