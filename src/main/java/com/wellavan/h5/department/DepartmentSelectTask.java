/*
 * Runs on the activity's thread pool, handed over by WqDepartmentSelect.execute, to open the
 * directory picker for a single department. It registers the plugin with EventCenter, parses an
 * optional JSON object from the first argument for a title and existing members, then fills
 * SelectOptions and starts the picker with a slide transition.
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
 * 部门选择
 */
class DepartmentSelectTask implements Runnable {

	final WqDepartmentSelect select;

	DepartmentSelectTask(WqDepartmentSelect select) {
		this.select = select;
	}

	@Override
	public void run() {
		EventCenter.getInstance().addObserver(select);
		SelectOptions options = new SelectOptions();

		// When there are no arguments, select.title keeps its earlier value, "" on a fresh plugin,
		// so the fallback below supplies the built-in department string.
		if (select.args != null && !select.args.isNull(0)) {
			try {
				String param = select.args.getString(0);
				
				if (!TextUtils.isEmpty(param)) {
					JSONObject jo = new JSONObject(param);
					
					// select.title is set from the input; options.title below uses it, or the
					// built-in department string when it is empty.
					if (jo.has("title"))
						select.title = jo.getString("title");
					else select.title = select.activity.getString(R.string.select_department);
					
					if (jo.has("exitingMembers"))
						options.existingMembers = jo.getString("exitingMembers");
				}
				
			} catch (JSONException e) {
				// Malformed JSON is only logged; the picker still launches with whatever options
				// were set before the failure.
				e.printStackTrace();
			}
		}
		
		Intent intent = new Intent(select.activity, DirectoryDepartmentSelectMultiModeActivity.class);

		options.fromH5 = true;
		options.title = TextUtils.isEmpty(select.title) ? select.activity.getString(R.string.select_department) : select.title;
		// the picker shows its heading from employeeId, as the tracker screens set it
		options.employeeId = options.title;
		options.subTitle = select.activity.getString(R.string.select_department);
		// WqDepartmentSelect.update ignores any ResultEvent whose tag differs from this requestId.
		options.requestTag = select.requestId;
		// One selection at most matches update, which reads only the first entry of selectDepList.
		options.maxCount = 1;
		options.multiSelect = false;

		intent.putExtra("param", options);
		select.activity.startActivity(intent);
		select.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
