/*
 * Handles the buttons of the activity's result dialog by reading and replacing fields on the
 * activity it holds: button1 resets the form for another upload, and button2 closes the screen.
 */
package com.wellavan.lightapp.photo;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.model.PicType;
import com.wellavan.lightapp.photo.model.PhotoUploadParams;

class TakePhotosClickListener implements DialogClickListener{
	final TakePhotosActivity activity;
	TakePhotosClickListener(TakePhotosActivity act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button1:
				activity.resultDialog.dismiss();
				// The type id is saved first because the fresh params object replaces the old one
				// and would otherwise lose it.
				String typeId = activity.uploadParams.picTypeId;
				activity.uploadParams = new PhotoUploadParams();
				activity.uploadParams.picTypeId = typeId;
				activity.adapter.clearPhotos();
				activity.photoGallery.clearImages();							
				// Submit is disabled because the photo list was just cleared.
				activity.submitButton.setEnabled(false);
				activity.remarkView.setText("");
				activity.picTypeView.setContent("");
				activity.picTypeView.setPicType(new PicType());
				activity.adapter.refreshView();
				break;
			case R.id.button2:
				activity.resultDialog.dismiss();
				activity.back();
				break;
			default:break;				
		}			
	}	
}
