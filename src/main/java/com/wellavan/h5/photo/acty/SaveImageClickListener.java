/*
 * Handles taps inside the long-press menu: a tap on the tvTitle item saves the bitmap of the
 * adapter's currentView through CameraPreviewActivity.saveBitmap, and every tap, saving or not,
 * dismisses the popup.
 */
package com.wellavan.h5.photo.acty;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

class SaveImageClickListener implements View.OnClickListener {

	final ImageLongClickListener owner;
	final PopupWindow popupWindow;
	
	SaveImageClickListener(ImageLongClickListener imageLongClickListener,
			PopupWindow pw) {
		this.owner = imageLongClickListener;
		this.popupWindow = pw;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitle:// 保存图片

			if (owner.adapter.currentView != null) {
				owner.adapter.currentView.setDrawingCacheEnabled(true);
				// The cast requires the page drawable to be a BitmapDrawable; its bitmap is passed
				// to saveBitmap as is.
				owner.adapter.activity.saveBitmap(owner.adapter.activity, ((BitmapDrawable)(owner.adapter.currentView.getDrawable())).getBitmap());
				owner.adapter.currentView.setDrawingCacheEnabled(false);
			}
			break;
		default:
			break;
		}

		popupWindow.dismiss();
	}

}
