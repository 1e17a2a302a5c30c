/*
 * Base class for scan replies, adding a network-error flag and a numeric error code to Option.
 */
package com.wellavan.lightapp.scan.query;

import com.wellavan.compons.model.Option;

public class BaseResponse extends Option {
    protected boolean valid = true;
    protected boolean networkError = false;
    
    public int errorCode = 0;

    public BaseResponse(int code) {
        super(code);
    }
}
