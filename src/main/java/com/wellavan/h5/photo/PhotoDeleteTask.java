package com.wellavan.h5.photo;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoDeleteTask implements Runnable {
	final WqPhotoDelete photoDelete;

	PhotoDeleteTask(WqPhotoDelete photodelete) {
		photoDelete = photodelete;
	}

	@Override
	public void run() {
		try {
			photoDelete.selectedPath = photoDelete.args.getString(0);
			if ( !TextUtils.isEmpty(photoDelete.selectedPath) ){
			    JSONObject obj = new JSONObject(photoDelete.selectedPath);
			    if(obj.has("path")){
                    String path = obj.getString("path");
			        File delFile = new File(path);
			        if(delFile.exists()){
			            delFile.delete();
			        }
			    }
			}
		}catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}

	}
}
