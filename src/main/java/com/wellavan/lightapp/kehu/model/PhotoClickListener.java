/*
 * Opens CameraPreviewActivity for a tapped grid photo, passing its position, the grid's imageMaps
 * as "photolist" and a "from" extra, then plays the zoom_in enter animation.
 */
package com.wellavan.lightapp.kehu.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.lightapp.kehu.model.ApprovalLogAdapter.ImageGridAdapter;

class PhotoClickListener implements View.OnClickListener {
	final ImageGridAdapter gridAdapter;
	final int position;

	PhotoClickListener(ImageGridAdapter gridAdapter, int position) {
		this.gridAdapter = gridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bun = new Bundle();
		bun.putString("from", "daily_main");

		intent.putExtra("position", position);
		// An ArrayList of HashMaps is Serializable, so the whole photo list goes into the intent
		// as one extra.
		intent.putExtra("photolist", gridAdapter.imageMaps);
		intent.setClass(gridAdapter.outer.context,
				CameraPreviewActivity.class);
		intent.putExtras(bun);
		// The context must be an Activity: it is cast for overridePendingTransition, which must
		// come after startActivity to affect this launch.
		gridAdapter.outer.context.startActivity(intent);
		((Activity) gridAdapter.outer.context).overridePendingTransition(
				R.anim.zoom_in, 0);
	}
}
