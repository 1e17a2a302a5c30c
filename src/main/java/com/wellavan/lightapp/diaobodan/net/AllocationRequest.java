/*
 * Common base for the allocation requests, carrying a numeric request code.
 */
package com.wellavan.lightapp.diaobodan.net;

import com.wellavan.compons.model.BaseInfo;

public class AllocationRequest extends BaseInfo {
    public AllocationRequest(int code) {
        super(code);
    }
}
