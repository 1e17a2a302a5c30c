/*
 * A form field for a start/end date-time range, made of two text views that each get a click
 * listener and a text watcher from bindListeners. setStartDate and setEndDate take a HashMap of
 * string parts, keep it as the text view's tag for getStartTag and getEndTag, and format the text
 * according to dateType. dateType is read when a date is set and when showPicker first builds the
 * picker, so setType must be called before either. setMustinput shows the required icon only while
 * editable is true.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

import java.util.HashMap;

/*
 * 日期时间区间选择View
 */
public class DataIntervalTimeView   extends CMCustomView  {
	private View layoutView;
	
	private View bottomLine;
	private View mustIcon;// 文本框前的必须icon
	private View startJiaoBiao;
	private View endJiaoBiao;
	private TextView labelText;// 类别的名称text
	private TextView toContent;
	TextView startContent;// 内容的text（开始）
	TextView endContent;// 内容的text（结束）

	/**
	 * Holds the listener passed to setOnPickDateClickDialog; endDateListener holds the one from
	 * setOnDateChangedListener.
	 */
	SelectAdapterItemListener startDateListener;
	HistoryButtonClickListener endDateListener;

	/**
	 * Built lazily by showPicker with the dateType current at that moment, then reused, so a later
	 * setType does not change an existing picker.
	 */
	private SearchKeyChangeListener datePicker; // 日期控件
	private ConfirmDialog pickerDialog;
	private Context context;
	/**
	 * Defaults to 0; types 0 and any unknown value both format as date only.
	 */
	private int dateType; // 所显示的日期控件类型

	/**
	 * Holds the title passed to setOnPickDateClickDialog.
	 */
	String hintText = null;
	private boolean editable = true;
	/**
	 * Set to "1" by setMustinput and never reset in this class.
	 */
	private String mustFlag = "0";

	public DataIntervalTimeView(Context context) {
		// Passes null attributes, so both constructors set the view up only through init.
		super(context, null);
		init(context);
	}

	public DataIntervalTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	
	private void showPicker(TextView text) {
		if (datePicker == null) {
			datePicker = new SearchKeyChangeListener(context, dateType);
			// Keyboard input is turned off once, at creation; reused pickers keep that setting.
			datePicker.setKeyboardEnabled(false);
		}
		// The picker receives both the target text view and this view.
		datePicker.show(text, this);
	}
	
	/**
	 * 二次确认消息提示框
	 * 
	 * @param message
	 *            提示消息
	 * @param text
	 *            对应的日期文本
	 */
	final void showMessageDialog(String message,
			final TextView text) {
		pickerDialog = null;
		// The listener receives the text view, so the dialog's buttons act on that start or end
		// field.
		pickerDialog = new ConfirmDialog(getContext(), "", message,
				ConfirmDialog.MODE_DUAL, new PickerDialogListener(this, text));
		pickerDialog.show();
	}
	
