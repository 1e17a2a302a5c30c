/*
 * Opens the camera preview screen at the tapped photo of the vertical preview. After calling
 * bindTag, it builds an index-and-path map and an id for each real photo, and finds the index of
 * the tapped one. It then starts the preview activity with both lists, that position and editing
 * turned off, and plays a zoom-in transition.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.lightapp.photo2.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;

class VerticalImageOpenPreviewListener implements View.OnClickListener {
    VerticalImageOpenPreviewListener(ImagePreview_Vertical.VerticalImagePreviewAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.verticalPreview.bindTag();
        ArrayList paths = new ArrayList();
        ArrayList id = new ArrayList();
        // the last entry is the "add" placeholder when it has no url
        int count = TextUtils.isEmpty(adapter.verticalPreview.photos.get(adapter.verticalPreview.photos.size() - 1).url) ? adapter.verticalPreview.photos.size() - 1 : adapter.verticalPreview.photos.size();
        // Stays 0 when the tag matches no listed photo, so the preview then opens at the first
        // image.
        int selected = 0;
        // With 5 entries whose last url is empty, count is 4, so entries 0 to 3 are sent with ids
        // "0" to "3"; if the last url is set, all 5 are sent.
        for (int i = 0; i < count; i += 1) {
            HashMap map = new HashMap();
            map.put("image_id", "" + i);
            // A non-empty description is used as the path; otherwise the url is used.
            map.put("path", TextUtils.isEmpty(adapter.verticalPreview.photos.get(i).description) ? adapter.verticalPreview.photos.get(i).url : adapter.verticalPreview.photos.get(i).description);
            id.add("" + i);
            paths.add(map);
            if (adapter.verticalPreview.photos.get(i).equals((ImageInfo) v.getTag())) {
                selected = i;
            }

        }

        Intent intent = new Intent(adapter.verticalPreview.getContext(), CameraPreviewActivity.class);
        Bundle b = new Bundle();
        b.putString("from", "cm_cameratext");
        intent.putExtra("position", selected);
        intent.putExtra("photolist", paths);
        intent.putExtra("idList", id);
        intent.putExtra("isedit", false);
        intent.putExtras(b);
        // The preview's context must be an Activity, since the transition call right after this
        // casts it to one.
        adapter.verticalPreview.getContext().startActivity(intent);
        ((Activity) adapter.verticalPreview.getContext()).overridePendingTransition(R.anim.zoom_in, 0);
    }

    final ImagePreview_Vertical.VerticalImagePreviewAdapter adapter;
}
