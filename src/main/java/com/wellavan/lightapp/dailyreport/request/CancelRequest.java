/*
 * Request that sends only the cancel type header.
 */
package com.wellavan.lightapp.dailyreport.request;

public class CancelRequest extends BlogRequest {

    public CancelRequest(String type) {
        super(9);

        headers.put("params.cancel_type", type);
    }
}