	/**
	 * 绑定各组件点击事件处理
	 */
	private void bindListeners() {
		startContent.setOnClickListener(new ContactItem(this));
		
		startContent.addTextChangedListener(new StartTextWatcher(this));
		endContent.setOnClickListener(new EndClickListener(this));
		endContent.addTextChangedListener(new EndTextWatcher(this));
		
	}
	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public void init(Context context) {
		this.context = context;
		layoutView = View.inflate(this.context,
				R.layout.date_time_interval_view_layout, null);

		bottomLine = layoutView.findViewById(R.id.bottomLine);
		mustIcon = layoutView.findViewById(R.id.ivMust);
		startJiaoBiao = layoutView.findViewById(R.id.ivstartJiaoBiao);
		endJiaoBiao = layoutView.findViewById(R.id.ivendJiaoBiao);
		labelText = (TextView) layoutView.findViewById(R.id.tvLabel);
		startContent = (TextView) layoutView.findViewById(R.id.tvstartContent);
		endContent = (TextView) layoutView.findViewById(R.id.tvendContent);
		toContent = (TextView) layoutView.findViewById(R.id.tvtoContent);
		// Must run after the findViewById calls, because it dereferences startContent and
		// endContent.
		bindListeners();
		// FILL_PARENT is the deprecated name for MATCH_PARENT, which is why the method suppresses
		// deprecation warnings.
		addView(layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

	}
	
	/**
	 * 获取Label的Text
	 */
	@Override
	public CharSequence getLabelText() {
		return labelText.getText();
	}

	
	public HashMap getStartTag() {
		// Returns null unless the tag is a HashMap; the null check is implied by instanceof.
		return startContent.getTag() != null
				&& startContent.getTag() instanceof HashMap ? (HashMap) startContent
				.getTag() : null;
	}
	
	public HashMap getEndTag() {
		return endContent.getTag() != null
				&& endContent.getTag() instanceof HashMap ? (HashMap) endContent
				.getTag() : null;
	}

	/**
	 * 设置是否显示底部分隔线
	 * @param flag
	 */
	@Override
	public void setBottomLineStatus(boolean flag){
		if(flag){
			bottomLine.setVisibility(View.VISIBLE);
		}else{
			bottomLine.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置ContentText
	 */
	public void setEndContent(String content) {
		endContent.setText(content);
	}
	
	/**
	 * 设置结束时间
	 * 
	 * @param dateobj
	 *            结束时间map
	 */
	public void setEndDate(Object dateobj) {
		// Anything other than a HashMap clears both the stored map and the shown text.
		if (dateobj == null || !(dateobj instanceof HashMap)) {
			endContent.setTag(null);
			endContent.setText("");
			return;
		}
		// The map is stored before formatting, so it stays as the tag even if formatting fails on
		// a missing key.
		endContent.setTag(dateobj);
		HashMap timeMap = (HashMap) dateobj;
		switch (dateType) {
		case 2:
			// 日期+时间
			String yearstr1 = (String) timeMap.get("year");
			// A part is used as is only when it is exactly two characters; any other length gets
			// one leading "0", so "3" becomes "03" and "123" becomes "0123". A missing key throws
			// a NullPointerException.
			String monthstr1 = ((String) timeMap.get("month")).length() == 2 ? (String) timeMap
					.get("month") : "0" + (String) timeMap.get("month");
			String daystr1 = ((String) timeMap.get("day")).length() == 2 ? (String) timeMap
					.get("day") : "0" + (String) timeMap.get("day");
			String hourstr1 = ((String) timeMap.get("hour")).length() == 2 ? (String) timeMap
					.get("hour") : "0" + (String) timeMap.get("hour");
			String minutestr1 = ((String) timeMap.get("minute")).length() == 2 ? (String) timeMap
					.get("minute") : "0" + (String) timeMap.get("minute");
			// Two spaces separate date and time; hour "8" and minute "5" end the text with
			// "08:05".
			String textShowEnd = yearstr1 + "-" + monthstr1 + "-" + daystr1+ "  "+ hourstr1 + ":" + minutestr1;
			setEndContent(textShowEnd);
			break;
		// Same output as the default branch: only year, month and day are read.
		case 0:
			String yearstr2 = (String) timeMap.get("year");
			String monthstr2 = ((String) timeMap.get("month")).length() == 2 ? (String) timeMap
					.get("month") : "0" + (String) timeMap.get("month");
			String daystr2 = ((String) timeMap.get("day")).length() == 2 ? (String) timeMap
					.get("day") : "0" + (String) timeMap.get("day");
			String textShowEnd1 = yearstr2 + "-" + monthstr2 + "-" + daystr2;
			setEndContent(textShowEnd1);
			break;
		// Time only: year, month and day are not read, so the map needs only hour and minute.
		case 1:
			String hourstr2 = ((String) timeMap.get("hour")).length() == 2 ? (String) timeMap
					.get("hour") : "0" + (String) timeMap.get("hour");
			String minutestr2 = ((String) timeMap.get("minute")).length() == 2 ? (String) timeMap
					.get("minute") : "0" + (String) timeMap.get("minute");
			String textShowEnd2 = hourstr2 + ":" + minutestr2;
			setEndContent(textShowEnd2);
			break;

		default:
			// 日期
			String yearstr = (String) timeMap.get("year");
			String monthstr = ((String) timeMap.get("month")).length() == 2 ? (String) timeMap
					.get("month") : "0" + (String) timeMap.get("month");
			String daystr = ((String) timeMap.get("day")).length() == 2 ? (String) timeMap
					.get("day") : "0" + (String) timeMap.get("day");
			String textShowEnd3 = yearstr + "-" + monthstr + "-" + daystr;
			setEndContent(textShowEnd3);
			break;
		}
		
	}
	
	
	public void setEndTimeHintText(String hintText){
		endContent.setHint(hintText);
	}

 
	/**
	 * 设置文本框标签内容
	 */
	@Override
	public void setLabel(CharSequence arg) {
		labelText.setText(arg);
	}
	
	/**
     * 设置labeltextview 可见性
     * @param visibility
     */
    public void setLabelVisibility(int visibility) {
    	labelText.setVisibility(visibility);
    }

    /**
	 * 设置该项在报表中是否必填
	 */
	@Override
	public void setMustinput(String arg) {
		super.setMustinput(arg);
		// As with the icon, mustFlag only moves to "1" and only when the field is editable at call
		// time.
		if ("1".equals(arg) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
			mustFlag = "1";
		}
	}

	/**
	 * 注册日期变化事件
	 * @param listener
	 */
	public void setOnDateChangedListener(HistoryButtonClickListener listener) {
		this.endDateListener = listener;
	}

	/**
	 * 设置点击日期dialog
	 *
	 * @param title
	 * @param listener
	 */
	public void setOnPickDateClickDialog(String title,
			SelectAdapterItemListener listener) {
		this.startDateListener = listener;
		this.hintText = title;
	}

	/**
	 * 设置ContentText
	 */
	public void setStartContent(String content) {
		startContent.setText(content);
	}
	
	
	/**
	 * Mirrors setEndDate for the start field, with the same tag rule, padding and per-type keys.
	 */
	public void setStartDate(Object dateobj) {
		if (dateobj == null || !(dateobj instanceof HashMap)) {
			startContent.setTag(null);
			startContent.setText("");
			return;
		}
		startContent.setTag(dateobj);
		HashMap timeMap = (HashMap) dateobj;
		switch (dateType) {
		case 2:
			// 日期+时间
			String yearstr = (String) timeMap.get("year");
			String monthstr = ((String) timeMap.get("month")).length() == 2 ? (String) timeMap
					.get("month") : "0" + (String) timeMap.get("month");
			String daystr = ((String) timeMap.get("day")).length() == 2 ? (String) timeMap
					.get("day") : "0" + (String) timeMap.get("day");
			String hourstr = ((String) timeMap.get("hour")).length() == 2 ? (String) timeMap
					.get("hour") : "0" + (String) timeMap.get("hour");
			String minutestr = ((String) timeMap.get("minute")).length() == 2 ? (String) timeMap
					.get("minute") : "0" + (String) timeMap.get("minute");
			String textShowStart = yearstr + "-" + monthstr + "-" + daystr+ "  "+ hourstr + ":" + minutestr;
			setStartContent(textShowStart);
			break;
		case 0:
			String yearstr1 = (String) timeMap.get("year");
			String monthstr1 = ((String) timeMap.get("month")).length() == 2 ? (String) timeMap
					.get("month") : "0" + (String) timeMap.get("month");
			String daystr1 = ((String) timeMap.get("day")).length() == 2 ? (String) timeMap
					.get("day") : "0" + (String) timeMap.get("day");
			String textShowStart1 = yearstr1 + "-" + monthstr1+ "-" + daystr1;
			setStartContent(textShowStart1);
			break;
		case 1:
			String hourstr1 = ((String) timeMap.get("hour")).length() == 2 ? (String) timeMap
					.get("hour") : "0" + (String) timeMap.get("hour");
			String minutestr1 = ((String) timeMap.get("minute")).length() == 2 ? (String) timeMap
					.get("minute") : "0" + (String) timeMap.get("minute");
			String textShowStart2 = hourstr1 + ":" + minutestr1;
			setStartContent(textShowStart2);
			break;

		default:
			// 日期
			String yearstr3 = (String) timeMap.get("year");
			String monthstr3 = ((String) timeMap.get("month")).length() == 2 ? (String) timeMap
					.get("month") : "0" + (String) timeMap.get("month");
			String daystr3 = ((String) timeMap.get("day")).length() == 2 ? (String) timeMap
					.get("day") : "0" + (String) timeMap.get("day");
			String textShowStart3 = yearstr3 + "-" + monthstr3 + "-" + daystr3;
			setStartContent(textShowStart3);
			break;
		}
	}
	
	public void setStartTimeHintText(String hintText){
		startContent.setHint(hintText);
	}

	
	/**
	 * 设置时间控件类型
	 *
	 * @param type
	 *            0 日期
	 *            1 时间
	 *            2 日期+时间
	 */
	public void setType(int type) {
		// Takes effect for dates set afterwards and for the picker if it has not been built yet;
		// already shown text is not reformatted.
		this.dateType = type;
	}

}
