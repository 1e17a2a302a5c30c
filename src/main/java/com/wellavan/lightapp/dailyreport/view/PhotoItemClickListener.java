/*
 * Decides where a tap on a grid photo leads. Only the third cell of a grid with more than three
 * pictures can open a detail screen. For blogType "4" that screen is a visit or record detail
 * chosen by workType; for any other blogType it is a link embedded in the report content, opened
 * in DetailH5Activity. Any case that finds no target falls through to CameraPreviewActivity, which
 * receives every picture map and the tapped position.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.lightapp.dailyreport.DetailH5Activity;
import com.wellavan.lightapp.dms.chepu.ChepuRecordDetailActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

class PhotoItemClickListener implements View.OnClickListener {

    final int position;
    final PhotoGridAdapter adapter;

    PhotoItemClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {

        // Matches the cell that carries the "+N" badge in PhotoGridAdapter.
        if (adapter.allItems.size() > 3 && position == 2) {
            if ("4".equalsIgnoreCase(adapter.item.blogType)) {
                // Both workId and the report id are needed. If either is empty, or workType is
                // none of "1", "2" or "3", control drops to the photo preview at the end.
                if (!TextUtils.isEmpty(adapter.item.workId) && !TextUtils.isEmpty(adapter.item.id)) {
                    String type = adapter.item.workType;
                    if ("1".equals(type) || "2".equals(type)) {
                        Intent intent = new Intent(adapter.context, SeniorVisitRecordDetailActivity.class);
                        // The two detail branches differ: canViewCM is false here and true for
                        // "3", and only this branch adds ischexiao and position.
                        intent.putExtra("isFromPush", true);
                        intent.putExtra("visitId", adapter.item.workId);
                        intent.putExtra("editable", false);
                        intent.putExtra("canViewCM", false);
                        intent.putExtra("showComment", true);
                        intent.putExtra("comment_id", adapter.item.id);
                        intent.putExtra("ischexiao", "2".equals(adapter.item.workType));
                        intent.putExtra("position", position);
                        intent.putExtra("canViewAll", true);
                        ((Activity) adapter.context).startActivityForResult(intent, 50);
                        if (adapter.context instanceof Activity) {
                            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        }

                        // Returning here keeps the photo preview at the end from also opening.
                        return;
                    } else if ("3".equals(type)) {
                        Intent intent = new Intent(adapter.context, ChepuRecordDetailActivity.class);
                        intent.putExtra("isFromPush", true);
                        intent.putExtra("visitId", adapter.item.workId);
                        intent.putExtra("editable", false);
                        intent.putExtra("canViewCM", true);
                        intent.putExtra("showComment", true);
                        intent.putExtra("comment_id", adapter.item.id);
                        intent.putExtra("canViewAll", true);
                        ((Activity) adapter.context).startActivityForResult(intent, 50);
                        if (adapter.context instanceof Activity) {
                            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        }

                        return;
                    }
                }
            } else {
                // The last <wqhref>...</wqhref> pair in the content is used. A missing tag, or a
                // closing tag placed before the opening one, means there is no link.
                StringBuffer sb = new StringBuffer(adapter.item.content);
                int findex = sb.lastIndexOf("<wqhref>");
                int findex2 = sb.lastIndexOf("</wqhref>");
                if (findex >= 0 && findex2 > findex) {
                    String content = sb.substring((findex + "<wqhref>".length()), findex2);
                    // The enclosed text must end with "##" plus the localized view-detail label
                    // plus "##", and the URL is everything before the first "##". With label L,
                    // "page.html##L##" yields "page.html".
                    if (content.endsWith(String.format("##%s##", adapter.context.getString(R.string.daily_view_detail)))) {
                        String h5Url = content.substring(0, content.indexOf("##"));
                        // A URL without an http or https scheme is treated as relative and
                        // prefixed with the base URL and a slash, so "page.html" becomes base +
                        // "/page.html".
                        if (!h5Url.startsWith("http://")
                                && !h5Url.startsWith("https://")) {
                            h5Url = GlobalSettings.getBaseUrl() + "/" + h5Url;
                        }
                        String h5_title = adapter.context.getString(R.string.daily_view_detail);
                        Intent intent = new Intent(adapter.context, DetailH5Activity.class);
                        intent.putExtra("comment_id", adapter.item.id);
                        intent.putExtra("position", position);
                        intent.putExtra("title", h5_title);
                        intent.putExtra("url", h5Url);

                        ((Activity) adapter.context).startActivityForResult(intent, 50);

                        if (adapter.context instanceof Activity) {
                            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        }

                        return;
                    }
                }
            }
        }

        // The full picture list is sent, not the three-item preview, so the preview screen
        // receives every photo along with the tapped position.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", "daily_main");
        intent.putExtra("position", position);
        intent.putExtra("photolist", adapter.allItems);
        intent.setClass(adapter.context, CameraPreviewActivity.class);
        intent.putExtras(bundle);
        /* 启动一个新的Activity */
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.zoom_in, 0);
    }
}
