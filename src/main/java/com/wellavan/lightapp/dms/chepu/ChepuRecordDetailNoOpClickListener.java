/*
 * Long presses on comment items reach this listener and are ignored, so the comment list has no
 * long-press action.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;

// Fragment监听长点击
class ChepuRecordDetailNoOpClickListener implements CommentListAdapter.OnItemLongClickListener{

	final ChepuRecordDetailActivity activity;
	
	ChepuRecordDetailNoOpClickListener(
			ChepuRecordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLongClick(View v) {
		// 长按不做处理
		
	}

}
