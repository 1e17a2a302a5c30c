/*
 * Handles the two buttons of the activity's tipDialog. button1 resets the photo form for another
 * shot: it keeps only the current acId, clears photos, remark and type, relocates and disables
 * submit until new input. button2 closes the dialog and leaves through back().
 */
package com.wellavan.lightapp.photo;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.photo2.SelectItem;
import com.wellavan.lightapp.photo.model.PhotoData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TakePhotosDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final TakePhotosActivity activity;

	TakePhotosDialogListener(TakePhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button1:
				//再次拍摄
				activity.tipDialog.dismiss();
				// The acId is carried into the fresh PhotoData, so the next shot keeps the same
				// acId while every other field starts empty.
				String acId = activity.uploadData.acId;
				activity.uploadData = new PhotoData();
				activity.uploadData.acId = acId;
				activity.previewView.clearPhotos();
				activity.locationView.relocate();
				activity.submitView.setEnabled(false);
				activity.remarkEdit.setText("");
				activity.photoTypeView.setContent("");
				activity.photoTypeView.setPicType(new SelectItem());
				activity.previewView.resetView();
				
				// The preview gets a new id from the current time of day to the millisecond, e.g.
				// 14:05:09.123 gives "140509123".
				activity.previewView.setViewId(new SimpleDateFormat("HHmmssSSS", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
				break;
			case R.id.button2:
				//取消
				activity.tipDialog.dismiss();
				activity.back();
				break;
		}
	}
}
