/*
 * Request carrying one blog id in the params.blog_id header.
 */
package com.wellavan.lightapp.dailyreport.request;

public class BlogDetailRequest extends BlogRequest {

    public BlogDetailRequest(String blogId) {
        super(4);
        headers.put("params.blog_id", blogId);
    }
}
