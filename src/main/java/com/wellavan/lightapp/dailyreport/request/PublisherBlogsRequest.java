/*
 * Request for the blogs of one publisher, sent as params.publish_id.
 */
package com.wellavan.lightapp.dailyreport.request;

public class PublisherBlogsRequest extends BlogRequest {

    public PublisherBlogsRequest(String publisherId) {
        super(16);

        headers.put("params.publish_id", publisherId);
    }
}
