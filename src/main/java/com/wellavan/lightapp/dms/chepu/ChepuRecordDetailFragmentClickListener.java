/*
 * Opens the activity's comment dialog for the tapped comment item. The item object is handed to
 * the dialog, which is shown through the fragment manager of the activity's context under the tag
 * "custom".
 */
package com.wellavan.lightapp.dms.chepu;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;

// Fragment监听点击
class ChepuRecordDetailFragmentClickListener implements CommentListAdapter.OnItemClickListener{

	final ChepuRecordDetailActivity activity;
	
	ChepuRecordDetailFragmentClickListener(
			ChepuRecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v, Object object) {
		// The cast requires activity.context to be an Activity instance.
		FragmentManager fgManager = ((Activity)activity.context).getFragmentManager();
		activity.commentDialog.setData(object);
		activity.commentDialog.show(fgManager, "custom");
	}

}
