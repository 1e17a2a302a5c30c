/*
 * Parses a comment-list update reply into two lists: deletedCommentIds holds the ids listed under
 * comments_del, and comments holds the full CommentItem records under comments. sourceType carries
 * the requestType that BlogApi.createResponse takes from the CommentListRequest, and parse leaves
 * it unchanged. parse returns false when a required key is missing or any JSON step throws.
 */
package com.wellavan.lightapp.dailyreport.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.dailyreport.model.CommentItem;

public class CommentListResponse extends BaseResponse {
	public String code = "";
	public String message = "";
	
	public ArrayList<String> deletedCommentIds;
	public ArrayList<CommentItem> comments;
	public int sourceType;
	
	public CommentListResponse(int sourceTypeInternal) {
		super(203);
		sourceType=sourceTypeInternal;
	}
	
	@Override
	public boolean parse(String data) {
		try {
			JSONObject dataJson = new JSONObject(data);
			if (dataJson.has("code"))
				code = dataJson.getString("code");
			if (dataJson.has("message"))
				message = dataJson.getString("message");
			
			// Without a data key, both lists stay null rather than empty, while parse still
			// returns true.
			if (dataJson.has("data")) {
				JSONObject jsonData = dataJson.getJSONObject("data");
				
				//get delete comments
				JSONArray delArray = jsonData.getJSONArray("comments_del");
				deletedCommentIds = new ArrayList<String>();
				for (int j = 0; j < delArray.length(); j++) {
					String commentId = delArray.getString(j);
					deletedCommentIds.add(commentId);
				}
					
				//get comments
				JSONArray commentArray = jsonData.getJSONArray("comments");
				comments = new ArrayList<CommentItem>(1);
				
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject jsonComment = commentArray.getJSONObject(i);
					CommentItem comment = new CommentItem();
					comment.id = jsonComment.getString("id");
					// Unlike BlogDetailResponse, infoId comes from each comment's own info_id.
					comment.infoId = jsonComment.getString("info_id");
					comment.commenterId = jsonComment.getString("commenter_id");
					comment.commenterName = jsonComment.getString("commenter_name");
					comment.publishFace = jsonComment.getString("publish_face");
					comment.publishSmallFace = jsonComment.getString("publish_small_face");
					comment.faceTime = jsonComment.getString("face_time");
					comment.terminalType = jsonComment.getString("terminal_type");
					comment.commentTime = jsonComment.getString("comment_time");
					comment.commentContent = jsonComment.getString("comment_content");
					comment.commentedId = jsonComment.getString("commented_id");
					comment.commentedName = jsonComment.getString("commented_name");
					comment.commentedContent = jsonComment.getString("commented_content");
					comment.commentedType =  jsonComment.getString("commented_type");
					// Only commented_type_name, commented_work_id and commented_work_type are
					// optional; a missing required key in any comment fails the whole parse.
					if(jsonComment.has("commented_type_name"))
						comment.commentedTypeName =  jsonComment.getString("commented_type_name");
					if(jsonComment.has("commented_work_id"))
						comment.commentedWorkId =  jsonComment.getString("commented_work_id");
					if(jsonComment.has("commented_work_type"))
						comment.commentedWorkType =  jsonComment.getString("commented_work_type");
					comments.add(comment);
				}				
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
