/*
 * Action sheet callback for WqPhotoClip: every choice first dismisses the chooser, then album or
 * camera queues the matching open task on the activity thread pool.
 */
package com.wellavan.h5.photo;

import com.wellavan.lightapp.view.ActionSheet.ActionSheetCallback;

/**
 * ActionSheet 选择事件回调
 */
class PhotoClipListener implements ActionSheetCallback {
	final WqPhotoClip clip;

	PhotoClipListener(WqPhotoClip clip) {
		this.clip = clip;
	}

	@Override
	public void cancel() {
		// 取消
		clip.chooser.dismiss();
	}

	@Override
	public void pickFromAlbum() {
		// 本地图片
		clip.chooser.dismiss();
		clip.activity.getThreadPool().execute(
				new OpenLocalImageTask(this));
	}

	@Override
	public void takePhoto() {
		// 摄像头
		clip.chooser.dismiss();
		clip.activity.getThreadPool().execute(
				new OpenCameraImageTask(this));
	}
}
