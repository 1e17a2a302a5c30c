/*
 * Syncs today's reminder schedule into the local table when message 44 arrives. First it deletes
 * rows for today's weekday whose punch date is not today. Then it saves each entry of a successful
 * response, saving the stored row back instead when one with the same id already exists. Any
 * exception stops the rest of the sync and is only printed.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.db.scheduletx.ScheduleTX;
import com.wellavan.base.db.scheduletx.ScheduleTXManager;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleTxResponse;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ScheduleTiXingHandler extends Handler {
	final NewScheduleTiXingActivity activity;

	ScheduleTiXingHandler(final NewScheduleTiXingActivity tiXingActivity) {
		super();
		this.activity = tiXingActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 44 : {
				try {
					Calendar nowCalendar = Calendar.getInstance();
					// 1 is Sunday and 7 is Saturday.
					int week = nowCalendar.get(Calendar.DAY_OF_WEEK);
					// The weekday number goes to the table query as text, in the same numbering
					// that KaoQinRemindSettings uses.
					String weekDay = "" + week;
					List<ScheduleTX> dbSchedList = ScheduleTXManager.getInstance(
					    activity.mContext).queryByDateWeek(weekDay);
					if (dbSchedList != null && dbSchedList.size() > 0) {
						for (int i = 0; i < dbSchedList.size(); i++) {
							ScheduleTX scheduleTX = dbSchedList.get(i);
							Date scheduleDate = KaoqinUtils.parseDate(
							    scheduleTX.getDakaTime(), "yyyy-MM-dd HH:mm:ss");
							String scheduleDay = KaoqinUtils.formatDate(scheduleDate,
							    "yyyy-MM-dd");
							String nowDay = KaoqinUtils.formatDate(new Date(),
							    "yyyy-MM-dd");
							// Days are compared as yyyy-MM-dd strings, so a row from the same
							// weekday of an earlier week is removed while today's rows stay.
							if (!nowDay.equals(scheduleDay)) {
								ScheduleTXManager.getInstance(activity.mContext)
								    .deleteByTxTimeId(scheduleTX.getTxTimeId());
							}
						}
					}

					ScheduleTxResponse resp = (ScheduleTxResponse) message.obj;
					// Only a response code of "1" is applied; the cleanup above runs either way.
					if ("1".equals(resp.code)) {
						List<ScheduleTX> respSchedList = resp.entries;
						if (respSchedList != null && respSchedList.size() > 0) {
							for (int i = 0; i < respSchedList.size(); i++) {
								ScheduleTX dbSchedTX = ScheduleTXManager.getInstance(
								    activity.mContext).queryByTxTimeId(
								    respSchedList.get(i).getTxTimeId());
								// When a row with this id already exists, its stored values are
								// saved back rather than the server's copy.
								if (dbSchedTX != null) {
									// 数据库中已有则保存已有记录，否则新增
									ScheduleTXManager.getInstance(activity.mContext)
									    .saveScheduleTX(dbSchedTX);
								} else {
									ScheduleTXManager.getInstance(activity.mContext)
									    .saveScheduleTX(respSchedList.get(i));
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		// The base handler runs after the sync, for every message code.
		super.handleMessage(message);
	}
}
