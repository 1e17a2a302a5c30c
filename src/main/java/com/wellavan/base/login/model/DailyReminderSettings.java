/*
 * Holds the daily reminder options (an on switch, one flag per weekday and an HH:mm time) and
 * moves them to and from the SharedPreferences file "dailytixing". load builds a fresh instance
 * from stored keys and save writes the same keys back; getNextReminderTime and
 * getRepeatDescription derive a trigger time and display text from the fields in memory. Field
 * initializers are all off with an empty time, while load falls back to enabled, Monday to Friday
 * and 18:00 when keys are absent.
 */
package com.wellavan.base.login.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmerex.wellavan.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 每天提醒
 * 
 */
public class DailyReminderSettings {
	/* 设置值 */
	// 是否启用每天提醒
	public boolean enabled = false;
	// 周一
	public boolean monday = false;
	// 周二
	public boolean tuesday = false;
	// 周三
	public boolean wednesday = false;
	// 周四
	public boolean thursday = false;
	// 周五
	public boolean friday = false;
	// 周六
	public boolean saturday = false;
	// 周日
	public boolean sunday = false;
	// 时间，格式HH:mm
	public String time = "";
	// 设置值存储名
	private static String prefName = "dailytixing";

	/**
	 * 读取每天提醒设置日程
	 * 
	 * @param context
	 * @return DailyReminderSettings
	 */
	public static DailyReminderSettings load(Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		DailyReminderSettings drSettings = new DailyReminderSettings();
		// Keys check1day to check7day map Monday to Sunday; save must write the same names.
		drSettings.enabled = settings.getBoolean("checkon", true);
		drSettings.monday = settings.getBoolean("check1day", true);
		drSettings.tuesday = settings.getBoolean("check2day", true);
		drSettings.wednesday = settings.getBoolean("check3day", true);
		drSettings.thursday = settings.getBoolean("check4day", true);
		drSettings.friday = settings.getBoolean("check5day", true);
		drSettings.saturday = settings.getBoolean("check6day", false);
		drSettings.sunday = settings.getBoolean("check7day", false);
		drSettings.time = settings.getString("checktime", "18:00");
		return drSettings;
	}

	/**
	 * 保存每天提醒设置
	 * 
	 * @param context
	 */
	public void save(Context context) {
		SharedPreferences settings = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("checkon", this.enabled);
		editor.putBoolean("check1day", this.monday);
		editor.putBoolean("check2day", this.tuesday);
		editor.putBoolean("check3day", this.wednesday);
		editor.putBoolean("check4day", this.thursday);
		editor.putBoolean("check5day", this.friday);
		editor.putBoolean("check6day", this.saturday);
		editor.putBoolean("check7day", this.sunday);
		editor.putString("checktime", this.time);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 计算下一次提醒时间
	 * 
	 * @return long[]
	 */
	public long[] getNextReminderTime() {
		// A one-element array holding -1 unless a reminder is still due later today.
		long[] reminderTimes = new long[] { -1 };
		if (!this.enabled) {
			return reminderTimes;
		}

		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Continues only when today's weekday flag is set: the negated OR is true exactly when no
		// "today is X and X is off" case matches.
		if (!((dayOfWeek == Calendar.MONDAY && !this.monday)
				|| (dayOfWeek == Calendar.TUESDAY && !this.tuesday)
				|| (dayOfWeek == Calendar.WEDNESDAY && !this.wednesday)
				|| (dayOfWeek == Calendar.THURSDAY && !this.thursday)
				|| (dayOfWeek == Calendar.FRIDAY && !this.friday)
				|| (dayOfWeek == Calendar.SATURDAY && !this.saturday) || (dayOfWeek == Calendar.SUNDAY && !this.sunday))) {

			Date currentTime = calendar.getTime();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			String current = f.format(currentTime);
			f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long fp = calendar.getTimeInMillis();
			if (this.time != null && this.time.length() > 0) {
				// Time 18:00 gives today's date followed by " 18:00", parsed in the default time
				// zone.
				current += " " + this.time;
				try {
					Date reminderTime = f.parse(current);
					Calendar rt = Calendar.getInstance();
					rt.setTime(reminderTime);
					long rtt = rt.getTimeInMillis();
					// Only a time not yet passed is returned: at 17:30 with time 18:00 the result
					// is today's 18:00 in milliseconds, at 18:30 it stays -1; later days are never
					// computed.
					if(fp <= rtt)
					{
						reminderTimes[0] = rtt;
					}
				} catch (ParseException e) {
					// A time not matching HH:mm, such as "6pm", lands here and leaves -1.
					e.printStackTrace();
				}

			}

		}

		return reminderTimes;
	}

	public String getRepeatDescription(Context context) {
		String text = "";
		// All seven flags give the single every-day text; otherwise selected day names are joined
		// in Monday-to-Sunday order, each followed by a space.
		if(this.monday && this.tuesday && this.wednesday && this.thursday && this.friday && this.saturday && this.sunday)
		{
			text = context.getString(R.string.cuslogin_dailytixing_everyday);
		}
		else
		{
			StringBuffer buffer = new StringBuffer("");
			if(this.monday){
				buffer.append(context.getString(R.string.date_week_monday) +" ");
			}
			if(this.tuesday){
				buffer.append(context.getString(R.string.date_week_tuesday)+" ");
			}
			if(this.wednesday){
				buffer.append(context.getString(R.string.date_week_wednesday)+" ");
			}
			if(this.thursday){
				buffer.append(context.getString(R.string.date_week_thursday) +" ");
			}
			if(this.friday){
				buffer.append(context.getString(R.string.date_week_friday) +" ");
			}
			if(this.saturday){
				buffer.append(context.getString(R.string.date_week_saturday)+" ");
			}
			if(this.sunday){
				buffer.append(context.getString(R.string.date_week_sunday)+" ");
			}
            // Drops the trailing space; with no day selected the buffer stays empty and the result
            // is an empty string.
            if(buffer.length() > 2){
                buffer.deleteCharAt(buffer.length() - 1);
            }
			text = buffer.toString();
		}
		return text;
	}
}
