package com.wellavan.lightapp.visit.util;

import com.welmerex.gaea.client.util.FileLog;

/**
 * 拜访表单后台上传日志，写入上传日志文件。
 */
public class UploadLogger {

	public static void log(String text) {
		FileLog.writeUploadLog(text);
	}

	public static void writeLog(String text) {
		log(text);
	}
}
