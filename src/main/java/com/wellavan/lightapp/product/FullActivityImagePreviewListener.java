package com.wellavan.lightapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the full-screen preview on the tapped image, with every image of the product in order.
 */
class FullActivityImagePreviewListener implements View.OnClickListener {
	final ProductDetailFullActivity activity;

	FullActivityImagePreviewListener(ProductDetailFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
		ArrayList<String> idList = new ArrayList<String>();
		// The tapped view's tag holds its url; no match opens the first image.
		int position = 0;
		for (int i = 0; i < activity.imageUrls.size(); i++) {
			String url = String.valueOf(activity.imageUrls.get(i));
			HashMap<String, String> photo = new HashMap<String, String>();
			photo.put("image_id", "" + i);
			photo.put("path", url);
			idList.add("" + i);
			photoList.add(photo);
			if (url.equals(view.getTag())) {
				position = i;
			}
		}

		Intent intent = new Intent(activity.mContext, CameraPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "cm_cameratext");
		intent.putExtra("position", position);
		intent.putExtra("photolist", photoList);
		intent.putExtra("idList", idList);
		// The preview is opened read-only.
		intent.putExtra("isedit", false);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}
}
