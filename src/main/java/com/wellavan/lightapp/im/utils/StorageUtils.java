package com.wellavan.lightapp.im.utils;

import android.os.Environment;

/**
 * 存储卡工具: whether external storage is there to write chat pictures and voice clips to.
 */
public class StorageUtils {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
