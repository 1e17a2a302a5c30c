/*
 * Deletes a local file named by a JSON argument: run stores the first entry of the owner's args in
 * pendingPath, parses it as a JSON object and removes the file at its "path" key if it exists.
 */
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
			photoDelete.pendingPath = photoDelete.args.getString(0);
			if ( !TextUtils.isEmpty(photoDelete.pendingPath) ){
			    JSONObject obj = new JSONObject(photoDelete.pendingPath);
			    if(obj.has("path")){
                    String path = obj.getString("path");
			        File delFile = new File(path);
			        if(delFile.exists()){
			            delFile.delete();
			        }
			    }
			}
		}catch (JSONException jsonexception) {
			// A parse failure is only printed, and no file is deleted.
			jsonexception.printStackTrace();
		}

	}
}
