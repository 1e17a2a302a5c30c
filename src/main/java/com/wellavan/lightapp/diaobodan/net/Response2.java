package com.wellavan.lightapp.diaobodan.net;

import com.wellavan.compons.model.Option;

/**
 * FileName: Response2.java
 * 
 */
public class Response2 extends Option {
    /**
     * Set by RequestExecutor to tell apart network, timeout, unknown-host and parse failures.
     */
    public int errorCode;

    public Response2(int level) {
        super(level);
    }
}
