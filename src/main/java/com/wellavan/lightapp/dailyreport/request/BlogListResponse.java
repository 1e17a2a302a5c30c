/*
 * Parses a mixed feed into blogs, where entries with blog_type "3" become CommentItem and every
 * other type becomes ReportItem, so readers must check each element's class. tip and smallFace
 * come from data.attention. Report content puts a link built by ReportTextUtils.buildModelLink
 * from each template label, followed by that template's value, ahead of the free text. After the
 * array is read, the counts of added and deleted templates rewrite a stored boolean through
 * AppHelper on each parse that reaches that step.
 */
package com.wellavan.lightapp.dailyreport.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogListResponse extends BaseResponse{

	public String code = "";;
	public String message = "";;
	public int type;
	public String tip = "";
	public String smallFace = "";
	/**
	 * blogs stays null when data or data.blogs is missing, and it gets a fresh list on each parse
	 * that finds blogs.
	 */
	public ArrayList<Object> blogs;

	public BlogListResponse(int type) {
		super(202);
		this.type = type;
	}

	@Override
	public boolean parse(String json) {
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			
			if(jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			} 
			
			if(jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			} 
			
			if(jsonObj.has("data")) {
				JSONObject jsonObjData = jsonObj.getJSONObject("data");
				if(jsonObjData.has("attention")) {
					JSONObject jsonObjReport = jsonObjData.getJSONObject("attention");
					if(jsonObjReport.has("small_face")) {
						this.smallFace = jsonObjReport.getString("small_face");
					}
					if(jsonObjReport.has("tip")) {
						this.tip = jsonObjReport.getString("tip");
					}
				} 
				if(jsonObjData.has("blogs")) {
					JSONArray jsonArrayBlogs = jsonObjData.getJSONArray("blogs");
					
					this.blogs = new ArrayList<Object>(1);
					for(int i = 0; i < jsonArrayBlogs.length(); i++) {
						JSONObject jsonObjBlogs =  jsonArrayBlogs.getJSONObject(i);
						// blog_type is required, and getString throws when it is absent, which
						// aborts the whole parse with false.
						String blog_type = jsonObjBlogs.getString("blog_type");
						if("3".equals(blog_type)) {//评论
							CommentItem commentItem = new CommentItem();
							// Comment fields read with getString are required, so any missing one
							// fails the response; only the three fields checked with has are
							// optional.
							commentItem.id = jsonObjBlogs.getString("id");
							commentItem.infoId = jsonObjBlogs.getString("info_id");
							commentItem.commenterId = jsonObjBlogs.getString("commenter_id");
							commentItem.commenterName = jsonObjBlogs.getString("commenter_name");
							commentItem.publishFace = jsonObjBlogs.getString("publish_face");
							commentItem.publishSmallFace = jsonObjBlogs.getString("publish_small_face");
							commentItem.faceTime = jsonObjBlogs.getString("face_time");
							commentItem.terminalType = jsonObjBlogs.getString("terminal_type");
							commentItem.commentTime = jsonObjBlogs.getString("comment_time");
							commentItem.commentContent = jsonObjBlogs.getString("comment_content");
							commentItem.commentedId = jsonObjBlogs.getString("commented_id");
							commentItem.commentedName = jsonObjBlogs.getString("commented_name");
							commentItem.commentedContent = jsonObjBlogs.getString("commented_content");
							commentItem.commentedType = jsonObjBlogs.getString("commented_type");
							if(jsonObjBlogs.has("commented_type_name")) {
								commentItem.commentedTypeName = jsonObjBlogs.getString("commented_type_name");
							}
							if(jsonObjBlogs.has("commented_work_id")) {
								commentItem.commentedWorkId = jsonObjBlogs.getString("commented_work_id");
							}
							if(jsonObjBlogs.has("commented_work_type")) {
								commentItem.commentedWorkType = jsonObjBlogs.getString("commented_work_type");
							}
							blogs.add(commentItem);
						} else { //日志
							ReportItem blogItem = new ReportItem();
							blogItem.id = jsonObjBlogs.getString("id");
							blogItem.publishId = jsonObjBlogs.getString("publish_id");
							blogItem.publishName = jsonObjBlogs.getString("publish_name");
							blogItem.publishFace = jsonObjBlogs.getString("publish_face");
							blogItem.publishSmallFace = jsonObjBlogs.getString("publish_small_face");
							blogItem.faceTime = jsonObjBlogs.getString("face_time");
							blogItem.publishTime = jsonObjBlogs.getString("publish_time");
							blogItem.terminalType = jsonObjBlogs.getString("terminal_type");
							
							String temp = null;
							StringBuffer sb = new StringBuffer();
							// content is required. model_value entries with an empty value are
							// skipped, label included.
							temp = jsonObjBlogs.getString("content");
							if (jsonObjBlogs.has("model_value")) {
								JSONArray businessInfo = jsonObjBlogs.getJSONArray("model_value");
								for (int p = 0; p < businessInfo.length(); p++) {
									JSONObject modelObj = businessInfo.getJSONObject(p);
									String label = modelObj.getString("label");
									String value = modelObj.getString("value");
									if (!TextUtils.isEmpty(value)) {
										// A newline separates template values, and none follows
										// the last one when the free text is empty, so content
										// never ends in a stray newline.
										// Example: values A, B with empty text give "linkA
										// A\nlinkB B".
										if (sb.length() > 0)
											sb.append("\n");
										sb.append(ReportTextUtils.buildModelLink(label));
										sb.append(value);
									}
								}
							}
							// The free text gets one separating newline only when template values
							// were written and the text is non-empty; with no values, content is
							// just the text. Example: value A and text T give "link(A)A\nT", where
							// link(A) is the helper's output for A's label.
							if (sb.length() > 0 && !TextUtils.isEmpty(temp))
								sb.append("\n");
							sb.append(temp);
							blogItem.content = sb.toString();
							
							if(jsonObjBlogs.has("biz_model_value")) {
								blogItem.bizModelValue = jsonObjBlogs.getString("biz_model_value");
							}
							// The raw type string is kept, so any value other than "3", including
							// an unknown one, lands in this branch.
							blogItem.blogType = blog_type;
							if(jsonObjBlogs.has("blog_type_name")) {
								blogItem.blogTypeName = jsonObjBlogs.getString("blog_type_name");
							}
							if(jsonObjBlogs.has("location_a")) {
								blogItem.location = jsonObjBlogs.getString("location_a");
							}
							// comment_times is required, unlike score, location and the work
							// fields.
							blogItem.commentTimes = jsonObjBlogs.getString("comment_times");
							if(jsonObjBlogs.has("score")) {
								blogItem.score= jsonObjBlogs.getString("score");
							}
							if(jsonObjBlogs.has("superior_id")) {
								blogItem.superiorId = jsonObjBlogs.getString("superior_id");
							}
							
							if (jsonObjBlogs.has("work_id")) {
								blogItem.workId = jsonObjBlogs.getString("work_id");
							}
							if (jsonObjBlogs.has("work_type")) {
								blogItem.workType = jsonObjBlogs.getString("work_type");
							}
							
							ArrayList<BlogPicture> lst = new ArrayList<BlogPicture>();
							// pictures is required; an empty array gives an empty list, not null.
							JSONArray picList = jsonObjBlogs.getJSONArray("pictures");
							for(int j = 0; j < picList.length(); j++) {
								JSONObject jsonObjPic = picList.getJSONObject(j);
								BlogPicture picture = new BlogPicture();
								picture.id = jsonObjPic.getString("id");
								picture.infoId = jsonObjPic.getString("info_id");
								if(jsonObjPic.has("pic")) {
									picture.pic = jsonObjPic.getString("pic");
								}
								if(jsonObjPic.has("pic_small")) {
									picture.picSmall = jsonObjPic.getString("pic_small");
								}
								lst.add(picture);
							}
							blogItem.pictures = lst;
							
							blogs.add(blogItem);
						}
					}
					// models and models_del are required whenever blogs is present. If either is
					// missing, the catch returns false and the flag is left unwritten, even though
					// blogs is already filled.
					JSONArray models = jsonObjData.getJSONArray("models");
					JSONArray models_del = jsonObjData.getJSONArray("models_del");
					
					// 模板有新增或删除时记录需要更新
					if(models.length()+models_del.length() > 0){
						AppHelper.saveBoolean(
								ExmobiApp.getInstance().getApplicationContext(),
								ReportTextUtils.BLOG_MODEL_HAVE_UPDATE_KEY,
								true);
					}else{
						// A reply with no template changes resets the flag to false, so the stored
						// value reflects only the latest parsed response.
						AppHelper.saveBoolean(
								ExmobiApp.getInstance().getApplicationContext(),
								ReportTextUtils.BLOG_MODEL_HAVE_UPDATE_KEY,
								false);
					}
				}
			}
			
		} catch (Exception e) {
			// Any failure returns false; code, message, tip, smallFace and a partly filled blogs
			// keep what was set before it.
			return false;
		}
		return true;
	}

}
