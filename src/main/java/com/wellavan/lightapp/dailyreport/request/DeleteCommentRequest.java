/*
 * Puts the info id and comment id into headers and also keeps both in public fields.
 */
package com.wellavan.lightapp.dailyreport.request;

/**
 * 删除评论
 */
public class DeleteCommentRequest extends BlogRequest {

	public String infoId;
	public String commentId;
	
	public DeleteCommentRequest(String infoId, String commentId) {
		super(17);
		this.infoId = infoId;
		this.commentId = commentId;
		headers.put("params.info_id", infoId);
		headers.put("params.comment_id", commentId);
	}
}
