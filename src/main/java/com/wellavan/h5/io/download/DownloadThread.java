/*
 * Runs a download on its own thread and retries once when the first attempt does not return an
 * enabled Result. The retry's accept flag is the first result's success field, which
 * DownloadHelper sets to true only after a timeout or unknown-host failure. Progress and
 * completion reach the caller through the handler given to the constructor.
 */
package com.wellavan.h5.io.download;

import android.os.Handler;

public class DownloadThread extends Thread {

	private DownloadRequest request;

	private Result result;

	private Handler handler;

	public DownloadThread(Handler handler, DownloadRequest req) {
		this.handler = handler;
		this.request = req;
	}

	
	private void notifyResult(boolean success) {
		
		
	}
	
	@Override
	public void run() {
		try {
			// 第一次下载,accept=false
			result = DownloadHelper.download(this.request, false, handler);
			if (result != null && result.isEnabled()) {
				// 成功
				this.notifyResult(true);
			} else {
				// 再试一次
				result = DownloadHelper.download(this.request, (result != null ? result.success
						: false), handler);
				if (result != null && result.isEnabled()) {
					this.notifyResult(true);
				} else {
					this.notifyResult(false);
				}
			}

		} catch (Exception e) {
			this.notifyResult(false);
		}

	}

}
