/*
 * Download request for one file: it always uses command code 1, and its label, taken from
 * FileInfo.title, is what DownloadHelper uses as the URL.
 */
package com.wellavan.h5.io.download.request;

import com.wellavan.h5.io.download.DownloadRequest;
import com.wellavan.h5.io.model.FileInfo;

public class FileRequest extends DownloadRequest {
	
	public FileInfo fileInfo;

	public FileRequest(FileInfo fileInfo) {
		super(1);
		this.fileInfo = fileInfo;
		this.label = this.fileInfo.title;
	}

	
}
