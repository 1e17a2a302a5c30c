/*
 * Provides a form field that shows a label and a picked date, time, date-time or year-month value,
 * with getDateType in subclasses choosing which. The picked value is held as a HashMap of string
 * parts (year, month, day, hour, minute, week) stored as the tag of tvContent. setDate and
 * setValue build that map and render padded text. formatDate, getValueText and the date checks
 * read the map back. Clicks, clearing and text changes go to helper listener objects that are
 * given this view. setValue also records lastValue, and isChanged compares the current formatted
 * value against it.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMCustomView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseDateView_vertical extends CMCustomView{

	protected View rootView;
	protected View bottomLine;
	protected View mustIcon;
	protected View markIcon;
	protected View clearButton;
	protected boolean editable = true;
	protected TextView labelView;
	protected TextView tvContent;
	protected Context context;
	protected ConfirmDialog pickerDialog;
	protected String dialogTitle = null;
	protected PickDialogListener pickDialogListener;
	ClearCallback clearCallback;
	/**
	 * Created lazily by showDatePicker or setOnDateTimePickerBtnOnClickListener and then reused,
	 * so a confirm listener set before the first show stays attached.
	 */
	protected DateTimePickerView dateTimePicker;
	/**
	 * One shared instance, bound to the clear button in bindListeners.
	 */
	private OnClickListener clearClickListener = new DateVerticalClearListener(BaseDateView_vertical.this);
	protected DateChangedListener dateChangedListener;
	
	/**
	 * Either "0" or "1"; setMustinput only ever moves it to "1".
	 */
	protected String mustInput = "0"; 
	protected boolean visibleFlag = true;
	/**
	 * When false, setDate leaves the weekday name out of the shown text.
	 */
	protected boolean showWeek = true;
	/**
	 * Raw string last passed to setValue; isChanged uses it as the baseline.
	 */
	protected String lastValue = "";

	/**
	 * 构造函
	 */
	public BaseDateView_vertical(Context context) {
		super(context, null);
		// initView runs inside the constructor and calls isIconHidden, a subclass method, before
		// the subclass's own field initializers have run, so implementations must not depend on
		// subclass fields.
		initView(context);
	}

	/**
	 * 构造函
	 */
	public BaseDateView_vertical(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	/**
	 * 数据类型：0 日期，1 时间，2 日期时间，3 年月
	 */
	public abstract int getDateType();

	/**
	 * 显示时间选择弹出框
	 */
	void showDatePicker(TextView tvContent) {
		// The date type is read only here, when the picker is first built; one picker instance
		// then serves every later show.
		if (dateTimePicker == null) {
			dateTimePicker = new DateTimePickerView(context, getDateType());
		}
		dateTimePicker.show(tvContent, BaseDateView_vertical.this);
	}
	

	final void showConfirmDialog(String message, final TextView tvContent) {
		pickerDialog = null;
		// A new dialog is built on each call so its listener holds the TextView passed in this
		// time.
		pickerDialog = new ConfirmDialog(
			getContext(), "", message, ConfirmDialog.TYPE_DEFAULT,
			new DateVerticalDialogListener(BaseDateView_vertical.this, tvContent));
		pickerDialog.show();
	}
	
	/**
	 * 日期格式转换
	 */
	public String formatDate(String pattern) {
		// No picked value means no tag map, so callers such as getValueText receive null.
		if (getTagMap() == null) {
			return null;
		}
		
		// Parts are joined unpadded, e.g. month "3" and day "7" give "-3-7". The yyyy-MM-dd HH:mm
		// parser still accepts this because numeric fields parse one or more digits. A missing
		// part becomes "0".
		String sDate = (getTagMap().get("year") == null ? "0":(String) getTagMap().get("year")) + 
			"-"+ (getTagMap().get("month") == null ? "0":(String)getTagMap().get("month")) + 
			"-"+ (getTagMap().get("day") == null ? "0":(String)getTagMap().get("day")) + 
			" " + (getTagMap().get("hour") == null ? "0":(String)getTagMap().get("hour")) + 
			":" + (getTagMap().get("minute") == null ? "0":(String)getTagMap().get("minute"));
		
		// Default-locale formats; the parsed Date only carries the value from the fixed input
		// layout to the caller's pattern.
		SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat destination = new SimpleDateFormat(pattern);
		
		String ret = null;
		try {
			ret = destination.format(original.parse(sDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		
		return ret;		
	}
	
	protected void initView(Context context) {
		this.context = context;
		// Inflated without a parent and added at the end of this method with MATCH_PARENT in both
		// directions.
		rootView = View.inflate(this.context, R.layout.date_time_view_layout_int_ver, null);
		bottomLine = rootView.findViewById(R.id.bottomLine);
		mustIcon = rootView.findViewById(R.id.ivMust);
		markIcon = rootView.findViewById(R.id.ivJiaoBiao);
		clearButton = rootView.findViewById(R.id.btnClear);
		labelView = (TextView) rootView.findViewById(R.id.tvLabel);
		
		tvContent = (TextView) rootView.findViewById(R.id.tvContent);
		
		// Starts hidden; setEdit(false) later sets it INVISIBLE, and no method of this class makes
		// it visible.
		clearButton.setVisibility(View.GONE);
		if(isIconHidden()) {
			markIcon.setVisibility(View.GONE);
		} else {
			markIcon.setVisibility(View.VISIBLE);
		}
		// Default hint; setEdit(true) puts it back when the hint has been cleared.
		tvContent.setHint(getContext().getString(R.string.select_time));
		
		bindListeners();
		
		addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 控件名
	 */
	@Override
	public CharSequence getLabelText() {
		CharSequence txt = null;
		// With showDescription on, setLabel replaces the label's text with an ellipsized span and
		// icon, so the plain text saved in labelText is returned instead.
		if (showDescription) {
			txt= (CharSequence)labelText;
		} else {
			txt = labelView.getText();
		}
		return txt;
	}
	@Override
	public boolean isChanged() {
		// getValueText yields "" when nothing is picked, so a field set with setValue("") that is
		// still empty reports no change. If setValue got text in a layout other than the one
		// getValueText produces, the strings differ and a change is reported.
		String curValue = getValueText().toString().trim();
		boolean changeFlag = lastValue.equals(curValue);
		return !changeFlag;
	}
	
	/**
	 * 取值
	 */
	@Override
	public CharSequence getValueText() {
		String sDate = null;
		// Type 0 is date, 1 time, 2 date and time, 3 year-month; any other type falls back to the
		// date pattern.
		switch (getDateType()) {
		case 0:
			sDate = formatDate("yyyy-MM-dd");
			break;
		case 2:
			sDate = formatDate("yyyy-MM-dd HH:mm");
			break;
		case 1:
			sDate = formatDate("HH:mm");
			break;
		case 3:
			sDate = formatDate("yyyy-MM");
			break;
		default:
			sDate = formatDate("yyyy-MM-dd");
			break;
		}
		// A null from formatDate, whether unset or unparseable, becomes an empty string.
		return sDate==null?"":sDate;
	}
	protected void bindListeners() {		
		// The whole inflated row takes the click that opens the picker flow, not only the text.
		rootView.setOnClickListener(new DateVerticalClickListener(BaseDateView_vertical.this));
		clearButton.setOnClickListener(clearClickListener);
		tvContent.addTextChangedListener(new DateVerticalTextWatcher(BaseDateView_vertical.this));
	}
	public HashMap<String, String> getTagMap(){ //如果结果未选，则返回null
		// The tag of tvContent is the only store of the picked value; anything other than a
		// HashMap counts as not picked.
		if (tvContent.getTag() != null && tvContent.getTag() instanceof HashMap) {
			return (HashMap<String, String>) tvContent.getTag();
		}
		return null;
	}
	
	
	/**
	 * 清空内容
	 */
	@Override
	public void clearValue() {
		tvContent.setText("");
		// Clearing the tag as well as the text is what makes getTagMap, getValueText and the date
		// checks see an empty field.
		tvContent.setTag(null);
	}

	
	public long getTimeMillis() {		
		// Round-trips through yyyyMMdd so the result is local midnight of the picked day, with
		// hour and minute dropped.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		if (tvContent.getTag() != null && tvContent.getTag() instanceof HashMap) {
			try {				
				Date date = simpledateformat.parse(formatDate("yyyyMMdd"));
				return date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		}
		// -1 marks either no picked value or a parse failure.
		return -1;
	}
	
	
	public boolean isBeforeToday() {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);	
		Date today = new Date(System.currentTimeMillis()); 
		try {
			// Today is formatted and parsed again so both sides are local midnight, making the
			// check day-granular: a value on today at any time is not before today. With no value,
			// the null check short-circuits to false.
			return formatDate("yyyy-MM-dd") != null && simpledateformat.parse(formatDate("yyyy-MM-dd")).before(simpledateformat.parse(simpledateformat.format(today)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isToday() {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);			
		Date today = new Date(System.currentTimeMillis()); 
	    // When no value is picked, formatDate returns null and this returns false.
	    return simpledateformat.format(today).equals(formatDate("yyyy-MM-dd"));
	}
	
	/**
	 * 判断是否隐藏图标
	 */
	public abstract boolean isIconHidden();
	public CharSequence getContentText(){
		return tvContent.getText();
	}
	
	/**
	 * 控件下方线条
	 */
	@Override
	public void setBottomLineStatus(boolean visible){
		if(visible){
			bottomLine.setVisibility(View.VISIBLE); 
		}else{
			bottomLine.setVisibility(View.GONE); 
		}
	}
	
	/**
	 *设置是否可点 
	 */
	public void setClickAbled(boolean clickable){
		// Only the row's clickability changes; tvContent keeps its own state.
		rootView.setClickable(clickable);
	}
	public void setContent(String text){
		tvContent.setText(text);
	}
	public void setContentColor(int color){
		this.tvContent.setTextColor(color);
	}
	public void setContentSize(float textSize){
		tvContent.setTextSize(textSize);
	}
	public void setDate(Object obj){
		// Anything that is not a HashMap, including null, clears both tag and text.
		if (obj == null || !(obj instanceof HashMap)) {
			tvContent.setTag(null);
			tvContent.setText("");
			return ;
		}
		// The given map itself becomes the tag. Each part the date type uses must be a non-null
		// String, or the length() checks below throw NullPointerException.
		tvContent.setTag(obj);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) obj;
		switch (getDateType()) {
		// One-digit parts get a leading "0": month "3" and day "7" show as "-03-07". The weekday
		// follows two spaces and is left out when absent or when showWeek is false, which leaves
		// the trailing spaces.
		case 0:
			setContent((String) map.get("year") + "-" + (((String) map.get("month")).length() == 2 ? 
					(String) map.get("month"):"0" + (String) map.get("month")) + "-" + 
					(((String) map.get("day")).length() == 2 ? 
							(String) map.get("day"):"0" + (String) map.get("day")) + "  " + (map.get("week") == null || !showWeek ? "" : (String) map.get("week"))); 
			break;
		// Date, weekday and time, each separated by two spaces; hour and minute are padded like
		// the date parts.
		case 2:
			setContent((String) map.get("year") + "-" + (((String) map.get("month")).length() == 2 ? 
					(String) map.get("month"):"0" + (String) map.get("month")) + "-" + 
					(((String) map.get("day")).length() == 2 ? 
							(String) map.get("day"):"0" + (String) map.get("day")) + "  " + (map.get("week") == null || !showWeek ? "" : (String) map.get("week")) + "  " + 
					(((String) map.get("hour")).length() == 2 ? 
							(String) map.get("hour"):"0" + (String) map.get("hour")) + ":" + 
					(((String) map.get("minute")).length() == 2 ? 
							(String) map.get("minute"):"0" + (String) map.get("minute")));
			break;
		case 1:
			setContent((((String) map.get("hour")).length() == 2 ? 
					(String) map.get("hour"):"0" + (String) map.get("hour")) + ":" + 
					(((String) map.get("minute")).length() == 2 ? 
							(String) map.get("minute"):"0" + (String) map.get("minute")));
			break;
		case 3:
			// Year-month shows no day or weekday.
			setContent((String) map.get("year") + "-" + (((String) map.get("month")).length() == 2 ? 
					(String) map.get("month"):"0" + (String) map.get("month")) );
			break;
		default:
			setContent((String) map.get("year") + "-" + (((String) map.get("month")).length() == 2 ? 
					(String) map.get("month"):"0" + (String) map.get("month")) + "-" + 
					(((String) map.get("day")).length() == 2 ? 
							(String) map.get("day"):"0" + (String) map.get("day")) + "  " + (map.get("week") == null || !showWeek ? "" : (String) map.get("week")));
			break;
		}		
	}
	public void setDate(Date date) {
		if (date == null) {
			tvContent.setTag(null);
			tvContent.setText("");
			return;
		}
		// Calendar uses the default time zone and locale, so the parts are local wall-clock
		// values.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("year", ""+calendar.get(Calendar.YEAR));
		// Calendar months count from 0, so one is added to store January as "1".
		hm.put("month", ""+(calendar.get(Calendar.MONTH)+1));
		hm.put("day", ""+calendar.get(Calendar.DAY_OF_MONTH));
		hm.put("hour", ""+calendar.get(Calendar.HOUR_OF_DAY));
		hm.put("minute", ""+calendar.get(Calendar.MINUTE));
		hm.put("week", DateTimePickerView.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
		
		// Unlike setDate(Object), the tag is a fresh map built here with all six parts, so every
		// date type can render without missing keys.
		tvContent.setTag(hm);
		
		// Rendering repeats setDate(Object) case by case, so a layout change has to be made in
		// both places.
		switch (getDateType()) {
		case 0:
			setContent((String) hm.get("year") + "-" + (((String) hm.get("month")).length() == 2 ? 
					(String) hm.get("month"):"0" + (String) hm.get("month")) + "-" + 
					(((String) hm.get("day")).length() == 2 ? 
							(String) hm.get("day"):"0" + (String) hm.get("day")) + "  " + (hm.get("week") == null || !showWeek ? "" : (String) hm.get("week")));
			break;
		case 2:
			setContent((String) hm.get("year") + "-" + (((String) hm.get("month")).length() == 2 ? 
					(String) hm.get("month"):"0" + (String) hm.get("month")) + "-" + 
					(((String) hm.get("day")).length() == 2 ? 
							(String) hm.get("day"):"0" + (String) hm.get("day")) + "  " + (hm.get("week") == null || !showWeek ? "" : (String) hm.get("week")) + "  " + 
					(((String) hm.get("hour")).length() == 2 ? 
							(String) hm.get("hour"):"0" + (String) hm.get("hour")) + ":" + 
					(((String) hm.get("minute")).length() == 2 ? 
							(String) hm.get("minute"):"0" + (String) hm.get("minute")));
			break;
		case 1:
			setContent((((String) hm.get("hour")).length() == 2 ? 
					(String) hm.get("hour"):"0" + (String) hm.get("hour")) + ":" + 
					(((String) hm.get("minute")).length() == 2 ? 
							(String) hm.get("minute"):"0" + (String) hm.get("minute")));
			break;
		case 3:
			setContent((String) hm.get("year") + "-" + (((String) hm.get("month")).length() == 2 ? 
					(String) hm.get("month"):"0" + (String) hm.get("month")) );
			break;
		default:
			setContent((String) hm.get("year") + "-" + (((String) hm.get("month")).length() == 2 ? 
					(String) hm.get("month"):"0" + (String) hm.get("month")) + "-" + 
					(((String) hm.get("day")).length() == 2 ? 
							(String) hm.get("day"):"0" + (String) hm.get("day")) + "  " + (hm.get("week") == null || !showWeek ? "" : (String) hm.get("week")));
			break;
		}
	}
	
	/**
	 * 设置编辑
	 */
	@Override
	public void setEdit(boolean flag){
		// Disabling clears the hint and hides the clear button and the required mark. Re-enabling
		// restores only the hint, so setMustinput must be called again to show the mark.
		editable = flag;		
		tvContent.setEnabled(flag);
		rootView.setEnabled(flag);
		if(!flag){
			tvContent.setHint(null);
			clearButton.setVisibility(View.INVISIBLE);
			mustIcon.setVisibility(View.INVISIBLE);
		}else{
			// A hint from setHintText survives only if setEdit(false) was not called in between,
			// since that cleared it and the default hint is restored here.
			if(TextUtils.isEmpty(tvContent.getHint())){
				tvContent.setHint(getContext().getString(R.string.select_time));
			}
		}
	}
	
	/**
	 *设置是否可点 
	 */
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		tvContent.setEnabled(enabled);
		rootView.setEnabled(enabled);
		// Unlike setMViewJbVisible, enabling shows the mark icon even when isIconHidden returns
		// true.
		if(enabled){
			markIcon.setVisibility(View.VISIBLE);
		}else{
			markIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置提示词
	 */
	public void setHintText(String hintText){
		tvContent.setHint(hintText);
	}
	
	/**
	 * 控件名
	 */
	@Override
	public void setLabel(CharSequence text) {
		labelView.setText(text);
		// labelText keeps the plain text for getLabelText when the label shows a description span.
		if (text != null) {
			labelText = text.toString();
		}
		// With showDescription on, text must not be null, since toString() is called on it.
		if(showDescription) {
			TextSpanUtil.setEllipsizedTextClickable(context, labelView,
					2,
					text.toString(), null,
					R.drawable.view_description, 
					new DateVerticalCallback(BaseDateView_vertical.this));
		}		
	}
	public void setLabelColor(int color){
		labelView.setTextColor(color);
	}
	public void setLabelSize(float textSize){
		labelView.setTextSize(textSize);
	}
	public void setLabelVisibility(int visibility){
		labelView.setVisibility(visibility);
	}
	public void setMViewJbVisible(boolean flag){
		if(flag && !isIconHidden()){
			markIcon.setVisibility(View.VISIBLE); 
		}else{
			markIcon.setVisibility(View.GONE); 
		}
	}
	@Override
	public void setMustinput(String mustInput){
		super.setMustinput(mustInput);
		// The mark is shown only if the view is still editable here, so calling setEdit(false)
		// first keeps it hidden. A value other than "1" neither hides the icon nor resets the
		// field.
		if ("1".equals(mustInput) && editable){
			mustIcon.setVisibility(View.VISIBLE); 
			this.mustInput = "1";
		}
	}
	
	public void setOnClearListener(ClearCallback callback) {
		clearCallback = callback;
	}
	
	
	public void setOnDateChangedListener(DateChangedListener dateChangedListener) {
		this.dateChangedListener = dateChangedListener;
	}
	
	/**
	 * 设置时间选择确定按钮事件监听
	 */
	public void setOnDateTimePickerBtnOnClickListener(
			DateTimePickerView.OnConfirmListener dateTimePickerBtnOnClickListener) {
		// Creates the shared picker if needed, so the listener set here is the one showDatePicker
		// later uses.
		if (dateTimePicker == null) {
			dateTimePicker = new DateTimePickerView(context, getDateType());
		}	
		dateTimePicker.setOnConfirmListener(dateTimePickerBtnOnClickListener);
	}	
	
	
	
	/**
	 * 设置点击弹出对话框时的dialog
	 * @param title 标题
	 * @param listener 点击回调
	 */
	public void setOnPickDateClickDialog(String title,PickDialogListener listener){
		this.pickDialogListener = listener;
		this.dialogTitle = title;
	}
	
	/**
	 * 设置内容
	 */
	@Override
	public void setValue(String value){
		// Same pattern per type as getValueText, so a value in that layout reads back unchanged.
		switch (getDateType()) {
		case 0:
			setValue(value,"yyyy-MM-dd");
			break;
		case 2:
			setValue(value,"yyyy-MM-dd HH:mm");
			break;
		case 1:
			setValue(value,"HH:mm");
			break;
		case 3:
			setValue(value,"yyyy-MM");
			break;
		default:
			setValue(value,"yyyy-MM-dd");
			break;
		}	

		// lastValue is set even when parsing fails in setValue(value, pattern), so the baseline is
		// always the raw string as given.
		lastValue = value;
	}
	
	public void setValue(String value, String pattern){
		try {
			// Default-locale parse; an unparseable or null value throws and is caught, leaving the
			// field's earlier value in place.
			SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
			Date date = simpledateformat.parse(value);
			// For the HH:mm pattern the parsed date falls on the epoch day, so year, month and day
			// hold that day's parts.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("year", ""+calendar.get(Calendar.YEAR));
			hm.put("month", ""+(calendar.get(Calendar.MONTH)+1));
			hm.put("day", ""+calendar.get(Calendar.DAY_OF_MONTH));
			hm.put("hour", ""+calendar.get(Calendar.HOUR_OF_DAY));
			hm.put("minute", ""+calendar.get(Calendar.MINUTE));
			hm.put("week", DateTimePickerView.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
			// Tag storage and rendering go through setDate(Object); this method only builds the
			// map.
			setDate(hm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setViewIgnore(boolean ignoreflag) {
		if (ignoreflag) {
			// GONE removes the whole field from layout, not just its content.
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	public interface PickDialogListener{
		public void onPickDialogConfirm();
		public void onPickDialogCancel();
	}

	/**
	 * 清除内容的回调接口
	 */
	public interface ClearCallback {
			public void onClear();
	}	
	
	public interface DateChangedListener {
		public void onDateChanged(HashMap<String, String> map);
	}
	
}
