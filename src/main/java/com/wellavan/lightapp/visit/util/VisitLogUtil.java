package com.wellavan.lightapp.visit.util;

/**
 * 拜访表单缓存日志（与上传日志同一文件）。
 */
public class VisitLogUtil {

	public static void log(String text) {
		UploadLogger.log(text);
	}
}
