/*
 * Runs on a worker thread to open the directory picker in multi-select mode for a web page. It
 * registers the plugin object with EventCenter, reads an optional JSON string from the first
 * argument for existing members, and sends a SelectOptions bundle under the "param" extra.
 */
package com.wellavan.h5.department;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 部门多选
 */
class DepartmentSelectMoreTask implements Runnable {

	final WqDepartmentSelectMore selectMore;

	DepartmentSelectMoreTask(WqDepartmentSelectMore selectMore) {
		this.selectMore = selectMore;
	}

	@Override
	public void run() {
		// Registration comes before startActivity, so the observer is in place before the picker
		// can post any event.
		EventCenter.getInstance().addObserver(selectMore);
		SelectOptions options = new SelectOptions();

		// With no arguments, or a JSON null first argument, parsing is skipped and the picker
		// opens with default options; malformed JSON is only logged at the catch below, and the
		// picker still opens.
		if (selectMore.args != null && !selectMore.args.isNull(0)) {
			try {
				String param = selectMore.args.getString(0);
				
				
				if (!TextUtils.isEmpty(param)) {
					JSONObject jo = new JSONObject(param);
					
					if (jo.has("exitingMembers"))
						options.existingMembers = jo.getString("exitingMembers");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Intent intent = new Intent(selectMore.activity, DirectoryDepartmentSelectMultiModeActivity.class);

		// The plugin's requestId goes out as requestTag so that the result can be matched to this
		// request.
		options.requestTag = selectMore.requestId;
		options.multiSelect = true;
		options.fromH5 = true;
		intent.putExtra("param", options);
		selectMore.activity.startActivity(intent);
		selectMore.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
