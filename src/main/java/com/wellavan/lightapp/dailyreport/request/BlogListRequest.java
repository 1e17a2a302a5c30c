/*
 * Builds a list request from the latest time, request type and data type, and always sends the
 * cached model keys and hasRange set to 1.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;

public class BlogListRequest extends BlogRequest {

    public int requestType;

    public BlogListRequest(String latestTime, String requestType, String dataType) {
        super(2);
        headers.put("params.latest_time", latestTime);
        headers.put("params.request_type", requestType);
        headers.put("params.data_type", dataType);
        // hasComment is added only for data type "2".
        if ("2".equals(dataType))
            headers.put("params.hasComment", "1");
        // Reads the keys saved under blogmodel_cache_key; an empty string is sent when none is
        // stored.
        String modelKeys = AppHelper.getPreferenceString(ExmobiApp.getInstance().getApplicationContext(), "blogmodel_cache_key", "");
        headers.put("params.model_keys", modelKeys);
        headers.put("params.hasRange", "1");
    }
}
