package com.wellavan.base.login.mainview;

import android.content.Context;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.StringUtils;

import java.io.File;

/**
 * The image cache on the phone: a picture fetched from a URL is kept in the image cache folder
 * under the hash of the URL (the same name the picture views copy uploads to).
 */
public class FileCacheManager {

	private static FileCacheManager instance;

	private FileCacheManager() {
	}

	public static synchronized FileCacheManager getInstance() {
		if (instance == null) {
			instance = new FileCacheManager();
		}
		return instance;
	}

	/** The cached file of the URL, or "" when it is not in the cache. */
	public String getCachedPath(Context context, String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		File file = new File(PathConstants.imageCacheDir + StringUtils.hashName(url));
		return file.exists() ? file.getAbsolutePath() : "";
	}
}
