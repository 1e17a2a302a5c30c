/*
 * Copies a draft's fields into request headers and flattens the picture list into two comma-joined
 * headers, plus a token. The draft and pictures are also kept on the object.
 */
package com.wellavan.lightapp.dailyreport.request;

import java.util.ArrayList;

import com.wellavan.lightapp.dailyreport.model.BlogDraft;
import com.wellavan.lightapp.dailyreport.model.KeyValue;

public class BlogSubmitRequest extends BlogRequest {

    public BlogDraft draft;
    public ArrayList<KeyValue> pictures;

    /**
     * draft and pictures must be non-null; an empty pictures list sends two empty strings.
     */
    public BlogSubmitRequest(BlogDraft draft, ArrayList<KeyValue> pictures, String token) {
        super(6);

        this.draft = draft;
        this.pictures = pictures;

        headers.put("params.content", draft.content);
        headers.put("params.model_value", draft.modelValue);
        headers.put("params.model_id", draft.modelId);
        headers.put("params.terminal_type", draft.terminalType);
        headers.put("params.location_type", draft.locationType);
        headers.put("params.location_c", draft.locationC);
        headers.put("params.location_a", draft.locationA);
        headers.put("params.blog_type", draft.blogType);
        headers.put("params.blog_type_name", draft.blogTypeName);
        headers.put("params.copyto", draft.copyTo);

        // Keys and values are joined in the same order so the nth picture name matches the nth
        // time. Keys a.jpg, b.jpg with values t1, t2 give "a.jpg,b.jpg" and "t1,t2"; no separator
        // follows the last entry.
        StringBuffer picturesBuf = new StringBuffer();
        StringBuffer pictureTimesBuf = new StringBuffer();
        for (int i = 0; i < pictures.size(); i++) {
            picturesBuf.append(pictures.get(i).key);
            pictureTimesBuf.append(pictures.get(i).value);
            if (i != pictures.size() - 1) {
                picturesBuf.append(",");
                pictureTimesBuf.append(",");
            }
        }
        headers.put("params.pictures", picturesBuf.toString());
        headers.put("params.pictures_time", pictureTimesBuf.toString());

        headers.put("params.token", token);
    }
}
