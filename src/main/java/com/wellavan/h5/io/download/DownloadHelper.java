/*
 * Downloads one file over HTTP into the H5 temp folder and reports the outcome through an Android
 * Handler. download builds the target path from the request's FileInfo and streams the response in
 * 4 KB chunks. On success or on a caught failure it builds a Result through createResult and posts
 * it to the handler, if one is given, under the request code. It then returns that same Result
 * with its position set from the request level.
 */
package com.wellavan.h5.io.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.h5.io.download.request.FileRequest;
import com.wellavan.h5.io.model.FileInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.cordova.WqCordovaActivity;

public class DownloadHelper {

	/**
	 * Maps a request code to a new Result. Code 1, which FileRequest always uses, yields a Result
	 * built with 101; any other code yields null.
	 */
	public static Result createResult(DownloadRequest resource) {

		Result result = null;

		switch (resource.getCode()) {

		// 文件下载
		case 1:

			result = new Result(101);
			break;

		default:
			break;

		}

		return result;
	}

	/**
	 * Streams the file into the H5 temp folder, posting progress under what FILEDOWN_PROGRESS_UPDATE and then one
	 * result under the request code.
	 */
	public static Result download(DownloadRequest req, boolean accept, Handler handler) {
		ExmobiApp application = ExmobiApp.getInstance();
		Context ctx = application.getApplicationContext();
		Result ret = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			String url = req.getLabel();
			FileInfo finfo = ((FileRequest)req).fileInfo;
			int totalSize = finfo.totalSize;
			String h5Dir = PathConstants.h5TempDir + "/";
			File folder = new File(h5Dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			String downLoadPath = h5Dir + finfo.fileName;
			File downLoadFile = new File(downLoadPath);
			// Both paths are made canonical, so a fileName with .. segments or symlinks is judged
			// by where it really points. For example, a fileName of ../x resolves to the folder's
			// parent and fails the prefix test before any network call. The trailing separator
			// stops a sibling folder whose name merely starts with the temp folder's name from
			// passing.
			String baseDir = folder.getCanonicalPath() + File.separator;
			if (!downLoadFile.getCanonicalPath().startsWith(baseDir)) {
				throw new IOException("Invalid file name: " + finfo.fileName);
			}
			input = HttpUtils.getStream(url, null);
			output = new FileOutputStream(downLoadFile,
					false);
			byte[] buffer = new byte[4096];
			int total = 0;
			int length = 0;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
				total += length;
				Message msg = new Message();
				// 下载进度
				msg.what = WqCordovaActivity.FILEDOWN_PROGRESS_UPDATE;
				Bundle bundle = new Bundle();
				bundle.putString("fileName", finfo.fileName);
				// The long product keeps large files from overflowing int arithmetic. For example,
				// 2,048 bytes received of 8,192 total gives 2048*100/8192 = 25.
				msg.arg1 = (int) (total * 100L / totalSize);
				msg.setData(bundle);
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			// Closing here finishes the file before the success result is posted; closeQuietly in
			// finally covers the paths where an exception skips these lines.
			output.close();
			input.close();
			ret = createResult(req);
			ret.setEnabled(ret.accepts(downLoadPath));
			ret.message = ctx.getString(R.string.download_success);
			ret.filePath = downLoadPath;
			Message msg = new Message();
			msg.what = req.getCode();
			ret.setEnabled(true);
			msg.obj = ret;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("H5IO超时异常="
					+ e.getMessage() + " cmdtype:" + req.getCode());
			ret = createResult(req);
			ret.setEnabled(false);
			ret.success = true;
			ret.message = ctx
					.getString(R.string.download_fail_overtime);
			Message msg = new Message();
			msg.what = req.getCode();
			msg.obj = ret;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("H5IO域名异常="
					+ e.getMessage() + " cmdtype:" + req.getCode());
			ret = createResult(req);
			ret.setEnabled(false);
			ret.success = true;
			ret.message = ctx
					.getString(R.string.download_fail_communication_netfail);
			Message msg = new Message();
			msg.what = req.getCode();
			msg.obj = ret;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			FileLog.writeErrorLog("H5IO通信异常="
					+ e.getMessage() + " cmdtype:" + req.getCode());
			ret = createResult(req);
			ret.setEnabled(false);
			ret.message = ctx.getString(R.string.download_fail_communication_exception);
			Message msg = new Message();
			msg.what = req.getCode();
			msg.obj = ret;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} finally {
			// The finally block runs on every path; closeQuietly skips a stream that was never
			// opened and is still null.
			closeQuietly(output);
			closeQuietly(input);
		}
		ret.setPosition(req.getLevel());
		return ret;
	}

	/**
	 * Close errors are swallowed so that cleanup in finally never replaces the result already
	 * decided.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

}
