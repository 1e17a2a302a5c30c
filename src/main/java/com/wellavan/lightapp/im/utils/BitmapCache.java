package com.wellavan.lightapp.im.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片缓存: decoded chat pictures by path, at most an eighth of the app's memory; the least
 * recently used go first.
 */
public class BitmapCache {
	private static BitmapCache instance;
	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String path) {
		return path == null ? null : cache.get(path);
	}

	/** A null path or picture is not kept. */
	public void putBitmap(String path, Bitmap bitmap) {
		if (path != null && bitmap != null) {
			cache.put(path, bitmap);
		}
	}
}
