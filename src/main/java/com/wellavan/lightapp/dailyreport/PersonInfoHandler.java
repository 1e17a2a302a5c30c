package com.wellavan.lightapp.dailyreport;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.dailyreport.request.AttentionResponse;
import com.wellavan.lightapp.dailyreport.request.AttentionStatusResponse;
import com.wellavan.lightapp.dailyreport.request.StatusActionResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 个人主页的应答：12 关注/取消关注，14 报告列表，16 关注状态（msg.what 为请求的 cmdType）。
 */
class PersonInfoHandler extends Handler {

	final NewPersonInfoActivity activity;

	PersonInfoHandler(NewPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 != 2001 || msg.obj == null) {
			return;
		}
		switch (msg.what) {
			case 12: {
				StatusActionResponse resp = (StatusActionResponse) msg.obj;
				if ("1".equals(resp.code)) {
					activity.dataChanged = true;
					activity.showAttention(!activity.attention);
				} else if (resp.message != null && resp.message.length() > 0) {
					CustomToast.showToast(activity, resp.message);
				}
				break;
			}
			case 14: {
				AttentionResponse resp = (AttentionResponse) msg.obj;
				if ("1".equals(resp.code)) {
					activity.setReports(resp.blogs);
				}
				break;
			}
			case 16: {
				AttentionStatusResponse resp = (AttentionStatusResponse) msg.obj;
				if ("1".equals(resp.code)) {
					activity.showAttention(resp.attention);
				}
				break;
			}
			default:
				break;
		}
	}
}
