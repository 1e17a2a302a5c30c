/*
 * Request for items matching the given info keys between the latest and oldest times; pageSize is
 * not set here.
 */
package com.wellavan.lightapp.dailyreport.request;

public class InfoKeysRequest extends BlogRequest {

    public int pageSize;

    public InfoKeysRequest(String latestTime, String oldestTime, String infoKeys) {
        super(13);
        headers.put("params.latest_time", latestTime);
        headers.put("params.oldest_time", oldestTime);
        headers.put("params.info_keys", infoKeys);
    }
}
