/*
 * Handles both buttons of the submit-failure dialog on the summary screen. Either one saves the
 * summary for offline submission, posts a "reinit_activity" event with the summary text, images
 * and picture path, then goes back. button2 also sets RESULT_OK with jump_sendqueue true on the
 * activity's intent.
 */
package com.wellavan.lightapp.dms.chepu;

import android.app.Activity;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChepuSummaryConfirmClickListener implements ConfirmDialog.ConfirmDialogListener{

	final ChepuSummaryActivity activity;
	
	ChepuSummaryConfirmClickListener(ChepuSummaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
		case R.id.button2:
			activity.submitFailDialog.dismiss();
			activity.saveSubmitOffline();
			// 通知浏览列表刷新
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("type", ModuleType.Module.SUMMARY);
			map2.put("summary", activity.contentView.getContent().toString());
			map2.put("imgs", activity.photoPreview.getImages());
			map2.put("pic_path", activity.summaryPictures);
			List<Class<?>> activityList2 = new ArrayList<Class<?>>();
			activityList2.add(ChepuProcessSelectActivity.class);
			// The event is addressed only to ChepuProcessSelectActivity, through the class list.
			// Its map has the same keys as the one the save handler posts on success.
			EventCenter.getInstance().postEvent("reinit_activity",
					map2, activityList2);
			
			// setResult is called before back(), so the flag is in place when the screen closes.
			if (v.getId() == R.id.button2) {
				// 返回时要求跳转到发送队列
				activity.setResult(
						Activity.RESULT_OK,
						activity.getIntent().putExtra("jump_sendqueue",
								true));
			}
			activity.back();
			break;

		default:
			break;
		}
	}

}
