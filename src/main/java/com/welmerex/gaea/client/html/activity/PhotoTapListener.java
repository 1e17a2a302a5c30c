/*
 * Handles a tap on the photo in the camera preview. When isTapExit is set it confirms; otherwise
 * it toggles the top bar and, for some sources, the bottom bar. Each tap flips pending, so a tap
 * with pending set hides the bars and the next one shows them again.
 */
package com.welmerex.gaea.client.html.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapListener implements  OnPhotoTapListener {
	
    final CameraPreviewPagerAdapter adapter;

	PhotoTapListener(CameraPreviewPagerAdapter adapter1) {
		adapter = adapter1;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		if(adapter.activity.isTapExit) 
			adapter.activity.confirm();
		else {
			if(adapter.activity.pending) {
				adapter.activity.topBar.setVisibility(View.GONE);
				
				// && binds tighter than ||. The bottom bar is toggled when fromSource matches none
				// of the embed, camera-text and daily-main values, or when it matches camera-text
				// while isEdit is set.
				if(!adapter.activity.embedFrom.equals(CameraPreviewActivity.fromSource) && 
						!adapter.activity.cameraTextFrom.equals(CameraPreviewActivity.fromSource) && !adapter.activity.dailyMainFrom.equals(CameraPreviewActivity.fromSource) || 
						adapter.activity.cameraTextFrom.equals(CameraPreviewActivity.fromSource) && adapter.activity.isEdit){
					adapter.activity.bottomBar.setVisibility(View.GONE);
				}
				adapter.activity.pending = false;
			} else {
				adapter.activity.topBar.setVisibility(View.VISIBLE);
				if(!adapter.activity.embedFrom.equals(CameraPreviewActivity.fromSource) && 
						!adapter.activity.cameraTextFrom.equals(CameraPreviewActivity.fromSource) && !adapter.activity.dailyMainFrom.equals(CameraPreviewActivity.fromSource) || 
						adapter.activity.cameraTextFrom.equals(CameraPreviewActivity.fromSource) && adapter.activity.isEdit){
					adapter.activity.bottomBar.setVisibility(View.VISIBLE);
				}
				adapter.activity.pending = true;
			}
		}
		
	}
	
}
