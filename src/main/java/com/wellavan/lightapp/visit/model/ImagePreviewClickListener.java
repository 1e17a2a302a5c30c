/*
 * Click handler that opens the image preview screen for a fixed array of image URLs. onClick turns
 * the array into the indexed photo list and id list that the preview reads, then starts it from
 * the adapter's context. That context must be an Activity, or the casts throw.
 */
package com.wellavan.lightapp.visit.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

class ImagePreviewClickListener implements View.OnClickListener {
    final VisitRecordListAdapter adapter;
    final String[] img_url;

    ImagePreviewClickListener(VisitRecordListAdapter adapter, final String[] img_url) {
        this.adapter = adapter;
        this.img_url = img_url;
    }

    @Override
    public void onClick(View v) {
        ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
        ArrayList<String> idlist = new ArrayList<String>();
        // Each URL becomes an entry whose image_id is its index as text; e.g. ["a","b"] gives ids
        // "0","1" with paths "a","b". An empty array still launches the preview, with empty lists.
        for (int j = 0; j < img_url.length; j++) {
            HashMap<String, String> tmp = new HashMap<String, String>();
            tmp.put("image_id", "" + j);
            tmp.put("path", img_url[j]);
            idlist.add("" + j);
            maplist.add(tmp);
        }

        Intent intentImageView = new Intent(adapter.getContext(),
                CameraPreviewActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("from", "cm_cameratext");
        intentImageView.putExtra("position", 0);
        intentImageView.putExtra("photolist", maplist);
        intentImageView.putExtra("idList", idlist);
        intentImageView.putExtra("isedit", false);

        intentImageView.putExtras(bundle);
        ((Activity) adapter.getContext()).startActivity(intentImageView);
        ((Activity) adapter.getContext()).overridePendingTransition(
                R.anim.zoom_in, 0);
    }
}
