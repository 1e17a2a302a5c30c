/*
 * Handles taps in a folder listing: a type "1" item opens that folder, and a type "2" item is
 * opened from a local copy or fetched. With the DM_OPS bit set, a matching copy in the download
 * folder is opened; otherwise the detail screen is shown. Without that bit, a matching cached copy
 * is opened. If there is no cached copy and the device is offline, the error dialog appears; if it
 * is online, a small file or any file on Wi-Fi downloads at once, and larger files ask first.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.login.mainview.LoginConfig;

class SubFolderItemClickListener implements AdapterView.OnItemClickListener {
    final DocManagerSubFolderActivity activity;
    SubFolderItemClickListener(DocManagerSubFolderActivity activity) {
    	this.activity = activity;
    	
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.files != null && activity.files.size() > 0
				&& position >= 0 && position < activity.files.size()){
			DMTab item = activity.files.get(position);
			// Only types "1" and "2" are handled; a tap on any other item does nothing.
			if ("1".equals(item.getType())) {
				activity.folderName = item.getName();
				activity.selfId = item.getSelfId();
				// The parent id is taken from the tapped folder's own father id before its
				// contents load.
				activity.currentParentId = item.getFatherId();
				activity.loadFolder(activity.selfId);
			} else if ("2".equals(item.getType())) {
				if (DocManagerUtils.isOpsEnabled()) {
					if (DocManagerUtils.isDownloaded(item.getName(), StringUtils.parseInt(item.getFileSize(), 0)
							,item.getSelfId())) {
						String filePath = null;
						filePath = GlobalSettings.getInstance().getAppRootDir() +
								"data/dmdownload/" + LoginConfig.getInstance()
								.getPersonUserId(ExmobiApp.getInstance())+"/";
								
						filePath += item.getSelfId() + "_FILEID_" + item.getName();
						FileUtil.openFile(activity, filePath);
					} else {
						activity.openFileDetail(item);
					}
				} else {
					if (DocManagerUtils.isCached(item.getName(), StringUtils.parseInt(item.getFileSize(), 0)
							,item.getSelfId())) {
						String filePath = null;
						filePath = DocManagerUtils.CACHE_DIR +
								LoginConfig.getInstance()
										.getPersonUserId(ExmobiApp.getInstance())+"/";
								
						filePath += item.getSelfId() + "_FILEID_" + item.getName();
						FileUtil.openFile(activity, filePath);
					} else {
						if (!NetworkUtil.isNetworkConnected(activity)) {
							activity.showOnlineError();
						} else if (StringUtils.parseInt(item.getFileSize(), 0) <= DocManagerUtils.maxCacheSize 
								|| NetworkUtil.isWifiConnected(activity)) {
							activity.downloadFile(item);
						} else {
							// For example, an 8 MB file (8388608 bytes) on mobile data exceeds the
							// 5242880-byte limit and ends up here.
							activity.confirmLargeFileDownload(item);
						}
					}
				}
			}
		}
	}
 }
