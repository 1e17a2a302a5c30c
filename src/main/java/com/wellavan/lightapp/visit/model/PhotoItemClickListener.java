/*
 * Handles a tap on a photo grid cell by starting one of two activities from the adapter's context,
 * which is cast to Activity for the transition call.
 */
package com.wellavan.lightapp.visit.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

class PhotoItemClickListener implements View.OnClickListener {
	final int position;
	final PhotoGridAdapter adapter;

	PhotoItemClickListener(PhotoGridAdapter adapeter, int position) {
		this.adapter = adapeter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		// The preview opens for any tap in read-only mode, when exactly three photos exist, or on
		// cells other than the third. A tap on the third cell showing the "+N" overlay opens the
		// visit record detail instead.
		if (adapter.readOnly || adapter.allItems.size() == 3 || position != 2) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("from", "daily_main");
			i.putExtra("position", position);
			i.putExtra("photolist", adapter.allItems);
			i.setClass(adapter.context, CameraPreviewActivity.class);
			i.putExtras(b);
			adapter.context.startActivity(i);
			((Activity) (adapter.context)).overridePendingTransition(R.anim.zoom_in, 0);
		} else {
			Intent i = new Intent(adapter.context, SeniorVisitRecordDetailActivity.class);
			i.putExtra("seniorVisitInfo", adapter.seniorVisitInfo);
			i.putExtra("from", "seniorVisitRecord");
			i.putExtra("editable", false);
			i.putExtra("canViewCM", true);
			i.putExtra("ischexiao", adapter.isChexiao);
			adapter.context.startActivity(i);
			((Activity) (adapter.context)).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
