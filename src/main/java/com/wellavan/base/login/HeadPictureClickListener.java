/*
 * Opens CameraPreviewActivity on the stored profile picture when the head image is clicked,
 * passing a one-entry photo list built from the saved path.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.CameraPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class HeadPictureClickListener implements View.OnClickListener{
	
	LoginMainActivity activity;
	
	HeadPictureClickListener(LoginMainActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
    	Intent cameraPreviewIntent = new Intent(activity,CameraPreviewActivity.class);
    	String picFilePath = AppHelper.getString2(activity, "cuslogin_mydata_data_pic", "");
    	// Removes every "_small" from the path, so "/pics/head_small.jpg" becomes "/pics/head.jpg"
    	// and the preview gets the larger file name.
    	picFilePath = picFilePath.replace("_small", "");
    	ArrayList<Map<String, String>> photoList = new ArrayList<Map<String, String>>();
    	HashMap<String,String> photoInfo = new HashMap<String,String>();
    	photoInfo.put("image_id", "0");
    	photoInfo.put("path", picFilePath);
    	photoList.add(photoInfo);
    	// The extras mark the source as person_head and start the preview at index 0, the only
    	// entry in the list.
    	cameraPreviewIntent.putExtra("from", "person_head");
    	cameraPreviewIntent.putExtra("position", 0);
    	cameraPreviewIntent.putExtra("photolist", photoList);
    	activity.startActivity(cameraPreviewIntent);
    	// Called right after startActivity so the slide animation applies to this launch.
    	activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		
	}

}
