/*
 * Appends timestamped lines to xlocLog_sys.txt in the xloc folder of the project files directory,
 * rotating the file once it passes 2 MB. The method is synchronized on the class, so concurrent
 * callers write one line at a time.
 */
package com.welmerex.xloc.location;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class XlocLogger {
	public synchronized static void writeLog(String content) {
		FileOutputStream fw = null;
		String path = GlobalSettings.getInstance().getProjectFilesDir() + "/xloc/";
		String fileName = "xlocLog_sys.txt";
		File f = new File(path + fileName);
		if (f != null && f.exists()) {
			try {
				// Above 2,097,152 bytes the current file is renamed to xlocLog_sys.txt.1 and a new
				// empty file takes its name. Only that one backup name is used.
				if (f.length() > 1024 * 1024 * 2) {    // 这里是2M存储大小
					f.renameTo(new File(path + fileName + ".1"));// backup log file
					f = new File(path + fileName);
					f.createNewFile();
				}
			} catch (Exception ex) {
			}

		} else {
			try {
				f.createNewFile();
			} catch (Exception ex) {
			}
		}

		try {
			fw = new FileOutputStream(f, true);
			
			StringBuffer buffer = new StringBuffer();
			buffer.append(StringUtils.formatDateTime(0L)).append(": ")
			.append(content).append("\r\n");
			
			try {
				// Encodes as UTF-8 and falls back to the platform default. Errors while creating,
				// opening or writing the file are swallowed.
				fw.write(buffer.toString().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				fw.write(buffer.toString().getBytes());
			}
			fw.close();
		} catch (Exception ex) {
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception ex) {
				}
			}
		}
	}
}
