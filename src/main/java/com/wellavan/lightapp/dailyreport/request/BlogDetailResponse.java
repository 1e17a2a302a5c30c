/*
 * Turns the JSON reply for one blog entry into fields the caller reads after parse returns.
 * blogDetail gets the entry as its header plus its comment list, supporters gets the users under
 * supports_new, and supportFlag gets is_support. parse returns true on success and false when any
 * JSON step throws, so a missing required key such as pictures or comments fails the whole parse,
 * and some fields may already be filled by then. code and message stay empty strings when the
 * reply lacks them.
 */
package com.wellavan.lightapp.dailyreport.request;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.CommentBundle;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SupportUser;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

public class BlogDetailResponse extends BaseResponse {
	public String code = "";
	public String message = "";

	public CommentBundle blogDetail;
	public String supportFlag = "";
	public ArrayList<SupportUser> supporters;
	
	public BlogDetailResponse() {
		super(204);
	}

	@Override
	public boolean parse(String data) {
		try {
			// Recreated at the start of each parse, so a reused instance does not keep supporters
			// from an earlier reply; the list stays empty when data or supports_new is absent.
			supporters = new ArrayList<SupportUser>();
			
			JSONObject dataJson = new JSONObject(data);
			// Replaced only after the text has parsed as JSON; without a data key the bundle stays
			// empty, with no header or comments set here.
			blogDetail = new CommentBundle();
			if (dataJson.has("code"))
				code = dataJson.getString("code");
			if (dataJson.has("message"))
				message = dataJson.getString("message");
			
			if (dataJson.has("data")) {
				JSONObject jsonData = dataJson.getJSONObject("data");
				// A data object without a blog object throws here, and parse returns false.
				JSONObject jsonBlog = jsonData.getJSONObject("blog");
				
				//build blog item
				ReportItem blogItem = new ReportItem();
				blogItem.id = jsonBlog.getString("id");
				blogItem.publishId = jsonBlog.getString("publish_id");
				blogItem.publishName = jsonBlog.getString("publish_name");
				blogItem.publishFace = jsonBlog.getString("publish_face");
				blogItem.publishSmallFace = jsonBlog.getString("publish_small_face");
				blogItem.faceTime = jsonBlog.getString("face_time");
				blogItem.publishTime = jsonBlog.getString("publish_time");
				blogItem.terminalType = jsonBlog.getString("terminal_type");
				// The final content is the template lines first, then the free text taken from the
				// content key.
				StringBuffer content = new StringBuffer();
				String tempContent = jsonBlog.getString("content");
				//处理模板信息 两个结点label value，如果value为空则不显示该条
				if(jsonBlog.has("model_value")){
					JSONArray  modelJsonArray = jsonBlog.getJSONArray("model_value");
					for(int i=0;i< modelJsonArray.length();i++){
						JSONObject modelJsonObject = modelJsonArray.getJSONObject(i);
						String label = modelJsonObject.getString("label");
						String value = modelJsonObject.getString("value");
						if(!TextUtils.isEmpty(value)){
							content.append(ReportTextUtils.buildModelLink(label));
							content.append(value);
							//如果不是最后一条或内容不空则需要换行
							if(i != (modelJsonArray.length()-1) || !TextUtils.isEmpty(tempContent))
								content.append("\n");
						}
					}
				}
				blogItem.content = content.append(tempContent).toString();
				
				//业务模板value
				if(jsonBlog.has("biz_model_value")){
					blogItem.bizModelValue = jsonBlog.getString("biz_model_value");
				}
				
				// blog_type and comment_times are required; the keys guarded by has are optional
				// and otherwise keep whatever ReportItem holds.
				blogItem.blogType = jsonBlog.getString("blog_type");
				if(jsonBlog.has("blog_type_name"))
					blogItem.blogTypeName = jsonBlog.getString("blog_type_name");
				
				if(jsonBlog.has("location_a")){
					blogItem.location = jsonBlog.getString("location_a");
				}
				blogItem.commentTimes = jsonBlog.getString("comment_times");
				if(jsonBlog.has("score")){
					blogItem.score = jsonBlog.getString("score");
				}
				if(jsonBlog.has("superior_id")){
					blogItem.superiorId = jsonBlog.getString("superior_id");
				}
				if(jsonBlog.has("work_id")){
					blogItem.workId = jsonBlog.getString("work_id");
				}
				if(jsonBlog.has("work_type")){
					blogItem.workType = jsonBlog.getString("work_type");
				}
				//支持者列表
				if(jsonBlog.has("supports_new")){
					// Each supporter must carry both id and name; if one is missing, the whole
					// parse fails.
					JSONArray  supporterArray = jsonBlog.getJSONArray("supports_new");
						for(int supporterCount = 0;supporterCount < supporterArray.length();supporterCount++){
						JSONObject jsobObjSuportUser = supporterArray.getJSONObject(supporterCount);
						SupportUser tempUser = new SupportUser();
						tempUser.id = jsobObjSuportUser.getString("id");
						tempUser.name = jsobObjSuportUser.getString("name");
						supporters.add(tempUser);
					}
				}
				
				//本人是否已经点赞
				if(jsonBlog.has("is_support")){
					// Read from the blog object rather than from data, and left as "" when absent.
					supportFlag = jsonBlog.getString("is_support");
				}
				
				// pictures is required; an empty array gives an empty list.
				JSONArray picArray = jsonBlog.getJSONArray("pictures");
				ArrayList<BlogPicture> pictures = new ArrayList<BlogPicture>(1);
				
				for (int i = 0; i < picArray.length(); i++) {
					JSONObject jsonPic = picArray.getJSONObject(i);
					BlogPicture pic = new BlogPicture();
					pic.id = jsonPic.getString("id");
					pic.infoId = jsonPic.getString("info_id");
					pic.pic = jsonPic.getString("pic");
					pic.picSmall = jsonPic.getString("pic_small");
					pictures.add(pic);
				}
				blogItem.pictures = pictures;
			    // The header is set only after every blog field and picture has parsed.
			    blogDetail.header = blogItem;
				
				// comments is read from data, beside blog and not inside it, and it is required.
				JSONArray commentArray = jsonData.getJSONArray("comments");
				ArrayList<CommentItem> comments = new ArrayList<CommentItem>(1);
				
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject jsonComment = commentArray.getJSONObject(i);
					CommentItem comment = new CommentItem();
					comment.id = jsonComment.getString("id");
					// The parent blog's id is copied into each comment instead of being read from
					// the comment JSON.
					comment.infoId = blogItem.id;
					comment.commenterId = jsonComment.getString("commenter_id");
					comment.commenterName = jsonComment.getString("commenter_name");
					comment.commentTime = jsonComment.getString("comment_time");
					comment.commentContent = jsonComment.getString("comment_content");
					comment.commentedId = jsonComment.getString("commented_id");
					comment.commentedName = jsonComment.getString("commented_name");
					comment.commentedType =  jsonComment.getString("commented_type");
					if(jsonComment.has("commented_type_name"))
						comment.commentedTypeName =  jsonComment.getString("commented_type_name");
					comments.add(comment);
				}
				blogDetail.comments = comments;				
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
