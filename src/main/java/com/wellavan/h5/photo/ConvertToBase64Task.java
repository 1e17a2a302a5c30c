/*
 * Runs on the activity thread pool for WqUrlToBase64. It reads a JSON object from the first
 * argument and turns each existing file in its "path" array into an entry with path, name and a
 * data-URI src. It then sends the array through the plugin's shared callback.
 */
package com.wellavan.h5.photo;

import java.io.File;

import org.apache.cordova.CordovaArgs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConvertToBase64Task implements Runnable {
	final WqUrlToBase64 plugin;
	final CordovaArgs args;

	ConvertToBase64Task(WqUrlToBase64 plugin, CordovaArgs args) {
		this.plugin = plugin;
		this.args = args;
	}

	@Override
	public void run() {
		try {
			String json = args.getString(0);
			JSONArray rarr = new JSONArray();
			JSONObject rel = new JSONObject(json);
			if (rel.has("path")) {
				JSONArray fileNameAry = rel
						.getJSONArray("path");
				if (fileNameAry != null
						&& fileNameAry.length() > 0) {
					for (int i = 0; i < fileNameAry
							.length(); i++) {
						String fpath = fileNameAry
								.getString(i);
						String base64Img = "";
						File f = new File(fpath);
						// Missing files are skipped, while a file that fails to compress still
						// gets an entry whose src is only the prefix.
						if (f.exists()) {
							try {
								base64Img = WqUrlToBase64
										.compressImageToBase64(fpath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							JSONObject json2 = new JSONObject();
							json2.put("path", fpath);
							json2.put("name", f.getName());
							json2.put(
									"src",
									"data:image/png;base64,"
											+ base64Img);
							rarr.put(json2);
						}
					}
				}

				// Strips the escaped line breaks that Base64.DEFAULT inserts, then every
				// backslash, before reparsing; without a "path" key nothing is sent at all.
				String rnString = rarr.toString()
						.replace("\\n", "")
						.replace("\\", "");
				plugin.callback.success(new JSONArray(
						rnString));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
