/*
 * Parses one page of reports into ReportItem objects, using the same field rules as the report
 * branch of the mixed feed but with no comment entries, header or template flag. Content is built
 * from the template links and values, then the free text. The constructor's search condition and
 * user id are only stored for the caller.
 */
package com.wellavan.lightapp.dailyreport.request;

import android.text.TextUtils;

import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogPageResponse extends BaseResponse {

	public String code = "";
	public String message = "";
	public String userId = "" ;
	public String searchKey;
	/**
	 * blogs is recreated at the start of every parse, so it is an empty list rather than null when
	 * data or blogs is absent, and an earlier result is discarded.
	 */
	public ArrayList<ReportItem> blogs;

	public BlogPageResponse(String condition, String userId) {
		super(210);
		this.searchKey = condition;
		this.userId = userId;
	}

	@Override
	public boolean parse(String json) {
		try {
			
			blogs = new ArrayList<ReportItem>(1);
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			} 
			
			if(jsonObj.has("message")) {
				this.message = jsonObj.getString("message");
			} 
			
			
			if(jsonObj.has("data")) {
				JSONObject jsonObjData = jsonObj.getJSONObject("data");
				
				if(jsonObjData.has("blogs")) {
					JSONArray jsonArrayBlogs = jsonObjData.getJSONArray("blogs");
					
					for(int i = 0; i < jsonArrayBlogs.length(); i++) {
						JSONObject jsonObjBlogs =  jsonArrayBlogs.getJSONObject(i);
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
						// content is required, and a missing key fails the whole page.
						temp = jsonObjBlogs.getString("content");
						if (jsonObjBlogs.has("model_value")) {
							JSONArray businessInfo = jsonObjBlogs.getJSONArray("model_value");
							for (int p = 0; p < businessInfo.length(); p++) {
								JSONObject modelObj = businessInfo.getJSONObject(p);
								String label = modelObj.getString("label");
								String value = modelObj.getString("value");
								if (!TextUtils.isEmpty(value)) {
									sb.append(ReportTextUtils.buildModelLink(label));
									sb.append(value);
									// The newline after the last written template value is removed
									// below when the free text is empty, so content has no trailing break.
									sb.append("\n");
								}
							}
							// Example: values A and B with empty text become "link(A)A\nlink(B)B"
							// after the final newline is cut; with text T they become
							// "link(A)A\nlink(B)B\nT".
							if (TextUtils.isEmpty(temp) && sb.length() > 0)
								sb.setLength(sb.length() - 1);
						}
						sb.append(temp);
						blogItem.content = sb.toString();
						if(jsonObjBlogs.has("biz_model_value")) {
							blogItem.bizModelValue = jsonObjBlogs.getString("biz_model_value");
						}
						// blog_type is required and stored as given; no type is treated as a
						// comment here.
						blogItem.blogType = jsonObjBlogs.getString("blog_type");
						if(jsonObjBlogs.has("blog_type_name")) {
							blogItem.blogTypeName = jsonObjBlogs.getString("blog_type_name");
						}
						if(jsonObjBlogs.has("location_a")) {
							blogItem.location = jsonObjBlogs.getString("location_a");
						}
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
						// pictures is required for every report; an empty array gives an empty
						// list.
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
				
				
			}
			
		} catch (Exception e ) {
			// Any exception returns false, and blogs keeps the reports added before the failure.
			return false;
		}
		return true;
	}

}
