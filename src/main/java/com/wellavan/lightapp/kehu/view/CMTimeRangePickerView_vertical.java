/*
 * Offers a date range as two DateViewHasClear_vertical children, start and end, plus "today" and
 * "last seven days" shortcut buttons. A shortcut writes both dates as year-month-day strings and
 * highlights its own button; a second tap on it only removes the highlight. updateButtonStates
 * works out the highlight from the dates actually set, so a range picked by hand that equals a
 * shortcut lights that button. Both highlight flags drive the toggle behavior of the shortcut
 * methods.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.DateViewHasClear_vertical;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 选择时间的自定义视图 
 */
public class CMTimeRangePickerView_vertical   extends CMCustomView implements View.OnClickListener{
	/**开始时间*/
	DateViewHasClear_vertical startView;
	/**结束时间*/
	DateViewHasClear_vertical endView;
	
	private TextView  todayButton, sevenDayButton;
	
	private TextView labelView;
	public View  topLine,bottomLine;
	public LinearLayout bottomContainer;
	Context context;
   
   private boolean todayChecked = false, sevenDayChecked = false;
   /**
    * Index 0 is the highlighted button background and index 1 the normal one; the text colors are
    * paired with them as white and dark.
    */
   private int[] buttonBackgrounds = {R.drawable.btn_bg_ff9103, R.drawable.btn_bg_f2f2f2};
	
	 /**
	  * References to the maps returned by each child's getParams, taken once in initViews.
	  */
	 HashMap<String, String> startParams, endParams;
	public CMTimeRangePickerView_vertical(Context paramContext) {
		super(paramContext,null);
		this.context = paramContext;
		initViews();
	}

	
	public CMTimeRangePickerView_vertical(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		initViews();
	}
	private void initViews(){
		View localView = LayoutInflater.from(context).inflate(R.layout.cm_time_range_layout_vertical, this);
		this.labelView = ((TextView)localView.findViewById(R.id.label));
		this.topLine   =    localView.findViewById(R.id.time_range_top_line);
		this.bottomLine = localView.findViewById(R.id.time_range_bottom_line);
		this.bottomContainer = ((LinearLayout)localView.findViewById(R.id.time_range_bottom_ll));
		 this.todayButton = ((TextView)localView.findViewById(R.id.today_btn));
		 this.sevenDayButton = ((TextView)localView.findViewById(R.id.seven_btn));
		 this.todayButton.setOnClickListener(this);
		 this.sevenDayButton.setOnClickListener(this);
		 this.startView = ((DateViewHasClear_vertical)localView.findViewById(R.id.start));
		 // Both children start with no date, so getStartDate and getEndDate are empty until a date
		 // is chosen or a shortcut is tapped.
		 this.startView.setDate(null);
		 this.startView.setLabel(this.context.getString(R.string.begin));
		 this.startView.setHintText(this.context.getString(R.string.select_time));
		 this.startView.setCode("start");
		 // The clear and date-change listeners get this view, so they can act on the range when
		 // one end changes.
		 this.startView.setOnClearListener(new CMTimeRangePickerViewVerticalStartDateListener(this));
		 this.startParams = this.startView.getParams();
		 this.endView = ((DateViewHasClear_vertical)localView.findViewById(io.rong.imkit.R.id.end));
		 this.endView.setBottomLineStatus(false);
		 this.endView.setLabel(this.context.getString(R.string.over));
		 this.endView.setHintText(this.context.getString(R.string.select_time));
		 this.endView.setCode("end");
		 this.endView.setDate(null);
		 this.endView.setOnClearListener(new CMTimeRangePickerViewVerticalEndDateListener(this));
		 this.endParams = this.endView.getParams();
		 this.startView.setOnDateChangedListener(new CMTimeRangePickerViewVerticalStartDateSelectListener(this));
		 this.endView.setOnDateChangedListener(new CMTimeRangePickerViewVerticalEndDateSelectListener(this));
		
	}
	/**
	 * Resets both buttons first, so a range that fits neither shortcut ends up with neither
	 * highlighted.
	 */
	final void updateButtonStates(){
		
		this.todayChecked = false;
		this.sevenDayChecked = false;
		this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
		this.sevenDayButton.setBackgroundResource(buttonBackgrounds[1]);
		this.todayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
		this.todayButton.setBackgroundResource(buttonBackgrounds[1]);
		// Both dates must be set; with either one empty, no button is highlighted.
		if((this.startView != null) &&  (this.endView != null) && (!TextUtils.isEmpty(getStartDate())) && (!TextUtils.isEmpty(getEndDate())))
		{
			 // "Today" means the end date is today and both ends have the same millisecond value.
			 if ((this.endView.isToday()) && (this.startView.getTimeInMillis() == this.endView.getTimeInMillis()))
			    {
			      this.todayChecked = true;
			      this.sevenDayChecked = false;
			      this.todayButton.setTextColor(android.graphics.Color.parseColor("#ffffff"));
			      this.todayButton.setBackgroundResource(this.buttonBackgrounds[0]);
			      this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
			      this.sevenDayButton.setBackgroundResource(this.buttonBackgrounds[1]);
			    }
			    else if ((this.endView.isToday()) && 7L * 24L * 60L * 60L * 1000L == this.endView.getTimeInMillis() - this.startView.getTimeInMillis())
			    {
			      this.todayChecked = false;
			      this.sevenDayChecked = true;
			      this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#ffffff"));
			      this.sevenDayButton.setBackgroundResource(this.buttonBackgrounds[0]);
			      this.todayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
			      this.todayButton.setBackgroundResource(this.buttonBackgrounds[1]);
			    }
		}
	}
	public CharSequence getStartDate(){
		return this.startView.getValue().toString();
	}
	public CharSequence getEndDate(){
		return this.endView.getValue().toString();
	}
	@Override
	public void clear() {
		// Drops the references taken in initViews and then clears both child views.
		startParams = null;
	    endParams = null;
	    this.todayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
	    this.todayButton.setBackgroundResource(this.buttonBackgrounds[1]);
	    this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
	    this.sevenDayButton.setBackgroundResource(this.buttonBackgrounds[1]);
	    this.startView.clear();
	    this.endView.clear();
	}
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case com.welmerex.wellavan.client.R.id.seven_btn:
			setSevenDay();
			break;

