/*
 * Base for order replies; errorCode stays 0 unless OrderApi.send sets a failure code.
 */
package com.wellavan.lightapp.syorder.net;

import com.wellavan.compons.model.Option;

public class OrderResponse extends Option {

    public int errorCode = 0;

    public OrderResponse(int code) {
        super(code);
    }
}
