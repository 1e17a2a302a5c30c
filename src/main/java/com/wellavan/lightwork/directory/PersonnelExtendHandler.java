/*
 * Fills the personnel details screen with extra label/value rows. On message code 1 it reads a
 * PersonnelDetailResponse from msg.obj. When the response succeeds with code "1", it builds one
 * PersonnelDetailsExtendView for each element of the data's "extends" array and appends it to
 * extendRoot. The halfLine divider is shown when the array has entries and hidden when the data or
 * the array is missing or empty.
 */
package com.wellavan.lightwork.directory;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavan.lightwork.directory.net.detail.PersonnelDetailResponse;
import com.wellavan.lightwork.directory.view.PersonnelDetailsExtendView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonnelExtendHandler extends Handler {

    final DirectoryPersonnelDetailsActivity activity;

    PersonnelExtendHandler(
            DirectoryPersonnelDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                PersonnelDetailResponse response = (PersonnelDetailResponse) msg.obj;
                try {
                    // A failed response, or one whose code is not "1", changes nothing and leaves
                    // halfLine and extendRoot as they were.
                    if (response.isSuccess() && "1".equals(response.code)) {
                        JSONObject jsonObject = response.data;
                        if (jsonObject != null) {
                            // optJSONArray returns null when the key is missing or holds something
                            // other than an array, so both cases hide the divider below.
                            JSONArray extend = jsonObject.optJSONArray("extends");

                            if (extend != null && extend.length() > 0) {
                                activity.halfLine.setVisibility(View.VISIBLE);
                                for (int i = 0; i < extend.length(); i++) {
                                    // getJSONObject throws JSONException when an element is not an
                                    // object. The catch below then ends the loop and keeps the
                                    // rows already added.
                                    JSONObject object = extend.getJSONObject(i);
                                    PersonnelDetailsExtendView view = new PersonnelDetailsExtendView(activity);
                                    // optString yields an empty string for a missing label or
                                    // value instead of throwing.
                                    view.setLableContent(object.optString("label"), object.optString("value"));
                                    // Only the last row hides its own half line: with three
                                    // entries, rows 0 and 1 show it and row 2 does not.
                                    if (i == extend.length() - 1) {
                                        view.setHalfLineVisible(false);
                                    } else {
                                        view.setHalfLineVisible(true);
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Rows are appended without clearing extendRoot first, so each
                                    // further code-1 message adds another set of rows.
                                    activity.extendRoot.addView(view, params);
                                }
                            } else {
                                activity.halfLine.setVisibility(View.GONE);
                            }
                        } else {
                            activity.halfLine.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