		case com.welmerex.wellavan.client.R.id.today_btn:
			setToday();
			break;
		}
		
	}
	@Override
	public void setBottomLineStatus(boolean paramBoolean) {
		if(paramBoolean){
			this.bottomContainer.setVisibility(View.VISIBLE);
		}else{
			this.bottomContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLabel(CharSequence paramCharSequence) {
		if(this.labelView !=  null){
			this.labelView.setText(paramCharSequence);
		}
	}
	/**
	 * The first tap sets end to today and start to seven days back; a tap while already checked
	 * only removes the highlight and keeps the dates.
	 */
	public void setSevenDay(){
		Calendar localCalendar;
	    if (!this.sevenDayChecked)
	    {
	    this.todayChecked = false;
	      this.sevenDayChecked = true;
	      this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#ffffff"));
	      this.sevenDayButton.setBackgroundResource(this.buttonBackgrounds[0]);
	      this.todayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
	      this.todayButton.setBackgroundResource(this.buttonBackgrounds[1]);
	      
	      localCalendar = Calendar.getInstance();
	      int year = localCalendar.get(Calendar.YEAR);
          // Calendar.MONTH counts from 0, so March reads as 2 and is written as 3; month and day
          // have no zero padding.
          int month = localCalendar.get(Calendar.MONTH) + 1;
          int day = localCalendar.get(Calendar.DAY_OF_MONTH);
	      this.endView.setValue(year+"-"+month+"-"+day);
	      
	      // Calendar.add rolls over month and year borders, so seven days back from the 3rd lands
	      // in the previous month.
	      localCalendar.add(Calendar.DAY_OF_MONTH, -7);
	      
	      year = localCalendar.get(Calendar.YEAR);
          month = localCalendar.get(Calendar.MONTH) + 1;
          day = localCalendar.get(Calendar.DAY_OF_MONTH);
	      this.startView.setValue(year+"-"+month+"-"+day);
	    }
	    else
	    {
	      this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
	      this.sevenDayButton.setBackgroundResource(this.buttonBackgrounds[1]);
	      this.sevenDayChecked = false;
	    }
		
	}
	public void setToday()
	  {
	    // Toggles like setSevenDay: the first tap sets start and end to today's date, and a second
	    // tap only clears the highlight.
	    if (!this.todayChecked)
	    {
	      this.todayChecked = true;
	      this.sevenDayChecked = false;
	      this.todayButton.setTextColor(android.graphics.Color.parseColor("#ffffff"));
	      this.todayButton.setBackgroundResource(this.buttonBackgrounds[0]);
	      this.sevenDayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
	      this.sevenDayButton.setBackgroundResource(this.buttonBackgrounds[1]);
	      Calendar localCalendar = Calendar.getInstance();
	      int year = localCalendar.get(Calendar.YEAR);
          int month = localCalendar.get(Calendar.MONTH) + 1;
          int day = localCalendar.get(Calendar.DAY_OF_MONTH);
	      this.endView.setValue(year+"-"+month+"-"+day);
	      this.startView.setValue(year+"-"+month+"-"+day);
	    }
	    else
	    {
	      this.todayButton.setTextColor(android.graphics.Color.parseColor("#1a1a1a"));
	      this.todayButton.setBackgroundResource(this.buttonBackgrounds[1]);
	      this.todayChecked = false;
	    }
	  }
	public void setTopLineStatus(boolean paramBoolean) {
		if(paramBoolean){
			this.topLine.setVisibility(View.VISIBLE);
		}else{
			this.topLine.setVisibility(View.GONE);
		}
	}


}
