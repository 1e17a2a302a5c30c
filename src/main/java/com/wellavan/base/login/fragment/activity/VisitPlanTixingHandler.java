/*
 * Handles the visit plan reminder screen's save reply (code 39) and load reply (code 40), closing
 * the progress dialog first for every message. Only a non-null reply with code "1" counts as good;
 * isSuccess is not read. A loaded open setting shows the time row, picks the today or before label
 * from the date mode and fills the time. A closed setting hides the row.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.request.SafeEmptyResultResponse;
import com.wellavan.base.login.request.SendSettingResponse;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CustomToast;

import java.util.Calendar;

class VisitPlanTixingHandler extends Handler {

	final VisitPlanTiXingSettingActy activity;

	VisitPlanTixingHandler(VisitPlanTiXingSettingActy activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		switch(msg.what) {
			/** 拜访计划提醒设置 **/
			case 39: {
				SafeEmptyResultResponse resultResp = (SafeEmptyResultResponse) msg.obj;

				// Only code "1" is success; a null obj is treated as a failure.
				if (resultResp == null || !"1".equals(resultResp.code)) {
					// On failure, the server message replaces this fallback text when it is not
					// empty.
					String message = activity.mContext.getString(R.string.label_daily_24);
					if (resultResp != null && !TextUtils.isEmpty(resultResp.message)) {
						message = resultResp.message;
					}
					CustomToast.showToast(activity.mContext, message);
				} else {
					// The success toast uses the local string and does not show any server
					// message.
					CustomToast.showToast(activity.mContext, activity.mContext.getString(R.string.submit_success));
				}

				break;
			}

			/** 获取拜访计划提醒设置 **/
			case 40: {
				SendSettingResponse resultResp = (SendSettingResponse) msg.obj;

				if (resultResp == null || !"1".equals(resultResp.code)) {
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

						// sendDateMode is parsed with 2 passed as the fallback and lowered by one,
						// so "1" gives dateMode 0 and the today label, and "2" gives 1 and the
						// before label.
						int dateMode = StringUtils.parseInt(resultResp.sendDateMode, 2);
						activity.dateMode = dateMode - 1;
						// Any dateMode other than 0 shows the before label.
						if (activity.dateMode == 0) {
							activity.dateText.setText(activity.getString(R.string.visit_plantx_today));
						} else {
							activity.dateText.setText(activity.getString(R.string.visit_plantx_before));
						}

						Calendar calendar = Calendar.getInstance();
						calendar.setTime(KaoqinUtils.parseDate(resultResp.sendTime, "HH:mm"));
						// The parsed time is rebuilt as zero-padded hour-of-day and minute before
						// it is shown and kept in remindTime.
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
