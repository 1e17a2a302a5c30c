package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.login.util.LoginUtils;
import com.welmerex.xpush.PushMessage;

/**
 * Opens the tapped notice when it names a target, and blocks further taps for two seconds.
 */
class XiaomishuItemClickListener implements AdapterView.OnItemClickListener {
	final XiaomishuActivity activity;

	XiaomishuItemClickListener(XiaomishuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.messageList.size()) {
			return;
		}
		NoticeMessage item = activity.adapter.getNotice(index);
		if (!TextUtils.isEmpty(item.getTarget())) {
			PushMessage msg = new PushMessage();
			msg.target = item.getTarget();
			msg.id = item.getId();
			msg.type = item.getType();
			activity.listView.setEnabled(false);
			LoginUtils.openNotice(msg, activity.context);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.listView.setEnabled(true);
				}
			}, 2000);
		}
	}
}
