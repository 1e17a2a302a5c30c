/*
 * Decides what a tap on the document main list does. Folders (type "1") open a sub-folder screen,
 * and files (type "2") follow one of two paths chosen by DocManagerUtils.isOpsEnabled. When it is
 * on, a file already in the per-user download folder opens at once and any other file goes to the
 * detail screen. When it is off, a cached copy opens at once; otherwise the network state and file
 * size decide between the offline error, the large-file warning and an immediate download.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.login.mainview.LoginConfig;

/**
 * 主页列表——条目点击事件
 */
class MainItemClickListener implements OnItemClickListener {
	final DocManagerMainActivity activity;

	MainItemClickListener(DocManagerMainActivity doc_manager_main_activity) {
		activity = doc_manager_main_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taps outside fileList are ignored; for example, with 3 rows, position 3 does nothing.
		if (activity.fileList != null && activity.fileList.size() > 0
				&& activity.fileList.size() > position) {
			DMTab info = activity.fileList.get(position);
			if ("1".equals(info.getType())) {

				activity.openSubFolder(info);
			} else if ("2".equals(info.getType())) {

				if (DocManagerUtils.isOpsEnabled()) {
					// 判断文件是否存在，存在则直接打开
					if (DocManagerUtils.isDownloaded(info.getName(),
							StringUtils.parseIntOrDefault(info.getFileSize(), 0), info.getSelfId())) {

						// Same path that DocumentDownloadTask writes: <root>data/dmdownload/<user
						// id>/<id>_FILEID_<name>.
						String downloadDir = GlobalSettings.getInstance()
								.getAppRootDir()
								+ "data/dmdownload/"
								+ LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()) + "/";

						String filePath = downloadDir + info.getSelfId()
								+ "_FILEID_" + info.getName();

						// 直接打开文件
						FileUtil.openFile(activity, filePath);

					} else {

						activity.openFileDetail(info);
					}

				} else {
					// 判断缓存文件是否存在，存在则直接打开
					if (DocManagerUtils.isCached(info.getName(),
							StringUtils.parseIntOrDefault(info.getFileSize(), 0), info.getSelfId())) {

						// Cached copies follow the same per-user and <id>_FILEID_<name> naming,
						// but under CACHE_DIR.
						String downloadDir = DocManagerUtils.CACHE_DIR
								+ LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance())
								+ "/";

						String filePath = downloadDir + info.getSelfId()
								+ "_FILEID_" + info.getName();

						// 直接打开文件
						FileUtil.openFile(activity, filePath);

					} else
					// 判断网络状态，是否联网
					if (!NetworkUtil.isNetworkConnected(activity)) {
						// With no network, shows the error. Otherwise a file above maxCacheSize on
						// a connection other than Wi-Fi gets a warning first, with an unparsable
						// size counting as 0, and every other file downloads at once.
						activity.showOnlineErrorDialog();
					} else if (StringUtils.parseIntOrDefault(info.getFileSize(), 0) > DocManagerUtils.maxCacheSize
							&& !NetworkUtil.isWifiConnected(activity)) {
						// 文件超过大小限制且不是WIFI状态，提示警告
						activity.showLargeFileDialog(info);
					} else {

						activity.startDownload(info);
					}

				}
			}
		}
	}
}
