/*
 * Opens the full-screen photo preview for the product images. It turns imageUrls into a list of
 * photo maps and a parallel id list, and finds the start position from the clicked view's tag. It
 * then launches CameraPreviewActivity with editing off and a zoom transition.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

class ImagePreviewClickListener implements View.OnClickListener {
    final ProductDetailFullViewActivity activity;

    ImagePreviewClickListener(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<HashMap<String, String>> photoList = new ArrayList<>();
        ArrayList<String> idList = new ArrayList<>();
        int count;
        // a trailing empty url is a placeholder and is not previewed
        if (TextUtils.isEmpty(this.activity.imageUrls.get(this.activity.imageUrls.size() - 1))) {
            // Example: the urls ["a", "b", ""] give a count of 2, so only "a" and "b" are sent.
            count = this.activity.imageUrls.size() - 1;
        } else {
            count = this.activity.imageUrls.size();
        }

        // The position stays 0 when no url matches the tag.
        int position = 0;

        for (int i = 0; i < count; ++i) {
            HashMap<String, String> photo = new HashMap<>();
            // The ids are just the list indexes as strings, so "image_id" and idList line up entry
            // for entry.
            photo.put("image_id", "" + i);
            photo.put("path", this.activity.imageUrls.get(i));
            idList.add("" + i);
            photoList.add(photo);
            // If the same url appears twice, the later index wins. With tag "b" in the example
            // above, the preview starts at 1.
            if (this.activity.imageUrls.get(i).equals(view.getTag())) {
                position = i;
            }
        }

        Intent intent = new Intent(this.activity.mContext, CameraPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "cm_cameratext");
        intent.putExtra("position", position);
        intent.putExtra("photolist", photoList);
        intent.putExtra("idList", idList);
        intent.putExtra("isedit", false);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        // This runs right after startActivity so that the zoom animations replace the default
        // transition.
        this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }
}
