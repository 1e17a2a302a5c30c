/*
 * Handles taps in the My Downloads list using the activity's fileInfos and downloadDir. A file
 * that DocManagerUtils.isDownloaded confirms opens directly from <downloadDir><id>_FILEID_<name>;
 * every other row opens the file detail screen.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;

class MyDownloadItemClickListener implements OnItemClickListener {
	final DocManagerMyDownloadActivity activity;
	
	MyDownloadItemClickListener(DocManagerMyDownloadActivity doc_manager_my_download_activity) {
		activity = doc_manager_my_download_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps at positions outside fileInfos are ignored.
		if (activity.fileInfos != null && activity.fileInfos.size() > 0
				&& activity.fileInfos.size() > position) {

			// The size string is parsed with 0 as the fallback, the same way loadDownloads checks
			// records.
			if (DocManagerUtils.isDownloaded(activity.fileInfos.get(position).getName(),
					StringUtils.parseIntOrDefault(activity.fileInfos.get(position).getFileSize(), 0), activity.fileInfos.get(position).getSelfId())) {
				String filePath = activity.downloadDir
						+ activity.fileInfos.get(position).getSelfId() + "_FILEID_"
						+ activity.fileInfos.get(position).getName();

				// 文件已下载，直接打开
				FileUtil.openFile(activity, filePath);
			} else {

				activity.openFileDetail(activity.fileInfos.get(position));
			}

		}
	}
}
