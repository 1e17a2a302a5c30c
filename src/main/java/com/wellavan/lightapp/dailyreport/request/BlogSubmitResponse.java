/*
 * Parses the reply to a blog submission into upload settings and, when the server returns a blog,
 * a ReportItem for it. Fields the reply omits are filled from the draft and picture files passed
 * to the constructor, or from locally stored user data, so the new blog can be shown without a
 * second fetch. Upload fields are required once "data" is present. A missing upload field, or any
 * other JSON error outside the template block, makes parse return false.
 */
package com.wellavan.lightapp.dailyreport.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.model.BlogDraft;
import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.KeyValue;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogSubmitResponse extends BaseResponse {

    public String code;
    public String message;
    public UploadParams uploadInfo;
    public ReportItem blog;

    /**
     * The draft and picture files are kept only to fill in what the reply leaves out.
     */
    private BlogDraft draft;
    private ArrayList<KeyValue> pictureFiles;

    /**
     * pictureFiles must be non-null when the reply omits pictures, and draft must be non-null when
     * the reply omits any draft-backed field.
     */
    public BlogSubmitResponse(BlogDraft draft, ArrayList<KeyValue> pictureFiles) {
        super(206);
        this.draft = draft;
        this.pictureFiles = pictureFiles;
    }

    @Override
    public boolean parse(String respString) {
        try {
            JSONObject resultObj = new JSONObject(respString);
            // Set right after the JSON parses, so a reply without "data" still yields an empty
            // UploadParams.
            uploadInfo = new UploadParams();

            if (resultObj.has("code"))
                code = resultObj.getString("code");
            if (resultObj.has("message"))
                message = resultObj.getString("message");
            if (resultObj.has("data")) {
                JSONObject dataObj = resultObj.getJSONObject("data");
                uploadInfo.uploadUrl = dataObj.getString("upload_url");
                uploadInfo.tenantId = dataObj.getString("tenant_id");
                uploadInfo.uploadHandler = dataObj.getString("upload_handler");
                uploadInfo.uploadDir = dataObj.getString("upload_dir");

                // Without a blog object, only the upload settings, code and message are filled,
                // and blog stays null.
                if (dataObj.has("blog")) {
                    blog = new ReportItem();

                    JSONObject blogObj = dataObj.getJSONObject("blog");
                    blog.id = blogObj.getString("id");
                    blog.publishId = blogObj.getString("publish_id");
                    blog.publishName = blogObj.getString("publish_name");
                    // Terminal type is set to "2" whatever the reply says.
                    blog.terminalType = "2";

                    if (blogObj.has("superior_id"))
                        blog.superiorId = blogObj.getString("superior_id");
                    if (blogObj.has("publish_time"))
                        blog.publishTime = blogObj.getString("publish_time");
                    // The optional fields below take the reply's value when present and otherwise
                    // fall back to the draft, or to "0" for comment count and score.
                    if (blogObj.has("blog_type"))
                        blog.blogType = blogObj.getString("blog_type");
                    else
                        blog.blogType = draft.blogType;

                    if (blogObj.has("blog_type_name"))
                        blog.blogTypeName = blogObj.getString("blog_type_name");
                    else
                        blog.blogTypeName = draft.blogTypeName;

                    if (blogObj.has("location_a"))
                        blog.location = blogObj.getString("location_a");
                    else
                        blog.location = draft.locationA;

                    if (blogObj.has("comment_times"))
                        blog.commentTimes = blogObj.getString("comment_times");
                    else
                        blog.commentTimes = "0";

                    if (blogObj.has("score"))
                        blog.score = blogObj.getString("score");
                    else
                        blog.score = "0";

                    StringBuffer contentBuf = new StringBuffer();
                    String content;
                    // When the reply has no content, it is rebuilt from the draft text with
                    // mention and visibility tags appended.
                    if (blogObj.has("content"))
                        content = blogObj.getString("content");
                    else {
                        StringBuffer buffer = new StringBuffer(draft.content);
                        // Blog types other than 2, 3 and 100 get the current user's manager
                        // appended as "@name", but only if that mention is not already in the
                        // text; draft "done" and manager name X give "done @X".
                        if (!"2".equals(blog.blogType) && !"3".equals(blog.blogType)
                                && !"100".equals(blog.blogType)) {
                            // The manager name is looked up in the offline store by the logged-in
                            // user's id.
                            String superiorName = OfflineDataStore.getInstance(ExmobiApp.getInstance().getApplicationContext()).getManagerName(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()));
                            if (!TextUtils.isEmpty(superiorName)) {
                                String superiorMention = String.format("@%s", superiorName);
                                if (buffer.indexOf(superiorMention) < 0)
                                    buffer.append(" ").append(superiorMention);
                            }
                        }

                        // copyTo "0" appends the whole-company visibility tag. "1" appends " #"
                        // plus the user's department name plus the visible suffix, and this is
                        // skipped when the employee or department is not found. Other values add
                        // nothing.
                        if ("0".equals(draft.copyTo))
                            buffer.append(" #全公司可见");
                        else if ("1".equals(draft.copyTo))  { // 同部门可见
                            EmployeeInfo employeeItem = OfflineDataStore.getInstance(ExmobiApp.getInstance().getApplicationContext()).getEmployeeItem(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()));
                            if (employeeItem != null) {
                                String superiorDeptName = OfflineDataStore.getInstance(ExmobiApp.getInstance().getApplicationContext()).getDeptName(employeeItem.departmentId);
                                if (superiorDeptName != null)
                                    buffer.append(" #").append(superiorDeptName).append("可见");
                            }
                        }

                        content = buffer.toString();
                    }
                    // Template entries come from the reply or, failing that, from the draft's
                    // modelValue JSON text, and are placed before the content as in the blog list.
                    // Any error here, such as draft text that is not a JSON array, is swallowed
                    // and parse continues with the entries added before it.
                    JSONArray modelArray = null;
                    try {
                        if (blogObj.has("model_value"))
                            modelArray = blogObj.getJSONArray("model_value");
                        else
                            modelArray = new JSONArray(draft.modelValue);
                        for (int i = 0; i < modelArray.length(); i++) {
                            JSONObject modelItem = modelArray.getJSONObject(i);
                            String label = modelItem.getString("label");
                            String value = modelItem.getString("value");
                            if (!TextUtils.isEmpty(value)) {
                                contentBuf.append(ReportTextUtils.buildModelLink(label));
                                contentBuf.append(value);
                                if (i != modelArray.length() - 1 || !TextUtils.isEmpty(content))
                                    contentBuf.append("\n");
                            }
                        }
                    } catch (Exception ex) {
                    }

                    contentBuf.append(content);

                    blog.content = contentBuf.toString();
                    if (blogObj.has("biz_model_value"))
                        blog.bizModelValue = blogObj.getString("biz_model_value");

                    // Pictures from the reply are used as given; otherwise one entry is made per
                    // uploaded file.
                    ArrayList<BlogPicture> blogPictures = new ArrayList<BlogPicture>();
                    if (blogObj.has("pictures")) {
                        JSONArray pictureArray = blogObj.getJSONArray("pictures");
                        for (int i = 0; i < pictureArray.length(); ++i) {
                            JSONObject pictureObj = pictureArray.getJSONObject(i);
                            BlogPicture blogPicture = new BlogPicture();
                            blogPicture.id = pictureObj.getString("id");
                            blogPicture.infoId = pictureObj.getString("info_id");
                            if (pictureObj.has("pic"))
                                blogPicture.pic = pictureObj.getString("pic");
                            if (pictureObj.has("pic_small"))
                                blogPicture.picSmall = pictureObj.getString("pic_small");

                            blogPictures.add(blogPicture);
                        }
                    } else {
                        // no pictures returned: derive the URLs from the uploaded files
                        for (int i = 0; i < pictureFiles.size(); ++i) {
                            BlogPicture blogPicture = new BlogPicture();
                            // A random UUID serves as the id because the server gave none, and
                            // infoId links the picture to the new blog.
                            blogPicture.id = UUID.randomUUID().toString();
                            blogPicture.infoId = blog.id;
                            // The full URL is the view URL, upload directory and file key joined
                            // by slashes; base V, dir d and key a.jpg give V/d/a.jpg.
                            blogPicture.pic = String.format("%s/%s/%s", LoginConfig.getInstance().getViewUrl(ExmobiApp.getInstance().getApplicationContext()), uploadInfo.uploadDir, pictureFiles.get(i).key);

                            StringBuffer smallBuffer = new StringBuffer(blogPicture.pic);
                            // Thumbnail name inserts "_small" before the last dot, e.g.
                            // ".../a.jpg" becomes ".../a_small.jpg". A key with no dot keeps
                            // the full picture.
                            int dotIndex = smallBuffer.lastIndexOf(".");
                            // Comparing against the last slash ignores dots in directory names, so
                            // V/d.x/a keeps the full URL.
                            if (dotIndex > smallBuffer.lastIndexOf("/"))
                                smallBuffer.insert(dotIndex, "_small");
                            blogPicture.picSmall = smallBuffer.toString();

                            blogPictures.add(blogPicture);
                        }
                    }
                    blog.pictures = blogPictures;

                    if (blogObj.has("publish_face"))
                        blog.publishFace = blogObj.getString("publish_face");
                    // When the reply has no small face, the one saved under
                    // cuslogin_mydata_data_pic is used, or an empty string if none is saved.
                    if (blogObj.has("publish_small_face"))
                        blog.publishSmallFace = blogObj.getString("publish_small_face");
                    else
                        blog.publishSmallFace = AppHelper.getPreferenceString(ExmobiApp.getInstance().getApplicationContext(), "cuslogin_mydata_data_pic", "");

                    if (blogObj.has("face_time"))
                        blog.faceTime = blogObj.getString("face_time");
                }
            }

            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
