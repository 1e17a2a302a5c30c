/*
 * Handles the two server replies of the visit memo reminder screen, closing its progress dialog
 * first for every message. Code 37 reports the save result as a toast. Code 38 loads the stored
 * setting: when it is open it shows the time row, switches the image on and fills the time text,
 * otherwise it hides the row. A reply counts as good only when it is non-null, isSuccess is true
 * and code is "1"; otherwise a toast shows the server message or a fallback string.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.request.ReminderSettingResponse;
import com.wellavan.base.login.request.SafeResultResponse;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CustomToast;

import java.util.Calendar;

class VisitMemoTixingHandler extends Handler {

	final VisitMemoTiXingSettingActy activity;

	VisitMemoTixingHandler(VisitMemoTiXingSettingActy activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		switch (msg.what) {
			/** 拜访备忘提醒设置 **/
			case 37:{
				SafeResultResponse resultResp = (SafeResultResponse) msg.obj;

				if (resultResp == null || !resultResp.isSuccess() || !"1".equals(resultResp.code)) {
					String message = activity.mContext.getString(R.string.label_daily_24);
					// The server message, when present, replaces the fallback text, in this
					// failure branch and in the success branch below.
					if (resultResp != null && !TextUtils.isEmpty(resultResp.message)) {
						message = resultResp.message;
					}
					CustomToast.showToast(activity.mContext, message);
				} else {
					String message = activity.mContext.getString(R.string.submit_success);
					if (resultResp != null && !TextUtils.isEmpty(resultResp.message)) {
						message = resultResp.message;
					}
					CustomToast.showToast(activity.mContext, message);
				}

				break;
			}

			/** 获取拜访备忘提醒设置 **/
			case 38:{
				ReminderSettingResponse resultResp = (ReminderSettingResponse) msg.obj;

				if (resultResp == null || !resultResp.isSuccess() || !"1".equals(resultResp.code)) {
					String message = activity.mContext.getString(R.string.getdata_fail_2);
					if (resultResp != null && !TextUtils.isEmpty(resultResp.message)) {
						message = resultResp.message;
					}
					CustomToast.showToast(activity.mContext, message);
				} else {

					if("1".equals(resultResp.isOpen)) {
						activity.enabled = true;
						activity.timeLayout.setVisibility(View.VISIBLE);
						activity.switchImage.setImageResource(R.drawable.setting_switch_on);
						Calendar calendar = Calendar.getInstance();
						// The time passes through a Calendar, so remindTime is rebuilt as
						// zero-padded hour-of-day and minute values from the parsed date.
						calendar.setTime(KaoqinUtils.parseDate(resultResp.remindTime, "HH:mm"));
						activity.remindTime = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
						activity.timeText.setText(activity.remindTime);

					} else {
						activity.enabled = false;
						activity.timeLayout.setVisibility(View.GONE);
						activity.switchImage.setImageResource(R.drawable.setting_switch_off);
					}

				}

				break;
			}
		}
	}
}
