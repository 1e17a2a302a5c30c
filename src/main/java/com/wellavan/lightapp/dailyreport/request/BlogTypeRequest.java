/*
 * Request for blogs of the given types from one publisher, paged by latest time and request type;
 * the types and request type are also kept as public fields.
 */
package com.wellavan.lightapp.dailyreport.request;

public class BlogTypeRequest extends BlogRequest {

    public String blogTypes;
    public String requestType;

    public BlogTypeRequest(String publisherId, String latestTime, String requestType, String blogTypes) {
        super(10);

        this.blogTypes = blogTypes;
        this.requestType = requestType;

        headers.put("params.blog_types", blogTypes);
        headers.put("params.publish_id", publisherId);
        headers.put("params.request_type", requestType);
        headers.put("params.latest_time", latestTime);
    }
}
