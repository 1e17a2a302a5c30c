package com.wellavan.lightapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.widget.NumberRangeWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期时间选择框：wheels for year, month, day, hour and minute at the bottom of the screen.
 * The type picks the wheels: 0 date, 1 time, 2 date and time, 3 year and month.
 *
 * show(valueView, owner) starts from the date in the value view's tag (a map of year, month,
 * day, hour and minute) and, on confirm, puts the picked date back into the tag and the text
 * of the value view, then tells the confirm listener (onClick with the owner view, onConfirm with
 * the date as text) and the date-time listener.
 */
public class DateTimePickerView extends Dialog implements View.OnClickListener {

	/** 确认监听：onClick 收到 show 时传入的视图，onConfirm 收到选中的日期文本 */
	public interface OnConfirmListener {
		default void onClick(View v) {
		}

		default void onConfirm(String value) {
		}
	}

	/** 选中日期时间后回调 */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(Calendar calendar);
	}

	public static final int TYPE_DATE = 0;
	public static final int TYPE_TIME = 1;
	public static final int TYPE_DATE_TIME = 2;
	public static final int TYPE_YEAR_MONTH = 3;

	/** 当前选中的日期（时分在各自的滚轮上） */
	public Calendar selectedCalendar = Calendar.getInstance();
	/** 顶部显示当前选择的文字 */
	public TextView valueTextView;
	public WqWheelView yearWheel;
	public WqWheelView monthWheel;
	public WqWheelView dayWheel;
	public WqWheelView hourWheel;
	public WqWheelView minuteWheel;
	public int pickerType;
	public int minYear = 1900;
	public int maxYear = 2100;

	private boolean showWeekday = true;
	private boolean checkMin;
	private String minLimitMessage;
	private Calendar minCalendar;
	private Date defaultDate;
	private boolean defaultDateChanged;
	private TextView valueView;
	private View ownerView;
	private OnConfirmListener confirmListener;
	private OnDateTimeSetListener dateTimeSetListener;

	public DateTimePickerView(Context context) {
		this(context, TYPE_DATE);
	}

	public DateTimePickerView(Context context, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView(context);
		setType(type);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
	}

	private void initView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(12);
		TextView cancel = button(context, R.string.cancel, R.id.btnCancel);
		valueTextView = new TextView(context);
		valueTextView.setGravity(Gravity.CENTER);
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		valueTextView.setTextColor(0xFF1A1A1A);
		TextView ok = button(context, R.string.ok, R.id.btnOk);
		bar.addView(cancel);
		bar.addView(valueTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		bar.setPadding(pad, pad, pad, pad);
		root.addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		yearWheel = wheel(context, wheels, new NumberRangeWheelAdapter(context, "tag_year", minYear, maxYear, null,
				context.getString(R.string.year_)), 3);
		monthWheel = wheel(context, wheels, new NumberRangeWheelAdapter(context, "tag_month", 1, 12, "%02d",
				context.getString(R.string.month_)), 2);
		dayWheel = wheel(context, wheels, new NumberRangeWheelAdapter(context, "tag_day", 1, 31, "%02d",
				context.getString(R.string.day_empty)), 2);
		hourWheel = wheel(context, wheels, new NumberRangeWheelAdapter(context, "tag_hour", 0, 23, "%02d",
				context.getString(R.string.hour_)), 2);
		minuteWheel = wheel(context, wheels, new NumberRangeWheelAdapter(context, "tag_minute", 0, 59, "%02d",
				context.getString(R.string.min_empty)), 2);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		hourWheel.setCyclic(true);
		minuteWheel.setCyclic(true);
		WqWheelView.WheelChangeListener monthLength = new WqWheelView.WheelChangeListener() {
			@Override
			public void onChanged(WqWheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(monthLength);
		monthWheel.addChangingListener(monthLength);
		WheelDateChangeListener display = new WheelDateChangeListener(this);
		yearWheel.addChangingListener(display);
		monthWheel.addChangingListener(display);
		dayWheel.addChangingListener(display);
		hourWheel.addChangingListener(display);
		minuteWheel.addChangingListener(display);
		root.addView(wheels);

		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView button(Context context, int text, int id) {
		TextView b = new TextView(context);
		b.setId(id);
		b.setText(text);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		b.setTextColor(0xFFFF9103);
		b.setPadding(dp(8), dp(4), dp(8), dp(4));
		b.setOnClickListener(this);
		return b;
	}

	private WqWheelView wheel(Context context, LinearLayout parent, NumberRangeWheelAdapter adapter, int weight) {
		WqWheelView w = new WqWheelView(context);
		w.setAdapter(adapter);
		parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return w;
	}

	/** 按年月更新日的范围 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = Math.min(dayWheel.getCurrentItem() + 1, days);
		dayWheel.setAdapter(new NumberRangeWheelAdapter(getContext(), "tag_day", 1, days, "%02d",
				getContext().getString(R.string.day_empty)));
		dayWheel.setCurrentItem(day - 1);
	}

	/**
	 * 选择类型：0 日期，1 时间，2 日期时间，3 年月
	 */
	public void setType(int type) {
		pickerType = type;
		boolean date = type != TYPE_TIME;
		boolean time = type == TYPE_TIME || type == TYPE_DATE_TIME;
		yearWheel.setVisibility(date ? View.VISIBLE : View.GONE);
		monthWheel.setVisibility(date ? View.VISIBLE : View.GONE);
		dayWheel.setVisibility(date && type != TYPE_YEAR_MONTH ? View.VISIBLE : View.GONE);
		hourWheel.setVisibility(time ? View.VISIBLE : View.GONE);
		minuteWheel.setVisibility(time ? View.VISIBLE : View.GONE);
	}

	/** 显示的日期后是否带星期 */
	public void setShowWeekday(boolean show) {
		showWeekday = show;
	}

	/**
	 * 最早可选的日期
	 *
	 * @param check 是否限制
	 * @param minDate "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"
	 */
	public void setMinLimit(boolean check, String minDate) {
		checkMin = check;
		minCalendar = null;
		if (!TextUtils.isEmpty(minDate)) {
			for (String pattern : new String[] {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
				try {
					Date d = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(minDate);
					minCalendar = Calendar.getInstance();
					minCalendar.setTime(d);
					break;
				} catch (ParseException e) {
					// try the next pattern
				}
			}
		}
	}

	/** The message shown when a date before the earliest one is confirmed (null: none). */
	public void setMinLimitMessage(String message) {
		minLimitMessage = message;
	}

	/** 下次打开时从设定的默认日期开始，而不是从显示的值 */
	public void setDefaultDateChanged(boolean changed) {
		defaultDateChanged = changed;
	}

	/**
	 * 默认日期
	 *
	 * @param isMin 同时作为最早可选的日期
	 */
	public void setDefaultTime(Date date, boolean isMin) {
		defaultDate = date;
		if (isMin && date != null) {
			setMinLimit(true, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date));
		}
	}

	public void setDefaultDateTime(Date date, boolean isMin) {
		setDefaultTime(date, isMin);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		dateTimeSetListener = listener;
	}

	/**
	 * 打开选择框
	 *
	 * @param valueView 显示选中值的文字，它的 tag 保存选中的日期
	 * @param owner 确认时传给监听器的视图
	 */
	public void show(TextView valueView, View owner) {
		this.valueView = valueView;
		this.ownerView = owner;
		Calendar start = Calendar.getInstance();
		if (defaultDateChanged && defaultDate != null) {
			start.setTime(defaultDate);
		} else if (valueView != null && valueView.getTag() instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) valueView.getTag();
			setField(start, Calendar.YEAR, map.get("year"), 0);
			setField(start, Calendar.MONTH, map.get("month"), -1);
			setField(start, Calendar.DAY_OF_MONTH, map.get("day"), 0);
			setField(start, Calendar.HOUR_OF_DAY, map.get("hour"), 0);
			setField(start, Calendar.MINUTE, map.get("minute"), 0);
		} else if (defaultDate != null) {
			start.setTime(defaultDate);
		}
		setCalendar(start);
		super.show();
	}

	@Override
	public void show() {
		if (valueView == null) {
			Calendar start = Calendar.getInstance();
			if (defaultDate != null) {
				start.setTime(defaultDate);
			}
			setCalendar(start);
		}
		super.show();
	}

	private static void setField(Calendar c, int field, Object value, int shift) {
		if (value != null) {
			try {
				c.set(field, Integer.parseInt(value.toString().trim()) + shift);
			} catch (NumberFormatException e) {
				// keep the current value of the field
			}
		}
	}

	/** 把滚轮转到指定日期 */
	private void setCalendar(Calendar c) {
		int year = Math.max(minYear, Math.min(maxYear, c.get(Calendar.YEAR)));
		yearWheel.setCurrentItem(year - minYear);
		monthWheel.setCurrentItem(c.get(Calendar.MONTH));
		updateDays();
		dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		hourWheel.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		minuteWheel.setCurrentItem(c.get(Calendar.MINUTE));
		new WheelDateChangeListener(this).onChanged(null, 0, 0);
	}

	/** 滚轮上选中的日期时间 */
	public Calendar getSelectedDateTime() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearWheel.getCurrentItem() + minYear, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1,
				hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		if (pickerType == TYPE_YEAR_MONTH) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		}
		return c;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			confirm();
		} else {
			dismiss();
		}
	}

	/**
	 * 确认：早于最早日期时转到最早日期，不关闭；否则写回值并通知监听器
	 */
	public void confirm() {
		Calendar c = getSelectedDateTime();
		Calendar min = minCalendar;
		if (pickerType == TYPE_YEAR_MONTH && minCalendar != null) {
			min = Calendar.getInstance();
			min.clear();
			min.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), 1);
		}
		if (checkMin && min != null && c.before(min) && pickerType != TYPE_TIME) {
			if (!TextUtils.isEmpty(minLimitMessage)) {
				CustomToast.showToast(getContext(), minLimitMessage);
			}
			setCalendar(minCalendar);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("year", "" + c.get(Calendar.YEAR));
		map.put("month", "" + (c.get(Calendar.MONTH) + 1));
		map.put("day", "" + c.get(Calendar.DAY_OF_MONTH));
		map.put("hour", "" + c.get(Calendar.HOUR_OF_DAY));
		map.put("minute", "" + c.get(Calendar.MINUTE));
		map.put("week", getWeekName(c.get(Calendar.DAY_OF_WEEK)));
		if (valueView != null) {
			valueView.setTag(map);
			valueView.setText(displayText(c));
		}
		dismiss();
		if (confirmListener != null) {
			confirmListener.onConfirm(new SimpleDateFormat(pattern(), Locale.ENGLISH).format(c.getTime()));
			confirmListener.onClick(ownerView);
		}
		if (dateTimeSetListener != null) {
			dateTimeSetListener.onDateTimeSet(c);
		}
	}

	/** 按类型的日期格式 */
	private String pattern() {
		switch (pickerType) {
		case TYPE_TIME:
			return "HH:mm";
		case TYPE_DATE_TIME:
			return "yyyy-MM-dd HH:mm";
		case TYPE_YEAR_MONTH:
			return "yyyy-MM";
		default:
			return "yyyy-MM-dd";
		}
	}

	/** 显示的文字：日期后两个空格接星期（日期时间再接两个空格和时间） */
	private String displayText(Calendar c) {
		String week = showWeekday ? "  " + getWeekName(c.get(Calendar.DAY_OF_WEEK)) : "";
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
		String time = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(c.getTime());
		switch (pickerType) {
		case TYPE_TIME:
			return time;
		case TYPE_DATE_TIME:
			return date + week + "  " + time;
		case TYPE_YEAR_MONTH:
			return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(c.getTime());
		default:
			return date + week;
		}
	}

	/**
	 * 星期名称
	 *
	 * @param dayOfWeek Calendar.DAY_OF_WEEK（1 为星期日）
	 */
	public static String getWeekName(int dayOfWeek) {
		return WeekUtil.getWeekName(dayOfWeek);
	}
}
