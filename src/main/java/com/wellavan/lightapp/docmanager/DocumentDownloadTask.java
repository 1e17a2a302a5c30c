/*
 * Downloads one document for DocManagerFileDetailActivity on whatever thread runs this Runnable.
 * The file is written as <fileId>_FILEID_<fileName> in the per-user download folder. It reads the
 * activity's fileId, fileName, fileSrc and fileSizeBytes, shares the downloading and
 * sizeWarningAccepted flags with it, and posts progress through its handler. Copying ends at end
 * of stream or when sizeWarningAccepted becomes true, and recordDownload gets the byte count on
 * success and on failure.
 */
package com.wellavan.lightapp.docmanager;

import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DocumentDownloadTask implements Runnable {
	final DocManagerFileDetailActivity activity;

	DocumentDownloadTask(DocManagerFileDetailActivity doc_manager_file_detail_activity) {
		activity = doc_manager_file_detail_activity;
	}

	@Override
	public void run() {
		InputStream ins = null;
		FileOutputStream fos = null;
		int size = 0;
		try {
			String downloadDir = GlobalSettings.getInstance()
					.getAppRootDir()
					+ "data/dmdownload/" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()) + "/";
			File dDir = new File(downloadDir);

			// 如果不存在就创建
			if (!dDir.exists()) {
				dDir.mkdirs();
			}

			String filePath = downloadDir + activity.fileId + "_FILEID_" + activity.fileName;

			activity.downloading = true;
			// Reset before the copy loop; FileDetailDialogListener sets it to true to stop the
			// copy.
			activity.sizeWarningAccepted = false;

			File outFile = new File(filePath);
			// The resolved path must lie inside the download folder. A name whose "..", or
			// separators, lead outside it fails here, before any network request.
			if (!outFile.getCanonicalPath().startsWith(dDir.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid file name: " + activity.fileName);
			}

			ins = HttpUtils.getStream(activity.fileSrc, null);
			fos = new FileOutputStream(outFile, false);
			int len = 0;
			byte[] buf = new byte[4096];
			// The flag is checked after each read of up to 4096 bytes, so the chunk read after a
			// stop request is not written.
			while ((len = ins.read(buf)) != -1 && !activity.sizeWarningAccepted) {
				fos.write(buf, 0, len);
				size += len;
				// 发送下载进度（百分比）
				Message m = activity.handler.obtainMessage();
				m.what = 1;
				// Multiplying by 100L makes the arithmetic long, so large sizes do not overflow
				// int. For example, 2,048,000 of 4,096,000 bytes gives 50.
				m.arg1 = (int) (size * 100L / activity.fileSizeBytes);
				activity.handler.sendMessage(m);
			}

			fos.close();
			ins.close();

			// Records the full count on success; the catch below records the bytes written before
			// the failure.
			activity.recordDownload((int) size);
		} catch (Exception e) {
			activity.recordDownload(size);
			e.printStackTrace();
		}finally{
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ins != null){
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
