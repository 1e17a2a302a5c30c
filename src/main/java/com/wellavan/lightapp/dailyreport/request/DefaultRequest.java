/*
 * Request that adds no headers of its own.
 */
package com.wellavan.lightapp.dailyreport.request;

public class DefaultRequest extends BlogRequest {

    public DefaultRequest() {
        super(21);
    }
}
