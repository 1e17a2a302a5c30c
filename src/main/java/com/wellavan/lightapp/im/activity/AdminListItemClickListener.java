/*
 * Opens the notice behind a tapped row of the admin list, then disables the list so a quick second
 * tap cannot open it twice.
 */
package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.xpush.PushMessage;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.login.util.LoginUtils;

class AdminListItemClickListener implements AdapterView.OnItemClickListener {
	final AdminListActivity activity;

	AdminListItemClickListener(AdminListActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter holds only notices, so header rows are subtracted from the list position.
		// With one header, tapping position 3 reads notice 2.
		NoticeMessage item = activity.adapter.getNotice(position
				- activity.listView
						.getHeaderViewsCount());
		// Rows without a target open nothing and leave the list enabled.
		if (!TextUtils.isEmpty(item.getTarget())) {
			PushMessage msg = new PushMessage();
			msg.target = item.getTarget();
			msg.id = item.getId();
			msg.type = item.getType();
			activity.listView.setEnabled(false);
			LoginUtils.openNotice(msg,
					activity.context);
			// 防止重复点击，2秒后恢复列表可点击
			new Handler().postDelayed(new EnableListRunnable(this), 2000);
		}
	}
}
