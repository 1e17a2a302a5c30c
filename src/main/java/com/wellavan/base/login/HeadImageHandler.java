/*
 * Handles results of a head image upload for LoginChangePassActivity: message 2002 calls
 * relogin(), and message 7 with an UpdateFaceResponse either keeps or discards the local file at
 * headImagePath. On code "1" the path is saved under cuslogin_mydata_data_pic, shown in
 * headImageView, and a FRESH_DATA_ICON broadcast is sent. Otherwise the file is deleted and a
 * toast gives the reason.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.request.UpdateFaceResponse;
import com.wellavan.lightapp.view.CustomToast;

class HeadImageHandler extends Handler {

	final LoginChangePassActivity activity;

	HeadImageHandler(LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2002) {
			this.activity.relogin();
		} else if (msg.what == 7) {
			// A message 7 with any other payload, or with null, is ignored, since instanceof is
			// false for both.
			if ((msg.obj instanceof UpdateFaceResponse)) {
				UpdateFaceResponse response = (UpdateFaceResponse) msg.obj;
				if (response.isSuccess()) {
					String code = response.code;
					if ("1".equals(code)) {
						AppHelper.saveString(
								this.activity,
								"cuslogin_mydata_data_pic",
								this.activity.headImagePath);
						StringUtils.displayImage(
								activity.mContext,
								this.activity.headImageView,
								this.activity.headImagePath);

						// An exception from the broadcast is swallowed, so the success toast still
						// shows.
						try {
							Intent intent = new Intent(
									"FRESH_DATA_ICON");
							this.activity.sendBroadcast(intent);
						} catch (Exception ex) {
						}

						CustomToast.showToast(
								this.activity,
								this.activity
										.getString(R.string.head_img_modify_success));
					} else {
						FileUtil.deletePath(this.activity.headImagePath);
						String desc = response.desc;
						if ((desc == null) || (desc.length() == 0)) {
							desc = this.activity.getString(R.string.head_img_set_failure);
						}

						CustomToast.showToast(this.activity, desc);
					}
				} else {
					FileUtil.deletePath(this.activity.headImagePath);
					CustomToast.showToast(this.activity,
							response.errorCode);
				}
			}
		}
	}
}
