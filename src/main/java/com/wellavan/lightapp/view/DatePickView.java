/*
 * Builds a date-range panel with a title, three shortcut buttons and two DateViewNoClear_vertical
 * pickers, one for the start date and one for the end date. Each constructor calls init, which
 * inflates the layout and then binds the listeners; that order matters because the listeners are
 * attached to the views found during inflation. The getters ask each picker for its date formatted
 * with a pattern the caller supplies. reset greys out the buttons, clears both dates and drops the
 * two parameter maps.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.Date;
import java.util.HashMap;

public class DatePickView extends LinearLayout {
	Button todayButton;
	Button weekButton;
	Button monthButton;
	DateViewNoClear_vertical startTimeView;
	DateViewNoClear_vertical endTimeView;
	private TextView titleText;
	HashMap<String, String> startParams;
	HashMap<String, String> endParams;

	public DatePickView(Context context) {
		super(context);
		init();
	}

	public DatePickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DatePickView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Binding before inflation would hit null views, so the views must be found first.
		initViews();
		bindListeners();
	}

	private void initViews() {
		// Inflated with this as root, so the layout's children are attached directly to this view.
		View view = View.inflate(getContext(), R.layout.date_pick_view_layout,
				this);
		titleText = (TextView) view.findViewById(R.id.tvTitle);
		todayButton = (Button) view.findViewById(R.id.btnToday);
		weekButton = (Button) view.findViewById(R.id.btnWeek);
		monthButton = (Button) view.findViewById(R.id.btnMonth);
		startTimeView = (DateViewNoClear_vertical) view
				.findViewById(R.id.startTime);
		endTimeView = (DateViewNoClear_vertical) view
				.findViewById(R.id.endTime);
	}

	private void bindListeners() {
		todayButton.setOnClickListener(new DatePickTodayListener(this));
		weekButton.setOnClickListener(new DatePickWeekListener(this));
		monthButton.setOnClickListener(new DatePickMonthListener(this));
		startTimeView.setOnDateChangedListener(new DatePickStartListener(this));
		endTimeView.setOnDateChangedListener(new DatePickEndListener(this));
	}

	final void resetButtonColors() {
		// Puts all three buttons back to grey text on the unchecked background.
		todayButton.setTextColor(Color.parseColor("#808080"));
		todayButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
		weekButton.setTextColor(Color.parseColor("#808080"));
		weekButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
		monthButton.setTextColor(Color.parseColor("#808080"));
		monthButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
	}

	public String getStartValue(String formatStr){
		// The pattern goes straight to the start picker, which does the formatting.
		return startTimeView.getDateString(formatStr);
	}
	
	public String getStartDate(String formatStr) {
		return getStartValue(formatStr);
	}

	public String getEndDate(String formatStr) {
		return getEndValue(formatStr);
	}

	public void reset(){
		resetButtonColors();
		// Both pickers receive a null date, and the maps below are set to null.
		startTimeView.setDate(null);
		endTimeView.setDate(null);
		startParams = null;
		endParams = null;
	}
	
	public String getEndValue(String formatStr){
		return endTimeView.getDateString(formatStr);
	}
	
	public void setBottomLineStatus(boolean isLineShow) {
		// Only the end picker's line changes; the start picker's is left as it is.
		endTimeView.setBottomLineStatus(isLineShow);
	}
	
	public void setEndDate(Date date){
		// Affects only the end picker and leaves the button colours unchanged.
		endTimeView.setDate(date);
	}

	public void setEndHint(String title){
		endTimeView.setHintText(title);
	}
	
	public void setEndLabel(String title){
		endTimeView.setLabel(title);
	}

	public void setStartDate(Date date){
		startTimeView.setDate(date);
	}
	
	public void setStartHint(String title){
		startTimeView.setHintText(title);
	}
	
	public void setStartLabel(String title){
		startTimeView.setLabel(title);
	}
	
	public void setTitle(String title){
		titleText.setText(title);
	}

}
