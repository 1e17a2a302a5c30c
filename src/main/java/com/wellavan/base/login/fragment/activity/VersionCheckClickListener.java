package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.compons.view.UpgradeDialog;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 关于我-版本检查：服务器登录时告知的新版本（GlobalSettings.serverName）高于本机版本时弹出升级提示，
 * 否则提示已是最新。
 */
class VersionCheckClickListener implements View.OnClickListener {

	final AboutMeActivity activity;

	VersionCheckClickListener(AboutMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 防止连续点击
		long now = System.currentTimeMillis();
		if (now - activity.lastClickTime < 1000) {
			return;
		}
		activity.lastClickTime = now;

		String newVersion = GlobalSettings.getInstance().serverName;
		String curVersion = AppHelper.getVersionName(activity);
		if (!StringUtils.isEmpty(newVersion) && StringUtils.compareVersion(newVersion, curVersion) > 0) {
			activity.loadingDialog = new LoadingDialog(activity);
			activity.loadingDialog.setMessage(activity.getString(R.string.has_new_version));
			activity.loadingDialog.show();
			UpgradeDialog dialog = new UpgradeDialog(activity, activity.getString(R.string.res_msg_tip),
					String.format(activity.getString(R.string.res_msg_upgrade_version), newVersion),
					ConfirmDialog.TYPE_TWO_BUTTONS, new AppUpdateDialogListener(this));
			dialog.show();
		} else {
			CustomToast.showToast(activity, activity.getString(R.string.update_tips_4));
		}
	}
}
