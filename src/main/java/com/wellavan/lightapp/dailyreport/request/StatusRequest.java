/*
 * Request that adds no headers of its own.
 */
package com.wellavan.lightapp.dailyreport.request;

public class StatusRequest extends BlogRequest {

    public StatusRequest() {
        super(22);
    }
}
