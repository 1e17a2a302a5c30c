/*
 * Appends timestamped lines to one of seven log files in PathConstants.xlocDir. Each public writer
 * passes a type number, which writeLog turns into a file name and a backup name. Before each
 * append, a file longer than maxFileSize is renamed to its ".1" backup name and a fresh file is
 * started. Every writer is static synchronized, so writes to any of the logs are serialized on the
 * class, and all I/O errors are silently dropped.
 */
package com.welmerex.gaea.client.util;

import com.welmerex.gaea.client.path.PathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class FileLog {
	/**
	 * 1 * 1024 * 1024 * 2 = 2,097,152 bytes. The check is strictly greater-than.
	 */
	public static long maxFileSize = 1 * 1024 * 1024 * 2L;

	public static String errorLogName = "errorLog.txt";
	public static String errorLogBackupName = "errorLog.txt.1";
	public static String locLogName = "locLog.txt";
	public static String locLogBackupName = "locLog.txt.1";
	public static String immediateLocLogName = "immediatelocLog.txt";
	public static String immediateLocLogBackupName = "immediatelocLog.txt.1";
	public static String xpushLogName = "xpushLog.txt";
	public static String xpushLogBackupName = "xpushLog.txt.1";
	public static String uploadLogName = "uploadLog.txt";
	public static String uploadLogBackupName = "uploadLog.txt.1";
	public static String uploadH5LogName = "uploadH5Log.txt";
	public static String uploadH5LogBackupName = "uploadH5Log.txt.1";
	public static String payLogName = "payLog.txt";
	public static String payLogBackupName = "payLog.txt.1";
	
	/**
	 * The switch in writeLog uses the literals 1 to 7, not these fields, so these values must stay
	 * in step with it.
	 */
	public static int ERROR_LOG_TYPE = 1;
	public static int LOC_LOG_TYPE = 2;
	public static int IMMEDIATE_LOC_LOG_TYPE = 3;
	public static int XPUSH_LOG_TYPE = 4;
	public static int UPLOAD_LOG_TYPE = 5;
	public static int UPLOAD_H5_LOG_TYPE = 6;
	public static int PAY_LOG_TYPE = 7;

	
	public static synchronized void writeErrorLog(String log) {
		writeLog(log,ERROR_LOG_TYPE);
	}
	
	private static void writeLog(String log,int logType){
		String fileName = "";
		String backName = "";
		// An unknown type leaves fileName empty, and the method returns below without writing.
		switch (logType) {
		case 1:
			fileName = errorLogName;
			backName = errorLogBackupName;
			break;
		case 2:
			fileName = locLogName;
			backName = locLogBackupName;
			break;
		case 3:
			fileName = immediateLocLogName;
			backName = immediateLocLogBackupName;
			break;
		case 4:
			fileName = xpushLogName;
			backName = xpushLogBackupName;
			break;
		case 5:
			fileName = uploadLogName;
			backName = uploadLogBackupName;
			break;
		case 6:
			fileName = uploadH5LogName;
			backName = uploadH5LogBackupName;
			break;
		case 7:
			fileName = payLogName;
			backName = payLogBackupName;
			break;

		default:
			break;
		}
		
		if (fileName == null || fileName.length() == 0)
			return;

		File logFile = new File(PathConstants.xlocDir + fileName);
		long fileLength = 0;
		
		if (logFile.exists()) {
			try {
				fileLength = logFile.length(); // 读取logFile文件的大小
				
				// The size is checked before appending, so a file can pass the limit by one entry.
				// For example, a 2,097,150-byte file that gets a 100-byte entry reaches 2,097,250
				// and is rotated on the next call.
				if (fileLength > maxFileSize) {
					File file = new File(PathConstants.xlocDir + backName);
					// The result of renameTo is not checked. If the rename fails, the new File
					// points to the same path, createNewFile returns false, and writing continues
					// into the large file.
					logFile.renameTo(file);
					logFile = new File(PathConstants.xlocDir + fileName); // 创建新的文件
					logFile.createNewFile();
				}
				
			} catch (Exception e) {
			}
		} else {
			try {
				logFile.createNewFile();
			} catch (Exception e) {
			}
		}
		
		try {
			// Opened in append mode, so earlier entries are kept.
			FileOutputStream logFileOutputStream = new FileOutputStream(
					logFile, true);
			try {
			StringBuffer sb = new StringBuffer();
			
			String ti = StringUtils.formatTime(0);
			// Each entry is the formatted time, a colon, the message and CRLF.
			sb.append(ti).append(":");
			sb.append(log).append("\r\n");

			try {
				logFileOutputStream.write(sb.toString().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				logFileOutputStream.write(sb.toString().getBytes());
			}

			} finally {
				// Closing in finally releases the stream even when the write throws.
				logFileOutputStream.close();
			}

		} catch (Exception e) {
		}
	}

	public static synchronized void writeLocLog(String log) {
		writeLog(log,LOC_LOG_TYPE);
	}
	
	public static synchronized void writeImmediateLocLog(String log) {
		writeLog(log,IMMEDIATE_LOC_LOG_TYPE);
	}
	
	public static synchronized void writeXpushLog(String log){
		writeLog(log,XPUSH_LOG_TYPE);
	}
	
	public static synchronized void writeUploadLog(String log){
		writeLog(log,UPLOAD_LOG_TYPE);
	}
	public static synchronized void writeUploadH5Log(String log){
		writeLog(log,UPLOAD_H5_LOG_TYPE);
	}
	public static synchronized void writePayLog(String log){
		writeLog(log,PAY_LOG_TYPE);
	}


	// Names other screens use for writeErrorLog.

	public static void write(String log) {
		// Not synchronized itself; the lock is taken inside writeErrorLog.
		writeErrorLog(log);
	}

	public static void e(String log) {
		writeErrorLog(log);
	}
}
