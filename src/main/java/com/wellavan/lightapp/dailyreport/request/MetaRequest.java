/*
 * Request that adds no headers of its own.
 */
package com.wellavan.lightapp.dailyreport.request;

public class MetaRequest extends BlogRequest {

    public MetaRequest() {
        super(23);
    }
}
