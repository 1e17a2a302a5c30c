/*
 * Builds the photo list for CameraPreviewActivity from the preview plugin's JSON arguments, hands
 * it over through the static H5Resources.entries, starts the activity and reports success. It
 * reads argsJson and fills currentIndex, currentPath and photos on the shared WqPhotoPreview.
 */
package com.wellavan.h5.photo;

import android.content.Intent;
import android.text.TextUtils;

import com.wellavan.h5.H5Resources;
import com.wellavan.h5.photo.acty.CameraPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoPreviewTask implements Runnable {
	final WqPhotoPreview preview;

	PhotoPreviewTask(WqPhotoPreview preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		// An empty argument string does nothing at all, and no callback is sent.
		if (!TextUtils.isEmpty(preview.argsJson)) {
			try {
				JSONObject jsonObj = new JSONObject(
						preview.argsJson);
				preview.currentIndex = jsonObj
						.has("position") ? jsonObj
						.getInt("position") : 0;
				// The "page_title" value, not a path, lands in currentPath and later becomes the
				// "title" extra.
				preview.currentPath = jsonObj
						.has("page_title") ? jsonObj
						.getString("page_title") : "";

				if (jsonObj.has("photos")) {
					String photosJson = jsonObj
							.getString("photos");
					JSONArray photos = new JSONArray(
							photosJson);
					if (photos != null
							&& photos.length() > 0) {
						// Each map is appended to the photos list already held by the preview.
						for (int i = 0; i < photos
								.length(); i++) {
							JSONObject body = photos
									.getJSONObject(i);

							HashMap<String, String> map = new HashMap<String, String>();

							String src = "";
							if (body.has("src")) {
								src = body.getString("src");
							}

							String path = "";
							if (body.has("path")) {
								path = body.getString("path");
							}

							String id = "";
							if (body.has("id")) {
								id = body.getString("id");
							}

							String img_title = "";
							if (body.has("img_title")) {
								img_title = body
										.getString("img_title");
							}

							String img_message = "";
							if (body.has("img_message")) {
								img_message = body
										.getString("img_message");
							}

							String title = "";
							if (body.has("title")) {
								title = body
										.getString("title");
							}

							map.put("title", title);
							// src wins over path: {"src":"a.jpg","path":"b.jpg"} yields path
							// "a.jpg"; missing keys become empty strings.
							if (!TextUtils.isEmpty(src)) {
								map.put("path", src);
							} else {
								map.put("path", path);
							}
							map.put("id", id);
							map.put("img_title", img_title);
							map.put("img_message",
									img_message);

							preview.photos.add(map);
						}
					}
				} else {
					preview.photos = new ArrayList<HashMap<String, String>>();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// Reached even after a JSON error, so the preview opens with whatever was parsed
			// before it.
			Intent i = new Intent(preview.activity,
					CameraPreviewActivity.class);
			i.putExtra("position",
					preview.currentIndex);
			i.putExtra("title", preview.currentPath);
			// Must be set before startActivity, since the entries travel through a static field
			// instead of the intent.
			H5Resources.entries = preview.photos;
			preview.activity.startActivity(i);
			preview.callback.success();
		}
	}
}
