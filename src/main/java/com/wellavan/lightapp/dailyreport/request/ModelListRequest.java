/*
 * Request for templates with an empty model_ids filter and hasRange set to 1.
 */
package com.wellavan.lightapp.dailyreport.request;

public class ModelListRequest extends BlogRequest {

    public ModelListRequest() {
        super(20);

        headers.put("params.model_ids", "");
        headers.put("params.hasRange", "1");
    }
}
