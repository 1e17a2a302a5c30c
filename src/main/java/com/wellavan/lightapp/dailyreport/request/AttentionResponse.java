/*
 * Turns a JSON reply into an attention count, a list of suggested users and a list of report
 * items, all read from the optional "data" object. Suggestions and blogs fill separate lists in
 * one pass. parse rebuilds blogs on each call but appends to suggestions, so a second parse on the
 * same object adds to the earlier suggestions. Any JSON error, such as a blog missing a required
 * key, ends the parse with false and keeps whatever was filled before the error.
 */
package com.wellavan.lightapp.dailyreport.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.model.AttentionItem;
import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionResponse extends BaseResponse {

    /**
     * code and message start as empty strings and stay empty when the reply lacks them.
     */
    public String code = "";
    public String message = "";
    /**
     * Created once with the object and appended to by every parse.
     */
    public ArrayList<AttentionItem> suggestions = new ArrayList<AttentionItem>();
    /**
     * Replaced by a fresh list at the start of each parse; it stays null until parse runs.
     */
    public ArrayList<ReportItem> blogs;
    public int attentionCount;
    /**
     * Only stored from the constructor; parse does not read it.
     */
    public int requestType;

    public AttentionResponse(int type) {
        super(214);
        this.requestType = type;
    }

    @Override
    public boolean parse(String respString) {
        try {
            // Made before any JSON is read, so callers get a list even when parse fails or the
            // reply has no blogs.
            blogs = new ArrayList<ReportItem>(1);

            JSONObject reqObj = new JSONObject(respString);

            if (reqObj.has("code"))
            {
                this.code = reqObj.getString("code");
            }

            if (reqObj.has("message"))
            {
                this.message = reqObj.getString("message");
            }

            if(reqObj.has("data")){
                JSONObject dataObj = reqObj.getJSONObject("data");
                if (dataObj.has("attention")) {
                    JSONObject attentionObj = dataObj.getJSONObject("attention");
                    if (attentionObj.has("users")) {
                        // users arrives as a string and is converted with StringUtils.toInt, given
                        // 0 as its default; "12" gives 12.
                        attentionCount = StringUtils.toInt(attentionObj.getString("users"), 0);
                    }
                    if (attentionObj.has("suggest_list")) {
                        JSONArray suggestsArray = attentionObj.getJSONArray("suggest_list");
                        for (int i = 0; i < suggestsArray.length(); ++i) {
                            JSONObject suggestItem = suggestsArray.getJSONObject(i);

                            // Each suggestion field is copied only when present, so missing keys
                            // leave AttentionItem's defaults.
                            AttentionItem item = new AttentionItem();
                            if (suggestItem.has("id"))
                                item.id = suggestItem.getString("id");
                            if (suggestItem.has("name"))
                                item.name = suggestItem.getString("name");
                            if (suggestItem.has("depart_name"))
                                item.departName = suggestItem.getString("depart_name");
                            if (suggestItem.has("face"))
                                item.face = suggestItem.getString("face");
                            if (suggestItem.has("small_face"))
                                item.smallFace = suggestItem.getString("small_face");
                            if (suggestItem.has("reason"))
                                item.reason = suggestItem.getString("reason");

                            suggestions.add(item);
                        }
                    }
                }

                if (dataObj.has("blogs")) {
                    JSONArray blogArray = dataObj.getJSONArray("blogs");
                    for (int i = 0; i < blogArray.length(); ++i) {
                        JSONObject blogObj = blogArray.getJSONObject(i);
                        // Unlike suggestions, id, publisher fields, times, terminal type, content,
                        // blog_type, comment_times and pictures are read without a has check, so a
                        // blog lacking any of them throws and parse returns false.
                        ReportItem item = new ReportItem();
                        item.id = blogObj.getString("id");
                        item.publishId = blogObj.getString("publish_id");
                        item.publishName = blogObj.getString("publish_name");
                        item.publishFace = blogObj.getString("publish_face");
                        item.publishSmallFace = blogObj.getString("publish_small_face");
                        item.faceTime = blogObj.getString("face_time");
                        item.publishTime = blogObj.getString("publish_time");
                        item.terminalType = blogObj.getString("terminal_type");

                        // Template fields come before the content: each non-empty value is
                        // preceded by the link text buildModelLink makes from its label, and a
                        // newline follows it unless it is the last entry and content is empty. Two
                        // entries with values "A" and "B" and content "x" give link1 A, newline,
                        // link2 B, newline, x; with empty content the final newline is dropped.
                        StringBuffer contentBuf = new StringBuffer();
                        String content = blogObj.getString("content");
                        if (blogObj.has("model_value")) {
                            JSONArray modelArray = blogObj.getJSONArray("model_value");
                            for (int j = 0; j < modelArray.length(); ++j) {
                                JSONObject modelItem = modelArray.getJSONObject(j);
                                String label = modelItem.getString("label");
                                String value = modelItem.getString("value");
                                if (!TextUtils.isEmpty(value)) {
                                    contentBuf.append(ReportTextUtils.buildModelLink(label));
                                    contentBuf.append(value);
                                    if (j != modelArray.length() - 1 || !TextUtils.isEmpty(content))
                                        contentBuf.append("\n");
                                }
                            }
                        }
                        contentBuf.append(content);
                        item.content = contentBuf.toString();

                        if (blogObj.has("biz_model_value"))
                            item.bizModelValue = blogObj.getString("biz_model_value");

                        // blog_type is required here, while blog_type_name is optional.
                        item.blogType = blogObj.getString("blog_type");

                        if (blogObj.has("blog_type_name"))
                            item.blogTypeName = blogObj.getString("blog_type_name");
                        if (blogObj.has("location_a"))
                            item.location = blogObj.getString("location_a");

                        item.commentTimes = blogObj.getString("comment_times");

                        if (blogObj.has("score"))
                            item.score = blogObj.getString("score");

                        if (blogObj.has("superior_id"))
                            item.superiorId = blogObj.getString("superior_id");

                        if (blogObj.has("work_id"))
                            item.workId = blogObj.getString("work_id");

                        if (blogObj.has("work_type"))
                            item.workType = blogObj.getString("work_type");

                        // pictures is required; an empty array gives an empty list.
                        ArrayList<BlogPicture> blogPictures = new ArrayList<BlogPicture>();
                        JSONArray pictureArray = blogObj.getJSONArray("pictures");
                        for (int j = 0; j < pictureArray.length(); ++j) {
                            JSONObject pictureObj = pictureArray.getJSONObject(j);
                            BlogPicture blogPicture = new BlogPicture();
                            blogPicture.id = pictureObj.getString("id");
                            blogPicture.infoId = pictureObj.getString("info_id");
                            if (pictureObj.has("pic"))
                                blogPicture.pic = pictureObj.getString("pic");
                            if (pictureObj.has("pic_small"))
                                blogPicture.picSmall = pictureObj.getString("pic_small");

                            blogPictures.add(blogPicture);
                        }
                        item.pictures = blogPictures;
                        blogs.add(item);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
