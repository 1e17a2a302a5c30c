package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.xpush.PushMessage;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.im.domain.ImMessage;

/**
 * In batch mode ticks or unticks the tapped to-do; otherwise opens it and marks it read; it is kept as the pending one,
 * so coming back asks the server whether it is still open. Taps are blocked for two seconds.
 */
class DaibanrenwuTaskClickListener implements AdapterView.OnItemClickListener {
	final DaibanrenwuActivity activity;

	DaibanrenwuTaskClickListener(DaibanrenwuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.notices.size()) {
			return;
		}
		// in batch mode a tap ticks or unticks the row
		if (activity.noticeAdapter.isSelectionMode()) {
			activity.notices.get(index).selected = !activity.notices.get(index).selected;
			activity.noticeAdapter.notifyDataSetChanged();
			return;
		}
		ImMessage item = activity.notices.get(index);
		if (!"1".equals(item.getReadFlag())) {
			item.setReadStatus("1");
			activity.noticeAdapter.notifyDataSetChanged();
			activity.markRead(item.getId());
		}
		activity.pendingNotice = item;
		PushMessage msg = new PushMessage();
		msg.target = item.getTarget();
		msg.id = item.getId();
		msg.type = item.getType();
		activity.listView.setEnabled(false);
		LoginUtils.openNotice(msg, activity.context);
		new Handler().postDelayed(new DaibanrenwuEnableListRunnable(this), 2000);
	}
}
