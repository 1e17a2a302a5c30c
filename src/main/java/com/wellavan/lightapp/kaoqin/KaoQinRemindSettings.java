/*
 * Holds the attendance reminder preferences: check-in and check-out flags, sound, vibration, two
 * level values, seven weekday flags and a menu id. These are kept in one private SharedPreferences
 * file, which loadSettings reads into a fresh instance, saveSettings writes back under the same
 * keys, and clearSettings wipes. The level fields drive the reminder minutes, repeat counts and
 * tip texts. getCheckInTimes and getCheckOutTimes combine today's weekday flag with rows from the
 * local schedule table to pick the punch times that still need an alarm.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.scheduletx.ScheduleTX;
import com.wellavan.base.db.scheduletx.ScheduleTXManager;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 考勤提醒设置
 */

public class KaoQinRemindSettings {
	/**
	 * Check-in levels; the minute, count and tip methods treat any value other than MID or HIGH
	 * like LOW.
	 */
	public static int CHECK_TYPE_LOW = 1;
	public static int CHECK_TYPE_MID = 2;
	public static int CHECK_TYPE_HIGH = 3;
	
	/**
	 * Check-out levels: TYPE_1 means no delay, and TYPE_2 to TYPE_4 add 5, 10 or 15 minutes; an
	 * unknown value falls into the TYPE_1 branch.
	 */
	public static int CHECKOUT_TYPE_1 = 1;
	public static int CHECKOUT_TYPE_2 = 2;
	public static int CHECKOUT_TYPE_3 = 3;
	public static int CHECKOUT_TYPE_4 = 4;

	/**
	 * Name of the preferences file shared by save, load and clear.
	 */
	private static String prefsName = "wqschedletixing";
	/**
	 * These defaults apply only to a bare new instance; loadSettings substitutes its own, which
	 * turn both reminders on when nothing is stored.
	 */
	public boolean checkInEnabled = false;
	public boolean checkOutEnabled = false;

	public boolean soundEnabled = true;
	public boolean vibrateEnabled = true;

	public int checkInType = CHECK_TYPE_LOW;
	public int checkOutType = CHECKOUT_TYPE_1;

	public boolean mondayEnabled = false;
	public boolean tuesdayEnabled = false;
	public boolean wednesdayEnabled = false;
	public boolean thursdayEnabled = false;
	public boolean fridayEnabled = false;
	public boolean saturdayEnabled = false;
	public boolean sundayEnabled = false;
	
	public String menuId = "";
	
