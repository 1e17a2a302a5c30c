/*
 * Sales request carrying the code SalesApi maps to a response type.
 */
package com.wellavan.lightapp.sales.request;

import com.wellavan.compons.model.BaseInfo;

public class SalesRequest extends BaseInfo {

    public SalesRequest(int code) {
        super(code);
    }

}
