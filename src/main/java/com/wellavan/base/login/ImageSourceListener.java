package com.wellavan.base.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Head picture source: item 0 the album (a document pick, answered as 1003, or the gallery pick,
 * 1000, before Android 4.4), item 1 the camera (1001, which then crops the latest gallery image).
 */
class ImageSourceListener implements DialogInterface.OnClickListener {
	final LoginChangePassActivity activity;

	ImageSourceListener(LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			if (Build.VERSION.SDK_INT >= 19) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 1003);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(intent, 1000);
			}
		} else {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1001);
		}
	}
}
