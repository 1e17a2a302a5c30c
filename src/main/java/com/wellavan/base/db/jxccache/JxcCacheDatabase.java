package com.wellavan.base.db.jxccache;

import android.content.Context;

/**
 * The cart file jxccache.db as the settings screen handles it when it clears the cache: its
 * path, and closing the file JxcCacheManager keeps open.
 */
public class JxcCacheDatabase {
	/** The path of the file; the same as JxcCacheManager.dbPath. */
	public static String dbPath = JxcCacheManager.dbPath;

	private final Context context;

	private JxcCacheDatabase(Context context) {
		this.context = context.getApplicationContext();
	}

	public static JxcCacheDatabase getInstance(Context context) {
		return new JxcCacheDatabase(context);
	}

	/** Closes the file JxcCacheManager keeps open; the next JxcCacheManager call opens it again. */
	public void close() {
		JxcCacheManager.getInstance(context).close();
	}
}
