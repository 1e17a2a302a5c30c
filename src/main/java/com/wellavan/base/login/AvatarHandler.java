package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.device.LoginHelper;
import com.wellavan.base.login.request.UpdateFaceResponse;
import com.wellavan.lightapp.view.ToastUtil;

/**
 * Head picture of the change-password screen: 2002 means the cropped picture was saved, so it is
 * uploaded; 7 is the upload's reply, which shows the new picture when the server took it.
 */
class AvatarHandler extends Handler {
	final LoginChangePassActivity activity;

	AvatarHandler(LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2002:
			activity.showProgressDialog("");
			activity.uploadAvatar();
			break;
		case 7: {
			activity.dismissProgressDialog();
			UpdateFaceResponse response = (UpdateFaceResponse) msg.obj;
			if (response != null && response.isSuccess() && "1".equals(response.code)) {
				if (activity.avatarBitmap != null) {
					activity.headImage.setImageBitmap(LoginHelper.toRoundBitmap(activity.avatarBitmap));
				}
			} else {
				String message = response == null ? null : response.message;
				ToastUtil.showToast(activity, TextUtils.isEmpty(message)
						? activity.getString(R.string.connect_timeout) : message);
			}
			break;
		}
		default:
			break;
		}
	}
}