	/**
	 * Writes every field under its key and commits synchronously; the keys must stay in step with
	 * those read by loadSettings.
	 */
	public void saveSettings(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
		    Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("checkin", checkInEnabled);
		editor.putBoolean("checkout", checkOutEnabled);
		editor.putBoolean("sound", soundEnabled);
		editor.putBoolean("viberate", vibrateEnabled);
		editor.putInt("checktype", checkInType);
		editor.putInt("checkouttype", checkOutType);
		editor.putBoolean("check1day", mondayEnabled);
		editor.putBoolean("check2day", tuesdayEnabled);
		editor.putBoolean("check3day", wednesdayEnabled);
		editor.putBoolean("check4day", thursdayEnabled);
		editor.putBoolean("check5day", fridayEnabled);
		editor.putBoolean("check6day", saturdayEnabled);
		editor.putBoolean("check7day", sundayEnabled);
		editor.putString("menuid", menuId);
		editor.commit();
	}
	/**
	 * Builds a fresh instance; a missing key takes the second argument, so a first run has both
	 * reminders, sound and vibration on, LOW and TYPE_1 levels, Monday to Friday on and the
	 * weekend off.
	 */
	public static KaoQinRemindSettings loadSettings(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
		    Context.MODE_PRIVATE);
		KaoQinRemindSettings settings = new KaoQinRemindSettings();
		settings.checkInEnabled = prefs.getBoolean("checkin", true);
		settings.checkOutEnabled = prefs.getBoolean("checkout", true);
		settings.soundEnabled = prefs.getBoolean("sound", true);
		settings.vibrateEnabled = prefs.getBoolean("viberate", true);
		settings.checkInType = prefs.getInt("checktype", CHECK_TYPE_LOW);
		settings.checkOutType = prefs.getInt("checkouttype", CHECKOUT_TYPE_1);
		settings.mondayEnabled = prefs.getBoolean("check1day", true);
		settings.tuesdayEnabled = prefs.getBoolean("check2day", true);
		settings.wednesdayEnabled = prefs.getBoolean("check3day", true);
		settings.thursdayEnabled = prefs.getBoolean("check4day", true);
		settings.fridayEnabled = prefs.getBoolean("check5day", true);
		settings.saturdayEnabled = prefs.getBoolean("check6day", false);
		settings.sundayEnabled = prefs.getBoolean("check7day", false);
		settings.menuId = prefs.getString("menuid", "");
		return settings;
	}
	
	/**
	 * 签到提醒设置，清除所有设置参数
	 *
	 * @param context
	 */
	public void clearSettings(final Context context) {
		// Removes every key in the file, so the next loadSettings returns all defaults; this
		// instance's fields stay as they are.
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 签到提醒设置，正常上班时间提前，提醒时间为打卡时间的多少分钟前
	 */
   public int checkInWindowMinutes() {
		// 高：提前15分钟提醒；中：提前10分钟提醒；低：提前5分钟提醒；
		if (checkInType == CHECK_TYPE_HIGH) {
			// Minutes before the punch time that the check-in reminder fires; getCheckInTimes
			// subtracts this from the scheduled time.
			return 15;
		} else if (checkInType == CHECK_TYPE_MID) {
			return 10;
		} else {
			return 5;
		}
	}
	
   /**
    * 签到提醒设置，提醒重复次数
    */
   public int checkInRepeatCount() {
		// 高：提醒3次；中：提醒2次；低：提醒1次；
		if (checkInType == CHECK_TYPE_HIGH) {
			// Number of check-in reminder repeats, using the same level mapping as
			// checkInWindowMinutes.
			return 3;
		} else if (checkInType == CHECK_TYPE_MID) {
			return 2;
		} else {
			return 1;
		}
	}
	
   /**
    * 签退提醒设置,正常下班时间延后，延时的分钟数，为打卡时间顺延
    */
	public int checkOutWindowMinutes() {
		// 设置15、10、5 分钟顺延，否则为0
		if (checkOutType == CHECKOUT_TYPE_4) {
			// Minutes after the punch time that a check-out reminder may still be set;
			// getCheckOutTimes adds this, and TYPE_1 gives 0.
			return 15;
		} else if (checkOutType == CHECKOUT_TYPE_3) {
			return 10;
		} else if (checkOutType == CHECKOUT_TYPE_2) {
			return 5;
		} else {
			return 0;
		}
	}
	
	/**
	 * 签退提醒设置,下班时间延后，提醒次数
	 */
	public int checkOutRepeatCount() {
		// The repeat count rises with the delay, from 1 for TYPE_1 to 4 for TYPE_4.
		if (checkOutType == CHECKOUT_TYPE_4) {
			return 4;
		} else if (checkOutType == CHECKOUT_TYPE_3) {
			return 3;
		} else if (checkOutType == CHECKOUT_TYPE_2) {
			return 2;
		} else {
			return 1;
		}
	}
	
	/**
	 * 获得需要设置闹钟的签到打卡时间
	 *
	 * @param context
	 */
	public List<String> getCheckInTimes(final Context context) {
		// Stays empty when check-in reminders are off or today's weekday flag is off.
		List<String> inList = new ArrayList<String>();
		if (checkInEnabled) {
			// 按照配置，分别获取签到时间
			Calendar nowCalendar = Calendar.getInstance();
			// Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, so 2 maps to
			// Monday.
			int week = nowCalendar.get(7);
			if (week == 2 && !mondayEnabled)
				return inList;
			if (week == 3  && !tuesdayEnabled)
				return inList;
			if (week == 4 && !wednesdayEnabled)
				return inList;
			if (week == 5 && !thursdayEnabled)
				return inList;
			if (week == 6  && !fridayEnabled)
				return inList;
			if (week == 7  && !saturdayEnabled)
				return inList;
			if (week == 1  && !sundayEnabled)
				return inList;
			// Queries local schedule rows for this weekday number with type "1"; getCheckOutTimes
			// runs the same query with "2".
			List<ScheduleTX> sqllist = ScheduleTXManager.getInstance(context)
			    .queryByDateAndQiandao("" + week, "1");
			if (sqllist != null && sqllist.size() > 0) {
				for (int i = 0; i < sqllist.size(); i++) {
					ScheduleTX scheduleTX = sqllist.get(i);
					// Rows that already hold a punch time are skipped, so only unpunched times get
					// an alarm.
					if (TextUtils.isEmpty(scheduleTX.getHasDakaTime())) {
						Date scheduleTime = KaoqinUtils.parseDate(scheduleTX.getDakaTime(),
                                "yyyy-MM-dd HH:mm:ss");
						Calendar scheduleCal = Calendar.getInstance();
						scheduleCal.setTime(scheduleTime);
						// Example: a 09:00 punch at MID level gives a trigger of 08:50, and the
						// time is kept only if now is at or before 08:50.
						long triggerTime = scheduleCal.getTimeInMillis() - (checkInWindowMinutes() * 60 * 1000);
						if (nowCalendar.getTimeInMillis() <= triggerTime) {
							inList.add(scheduleTX.getDakaTime());
						}
					}
				}
			}
		}
		return inList;
	}
	
	/**
	 * 获得需要设置闹钟的签退打卡时间
	 *
	 * @param context
	 */
	public List<String> getCheckOutTimes(final Context context) {
		List<String> outList = new ArrayList<String>();
		if (checkOutEnabled) {
			// 按照配置，分别获取签退时间
			Calendar nowCalendar = Calendar.getInstance();
			int week = nowCalendar.get(7);
			if (week == 2 && !mondayEnabled)
				return outList;
			if (week == 3  && !tuesdayEnabled)
				return outList;
			if (week == 4 && !wednesdayEnabled)
				return outList;
			if (week == 5 && !thursdayEnabled)
				return outList;
			if (week == 6  && !fridayEnabled)
				return outList;
			if (week == 7  && !saturdayEnabled)
				return outList;
			if (week == 1  && !sundayEnabled)
				return outList;
			List<ScheduleTX> sqllist = ScheduleTXManager.getInstance(context)
			    .queryByDateAndQiandao("" + week, "2");
			if (sqllist != null && sqllist.size() > 0) {
				for (int i = 0; i < sqllist.size(); i++) {
					ScheduleTX scheduleTX = sqllist.get(i);
					if (TextUtils.isEmpty(scheduleTX.getHasDakaTime())) {
						Date scheduleTime = KaoqinUtils.parseDate(scheduleTX.getDakaTime(),
                                "yyyy-MM-dd HH:mm:ss");
						Calendar scheduleCal = Calendar.getInstance();
						scheduleCal.setTime(scheduleTime);
						// Check-out adds the delay instead: an 18:00 punch with TYPE_3 stays
						// listed until 18:10.
						long triggerTime = scheduleCal.getTimeInMillis() + (checkOutWindowMinutes() * 60 * 1000);
						if (nowCalendar.getTimeInMillis() <= triggerTime) {
							outList.add(scheduleTX.getDakaTime());
						}
					}
				}
			}
		}
		return outList;
	}
	
	/**
	 * 返回签到时间提醒文本
	 */
	public String getCheckInTipText(final Context context) {
		// Fills the kaoqin_tx_min format with the same 15, 10 or 5 minutes that
		// checkInWindowMinutes returns.
		if (checkInType == CHECK_TYPE_HIGH) {
			return String.format(
			    context.getString(R.string.kaoqin_tx_min), 15);
		} else if (checkInType == CHECK_TYPE_MID) {
			return String.format(
			    context.getString(R.string.kaoqin_tx_min), 10);
		} else {
			return String.format(
			    context.getString(R.string.kaoqin_tx_min), 5);
		}
	}
	
	/**
	 * 返回签退时间提醒文本
	 */
	public String getCheckOutTipText(final Context context) {
		// TYPE_2 to TYPE_4 fill the postpone format with their delay minutes; TYPE_1 uses a fixed
		// text.
		if (checkOutType == CHECKOUT_TYPE_4) {
			return String.format(
			    context.getString(R.string.kaoqin_postpone), 15);
		} else if (checkOutType == CHECKOUT_TYPE_3) {
			return String.format(
			    context.getString(R.string.kaoqin_postpone), 10);
		} else if (checkOutType == CHECKOUT_TYPE_2) {
			return String.format(
			    context.getString(R.string.kaoqin_postpone), 5);
		} else {
			return context.getString(R.string.kaoqin_sign_out_time_point);
		}
	}
	
	/**
	 * 返回提醒时间的文本
	 */
	public String getRemindDaysText(final Context context) {
		// With all seven days on, the result is the single every-day string; otherwise the enabled
		// day names are joined from Monday to Sunday, separated by spaces.
		if (mondayEnabled && tuesdayEnabled && wednesdayEnabled 
				&& thursdayEnabled && fridayEnabled && saturdayEnabled&& sundayEnabled) {
			return context.getString(R.string.cuslogin_dailytixing_everyday);
		} else {
			StringBuffer sb = new StringBuffer("");
			if (mondayEnabled) {
				sb.append(context.getString(R.string.date_week_monday) + " ");
			}
			if (tuesdayEnabled) {
				sb.append(context.getString(R.string.date_week_tuesday) + " ");
			}
			if (wednesdayEnabled) {
				sb.append(context.getString(R.string.date_week_wednesday) + " ");
			}
			if (thursdayEnabled) {
				sb.append(context.getString(R.string.date_week_thursday) + " ");
			}
			if (fridayEnabled) {
				sb.append(context.getString(R.string.date_week_friday) + " ");
			}
			if (saturdayEnabled) {
				sb.append(context.getString(R.string.date_week_saturday) + " ");
			}
			if (sundayEnabled) {
				sb.append(context.getString(R.string.date_week_sunday) + " ");
			}
			// Drops the trailing space; with no day enabled the result is an empty string.
			if (sb.length() > 2) {
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
	}
	
}
