/*
 * Request for comments between the latest and oldest times for a request type, always with
 * hasComment set to 0; the requestType field is not set here.
 */
package com.wellavan.lightapp.dailyreport.request;

public class CommentListRequest extends BlogRequest {

    public int requestType;

    public CommentListRequest(String latestTime, String oldestTime, String requestType) {
        super(3);
        headers.put("params.latest_time", latestTime);
        headers.put("params.oldest_time", oldestTime);
        headers.put("params.request_type", requestType);
        headers.put("params.hasComment", "0");
    }
}
