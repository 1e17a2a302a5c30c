/*
 * Syncs the local attendance reminder table with a reminder list response that arrives as message
 * what 1. Only today's weekday rows are checked, and any of them whose txTime date is not today is
 * deleted. After that, each reminder in the response is written through saveOrUpdate. Any
 * exception during the sync is printed and swallowed, so rows already changed stay changed.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.db.attendance.AttendanceDbManager;
import com.wellavan.base.db.attendance.KaoqinItem;
import com.wellavan.lightapp.kaoqin.request.ReminderListResponse;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

class AlarmReminderHandler extends Handler {
	final TiXingActivity activity;

	AlarmReminderHandler(TiXingActivity tixingactivity) {
		activity = tixingactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if ("1".equals(((ReminderListResponse) msg.obj).code)) {

				try {

					ReminderListResponse rlistr = (ReminderListResponse) msg.obj;
					if ("1".equals(rlistr.code)) {

						// 删除不是当天的数据
						Calendar calendar = Calendar.getInstance();
						// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and is turned into
						// a string to match the stored week value.
						String dayWeek = calendar.get(Calendar.DAY_OF_WEEK) + "";

						List<KaoqinItem> kaoqinItems = AttendanceDbManager.getInstance(activity.mContext)
								.queryByDateWeek(dayWeek);
						if (kaoqinItems != null && kaoqinItems.size() > 0) {

							for (int i = 0; i < kaoqinItems.size(); i++) {
								KaoqinItem kaoItem = kaoqinItems.get(i);
								String txTimeLong = kaoItem.getTxTime();
								// 格式化日期为YearMonthDay
								String nowdate = KaoqinUtils.formatDate(new Date(), "yyyy-MM-dd");
								// txTime is parsed with the date-only pattern, so only the day is
								// compared. A row left over from a previous week on the same
								// weekday gives a different yyyy-MM-dd string and is deleted. An
								// unparsable txTime gives null, which never equals nowdate, so
								// that row is deleted too.
								Date txDay = KaoqinUtils.parseDate(txTimeLong, "yyyy-MM-dd");
								String txdate = txDay == null ? null : KaoqinUtils.formatDate(txDay, "yyyy-MM-dd");
								if (!nowdate.equals(txdate)) {// 如果日期不相等就删除此数据
									AttendanceDbManager.getInstance(activity.mContext).deleteByTxTime(
											kaoItem.getTxTime());
								}
							}
						}

						// Both branches below call saveOrUpdate, so the existence query only
						// chooses the branch; each reminder in the response is written either way.
						List<KaoqinItem> kaoItemList = rlistr.reminders;
						// 根据txTime主键，查询数据是否存在，如果存在就进行更新，如果不存在就新增。
						if (kaoItemList != null && kaoItemList.size() > 0) {
							for (int i = 0; i < kaoItemList.size(); i++) {
								KaoqinItem item = AttendanceDbManager.getInstance(activity.mContext).queryByTxTime(
										kaoItemList.get(i).getTxTime());
								if (item != null) { // 更新数据
									AttendanceDbManager.getInstance(activity.mContext).saveOrUpdate(kaoItemList.get(i));
								} else { // 新增数据
									AttendanceDbManager.getInstance(activity.mContext).saveOrUpdate(
											kaoItemList.get(i));
								}
							}
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
