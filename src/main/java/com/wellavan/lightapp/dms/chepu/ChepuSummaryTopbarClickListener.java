/*
 * Routes the summary screen's top bar clicks. The left image goes back and the right text submits
 * the summary; other views are ignored.
 */
package com.wellavan.lightapp.dms.chepu;

import android.view.View;

import com.welmerex.wellavan.client.R;

// 顶部菜单点击监听
class ChepuSummaryTopbarClickListener implements View.OnClickListener{

	final ChepuSummaryActivity activity;
	
	ChepuSummaryTopbarClickListener(ChepuSummaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left: // 返回
			activity.back();
			break;

		case R.id.visit_topbar_tv_right: // 提交
			activity.submitSummary();
			break;


		default:
			break;
		}
	}

}
