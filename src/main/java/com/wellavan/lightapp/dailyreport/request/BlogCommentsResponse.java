/*
 * Parses a JSON payload of blog changes into lists and into maps keyed by info_id. It reads
 * deleted blog and comment ids, changed scores, supporter lists, blogs flagged by is_support,
 * comments, and per-blog deleted comment ids. parse returns true when the JSON is valid and every
 * required array is present. It also returns true when there is no data object, in which case the
 * collections stay null.
 */
package com.wellavan.lightapp.dailyreport.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.SupportUser;

public class BlogCommentsResponse extends BaseResponse {

	public ArrayList<String> deletedBlogIds;
	public ArrayList<String> deletedCommentIds;
	public HashMap<String, String> supportedBlogIds;
	public HashMap<String, ArrayList<SupportUser>> supportsByBlog;
	public HashMap<String, ArrayList<CommentItem>> commentsByBlog;
	public HashMap<String, ArrayList<String>> deletedCommentsByBlog;
	public HashMap<String, String> blogScores;
	public String code = "";
	public String message = "";
	/**
	 * Stored from the constructor; parse does not read it.
	 */
	public int mode;

	public BlogCommentsResponse(int mode) {
		super(213);
		this.mode = mode;
	}

	@Override
	public boolean parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			// Without data every collection stays null, yet parse still returns true.
			if (jo.has("data")) {
				JSONObject jdata = jo.getJSONObject("data");
				JSONArray jarr;
				JSONObject jobj;
				// blog_dels, blog_change_score and blog_comments are required, and so are each
				// entry's comments_del and comments. If one is missing, reading it throws and
				// parse returns false, but collections already filled stay filled.
				jarr = jdata.getJSONArray("blog_dels");
				deletedBlogIds = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					String blogId = jarr.getString(i);
					deletedBlogIds.add(blogId);
				}
				// comment_dels is optional, so deletedCommentIds stays null when it is absent
				// rather than becoming empty.
				if (jdata.has("comment_dels")) {
					jarr = jdata.getJSONArray("comment_dels");
					deletedCommentIds = new ArrayList<String>();
					for (int i = 0; i < jarr.length(); i++) {
						String commentId = jarr.getString(i);
						deletedCommentIds.add(commentId);
					}
				}
				jarr = jdata.getJSONArray("blog_change_score");
				blogScores = new HashMap<String, String>();
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					String infoId = jobj.getString("info_id");
					String score = jobj.getString("score");
					// A repeated info_id keeps the last score.
					blogScores.put(infoId, score);
				}
				jarr = jdata.getJSONArray("blog_comments");
				commentsByBlog = new HashMap<String, ArrayList<CommentItem>>();
				deletedCommentsByBlog = new HashMap<String, ArrayList<String>>();
				supportsByBlog = new HashMap<String, ArrayList<SupportUser>>();
				supportedBlogIds = new HashMap<String, String>();
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					String blogId = jobj.getString("info_id");
					JSONArray jdels = jobj.getJSONArray("comments_del");
					ArrayList<String> delList = new ArrayList<String>();
					for (int idel = 0; idel < jdels.length(); idel++) {
						String delId = jdels.getString(idel);
						delList.add(delId);
					}
					// Blogs with no deleted comments get no entry, so a missing key means none.
					if (delList.size() > 0)
						deletedCommentsByBlog.put(blogId, delList);
					
					if (jobj.has("supports_new")) {
						jdels = jobj.getJSONArray("supports_new");
						ArrayList<SupportUser> supportList = new ArrayList<SupportUser>();
						for (int idel = 0; idel < jdels.length(); idel++) {
							JSONObject jsup = jdels.getJSONObject(idel);
							SupportUser up = new SupportUser();
							up.id = jsup.getString("id");
							up.name = jsup.getString("name");
							supportList.add(up);
						}
						if (supportList.size() > 0)
							supportsByBlog.put(blogId, supportList);
					}
					
					if (jobj.has("is_support")) {
						String isSupport = jobj.getString("is_support");
						// The map is used as a set: only is_support equal to "1" adds blogId
						// mapped to itself.
						if (!TextUtils.isEmpty(isSupport) && "1".equals(isSupport)) {
							supportedBlogIds.put(blogId, blogId);
						}
					}
					
					JSONArray jcomments = jobj.getJSONArray("comments");
					ArrayList<CommentItem> comments = new ArrayList<CommentItem>(1);
					for (int ic = 0; ic < jcomments.length(); ic++) {
						JSONObject jcom = jcomments.getJSONObject(ic);
						CommentItem comment = new CommentItem();
						comment.id = jcom.getString("id");
						comment.infoId = blogId;
						comment.commenterId = jcom.getString("commenter_id");
						comment.commenterName = jcom.getString("commenter_name");
						comment.commentTime = jcom.getString("comment_time");
						comment.commentContent = jcom.getString("comment_content");
						comment.commentedId = jcom.getString("commented_id");
						comment.commentedName = jcom.getString("commented_name");
						comment.commentedType = jcom.getString("commented_type");
						// commented_type_name is optional; the other comment fields are required.
						if (jcom.has("commented_type_name")) {
							comment.commentedTypeName = jcom.getString("commented_type_name");
						}
						comments.add(comment);
					}
					// Unlike the deletion and support maps, every blog entry gets a list here,
					// empty when it has no comments. For example,
					// {"info_id":"9","comments_del":[],"is_support":"1","comments":[]} yields
					// commentsByBlog 9→[] and supportedBlogIds 9→9, with no deletedCommentsByBlog
					// or supportsByBlog entry.
					commentsByBlog.put(blogId, comments);
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
