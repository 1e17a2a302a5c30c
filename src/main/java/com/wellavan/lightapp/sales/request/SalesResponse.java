package com.wellavan.lightapp.sales.request;

import com.wellavan.compons.model.Option;

public class SalesResponse extends Option {
    
    /**
     * Values set there: 1001 unknown host, 1002 timeout, 1004 other exception, 1005 reply rejected
     * by accepts.
     */
    public int resultCode = 0;// failure code set by SalesApi.send, default=0
   
    public SalesResponse(int code) {
        super(code);
    }

}
