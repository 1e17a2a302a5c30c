/*
 * Opens the camera preview screen at the tapped photo. After calling bindTag on the preview, it
 * builds an index-and-path map and an id for each real photo, and finds the index of the tapped
 * one. It then starts the preview activity with both lists, that position and editing turned off,
 * and plays a zoom-in transition.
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

class ImageOpenPreviewListener implements View.OnClickListener {
    ImageOpenPreviewListener(ImagePreview.PhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.imagePreview.bindTag();
        ArrayList paths = new ArrayList();
        ArrayList id = new ArrayList();
        // the last entry is the "add" placeholder when it has no url
        int count = TextUtils.isEmpty(adapter.imagePreview.photoList.get(adapter.imagePreview.photoList.size() - 1).url) ? adapter.imagePreview.photoList.size() - 1 : adapter.imagePreview.photoList.size();
        // Stays 0 when the tag matches no listed photo, so the preview then opens at the first
        // image.
        int selected = 0;
        // With 4 entries whose last url is empty, count is 3, so entries 0 to 2 are sent with ids
        // "0", "1" and "2".
        for (int i = 0; i < count; i += 1) {
            HashMap map = new HashMap();
            map.put("image_id", "" + i);
            // A non-empty description is used as the path; otherwise the url is used.
            map.put("path", TextUtils.isEmpty(adapter.imagePreview.photoList.get(i).description) ? adapter.imagePreview.photoList.get(i).url : adapter.imagePreview.photoList.get(i).description);
            id.add("" + i);
            paths.add(map);
            if (adapter.imagePreview.photoList.get(i).equals((ImageInfo) v.getTag())) {
                selected = i;
            }

        }

        Intent intent = new Intent(adapter.imagePreview.getContext(), CameraPreviewActivity.class);
        Bundle b = new Bundle();
        b.putString("from", "cm_cameratext");
        intent.putExtra("position", selected);
        intent.putExtra("photolist", paths);
        intent.putExtra("idList", id);
        intent.putExtra("isedit", false);
        intent.putExtras(b);
        // The preview's context must be an Activity, since the transition call right after this
        // casts it to one.
        adapter.imagePreview.getContext().startActivity(intent);
        ((Activity) adapter.imagePreview.getContext()).overridePendingTransition(R.anim.zoom_in, 0);
    }

    final ImagePreview.PhotoAdapter adapter;
}
