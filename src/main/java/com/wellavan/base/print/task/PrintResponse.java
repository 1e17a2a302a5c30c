/*
 * Base type for print replies. Subclasses override accepts to parse the body, and sendRequest
 * fills errorCode and networkError when a call fails.
 */
package com.wellavan.base.print.task;

import com.wellavan.compons.model.Option;

public class PrintResponse extends Option {
    protected boolean success = true;
    protected boolean networkError = false;//是否为网络异常
    public int errorCode = 0;//错误码

    public PrintResponse(int reqcode) {
        super(reqcode);
    }
}
