/*
 * Puts the blog id, commented type, state and a fixed terminal_type of "2" into the headers, and
 * also keeps the blog id in commentedId.
 */
package com.wellavan.lightapp.dailyreport.request;

/**
 * 评论日报
 */
public class BlogSupportRequest extends BlogRequest {
	public String commentedId;

	public BlogSupportRequest(String blogId, String commentedType, String state) {
		super(7);
		commentedId = blogId;
		headers.put("params.commented_id", commentedId);
		headers.put("params.commented_type", commentedType);
		headers.put("params.terminal_type", "2");
		headers.put("params.state", state);
	}
}
