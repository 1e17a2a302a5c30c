/*
 * Base for parsed replies; RequestExecutor sets errorCode when a call or its parse fails.
 */
package com.wellavan.lightapp.diaobodan.net;

import com.wellavan.compons.model.Option;

/**
 * FileName: AllocationResponse.java
 * 
 */
public class AllocationResponse extends Option {
    public int errorCode;

    public AllocationResponse(int level) {
        super(level);
    }
}
