/*
 * Handles a tap on a search result. A downloaded copy with the expected size is opened directly;
 * otherwise the file's detail screen is opened.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
final DocManagerSearchActivity activity;
    SearchItemClickListener(DocManagerSearchActivity activity) {
 	    this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap beyond the results list is ignored.
		if(activity.results != null && activity.results.size() > 0 && activity.results.size() > position){
			// isDownloaded also deletes a copy whose length differs from the recorded size, so
			// such a result opens its detail screen instead.
			if (DocManagerUtils.isDownloaded(activity.results.get(position).getName(), StringUtils.parseInt(activity.results.get(position).getFileSize(), 0)
					,activity.results.get(position).getSelfId())) {
				String filePath = null;
				filePath = GlobalSettings.getInstance().getAppRootDir() +
						"data/dmdownload/" + LoginConfig.getInstance()
						.getPersonUserId(ExmobiApp.getInstance())+"/";
						
				// This is the same per-user path and selfId + "_FILEID_" + name pattern that
				// isDownloaded checked.
				filePath += activity.results.get(position).getSelfId() + "_FILEID_" + activity.results.get(position).getName();
				FileUtil.openFile(activity, filePath);
			} else {
				activity.openFileDetail(activity.results.get(position));
			}
		}
	}
 }
