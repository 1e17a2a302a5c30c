/*
 * Stores draft strings and other values in one private SharedPreferences file through a lazily
 * created singleton. getDraft returns an empty string for an id with nothing saved, and each write
 * commits at once.
 */
package com.wellavan.lightapp.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Draft text is stored in the private prefs file "wellavan_im_draft" under the application
 * context.
 */
public class DraftStore {
	private static DraftStore instance;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	public DraftStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				"wellavan_im_draft", Context.MODE_PRIVATE);
	}

	public static DraftStore getInstance(Context context) {
		if (instance == null) {
			instance = new DraftStore(context);
		}

		// This runs on every call, not only the first, so the editor used by clear, saveLong and
		// saveString is set only once getInstance has been called.
		editor = prefs.edit();
		return instance;
	}

	public String getDraft(String id) {
		return prefs.getString(id, "");
	}

	public void clear() {
		editor.clear().commit();
	}

	public void saveLong(String key, long value) {
		editor.putLong(key, value).commit();
	}

	public void saveString(String key, String value) {
		editor.putString(key, value).commit();
	}
}
