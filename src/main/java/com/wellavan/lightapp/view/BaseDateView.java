/*
 * A labelled date/time field whose chosen value is kept as a HashMap of strings (year, month, day,
 * hour, minute, week) in the tag of the content TextView. setDate renders the visible text from
 * that map. Values come in through setValue, which parses a string into a Date, splits it into the
 * map and passes it to setDate, or through setDate directly. Values go out through formatDate,
 * which joins the map back into a string and reformats it. The abstract getDateType picks one of
 * four layouts (0 date, 1 time, 2 date and time, 3 year-month, anything else treated as 0) for
 * display, parsing and output, and also configures the picker, which is created lazily by
 * whichever method first needs it.
 */
package com.wellavan.lightapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMCustomView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Subclasses supply getDateType and isArrowHidden. isArrowHidden is already called from init
 * inside the constructor, before subclass field initializers have run, so its result must not
 * depend on subclass fields.
 */
public abstract class BaseDateView extends CMCustomView {

    protected Context context;

    protected DateChangedListener dateChangedListener;

    protected DateChangedHasViewListener dateChangedHasViewListener;

    BaseDateView.ClearListener clearListener;

    /**
     * Shared by several methods, each of which creates it on first use. getDateType is read only
     * at that moment, so the picker keeps the type it was built with.
     */
    protected DateTimePickerView dateTimePicker; // 弹出的时间选择器

    protected TextView labelView, contentView;// 控件的显示的标题和内容
    protected View mMViewJiaoBiao, mMViewMust, mClearBtn, mMViewBottomLine;
    /**
     * Read by setMustinput: the required marker is shown only if the field is editable when
     * setMustinput is called.
     */
    protected boolean mEdit = true;
    protected ConfirmDialog pickDialog;
    protected PickDateClickListener pickDateclickListener;
    protected String pickDateTitle = null;
    /**
     * Becomes "1" only in setMustinput and is never set back to "0" here.
     */
    protected String mustinputValue = "0";
    protected View rootView;
    
    
    public BaseDateView(Context context) {
        super(context, null);
        init(context);
    }
    
    
	public BaseDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Reuses the picker across calls, so settings made earlier through setShowWeek, setPickerState
	 * or the listener setters still apply; the field passes itself as the picker's second
	 * argument.
	 */
	void showPicker(TextView view) {
        if (dateTimePicker == null)
            dateTimePicker = new DateTimePickerView(context, getDateType());
        dateTimePicker.show(view, this);
    }
	
	/**
	 * Each call builds a new confirmation dialog. YES notifies onConfirm first and then opens the
	 * picker for the given view; NO only notifies onCancel. The dialog is dismissed in both cases.
	 */
	void showPickDialog(String content, final TextView view) {
		pickDialog = null;
		pickDialog = new ConfirmDialog(getContext(), "", content, ConfirmDialog.TYPE_DEFAULT, new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onButtonClick(Dialog dialog, int which) {
				switch (which) {
				case ConfirmDialog.BUTTON_YES:
					if (pickDateclickListener != null) {
						pickDateclickListener.onConfirm();
					}
					showPicker(view);
					break;
				case ConfirmDialog.BUTTON_NO:
					if (pickDateclickListener != null) {
						pickDateclickListener.onCancel();
					}
					break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}});
		pickDialog.show();
	}
    
    /**
     * Field initializers run after the super constructor and before init, so this listener already
     * exists when bindListeners attaches it to the clear button.
     */
    private View.OnClickListener clearClickListener = new DateViewClearListener(this);
    
    /**
     * Returns null when there is no map or parsing fails. Otherwise the map is rejoined as
     * "year-month-day hour:minute" and reformatted with the pattern.
     */
    public String formatDate(String pattern) {
        String result = null;
        if (getTagMap() != null) {
            String dataString = (getTagMap().get("year") == null ? "0" : (String) getTagMap().get("year")) + "-"
                    + (getTagMap().get("month") == null ? "0" : (String) getTagMap().get("month")) + "-"
                    + (getTagMap().get("day") == null ? "0" : (String) getTagMap().get("day")) + " "
                    + (getTagMap().get("hour") == null ? "0" : (String) getTagMap().get("hour")) + ":"
                    + (getTagMap().get("minute") == null ? "0" : (String) getTagMap().get("minute"));
            // A missing key becomes "0", so a map without hour and minute yields "...-7 0:0",
            // which parses as midnight. Single-digit fields such as month "3" still parse, because
            // numeric fields accept fewer digits than the pattern shows.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = sdf.parse(dataString);
                // A ParseException leaves result null, but an invalid pattern throws
                // IllegalArgumentException, which is not caught here.
                sdf = new SimpleDateFormat(pattern);
                result = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Must return one of the type codes used in the switches; any other value is handled like 0
     * (date only).
     */
    public abstract int getDateType();
    
    @SuppressWarnings("deprecation")
	protected void init(Context context) {
        this.context = context;
        // Inflated without a parent and attached by addView at the end of init, so every lookup
        // below runs on the detached layout.
        rootView = View.inflate(this.context, R.layout.date_time_view_layout, null);
        mMViewBottomLine = rootView.findViewById(R.id.bottomLine);
        mMViewMust = rootView.findViewById(R.id.ivMust);
        mMViewJiaoBiao = rootView.findViewById(R.id.ivJiaoBiao);
        mClearBtn = rootView.findViewById(R.id.btnClear);
        labelView = (TextView) rootView.findViewById(R.id.tvLabel);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        
        
        // The clear button starts hidden whatever the editable state is.
        mClearBtn.setVisibility(View.GONE);
        // Sets the initial corner marker from the subclass answer; setEnabled and
        // setMViewJbVisible later apply the same rule combined with their own flag.
        if(isJiaoBiaoHidden()){
        	mMViewJiaoBiao.setVisibility(View.GONE);
        }else{
        	mMViewJiaoBiao.setVisibility(View.VISIBLE);
        }
        contentView.setHint(getContext().getString(R.string.select_time));
        
        // Needs rootView, mClearBtn and contentView, so it must stay after the lookups above.
        bindListeners();
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }
    
    protected boolean showFlag =true;
    protected boolean showWeek = true;
    
    /**
     * Sets the flag before refreshDate so the current value is redrawn right away with or without
     * the weekday, and tells the picker the same setting.
     */
    public void setShowWeek(boolean visible){
    	showWeek = visible;
        if (dateTimePicker == null){
        	dateTimePicker = new DateTimePickerView(context, getDateType());
        }
        dateTimePicker.setShowWeekday(visible);
        refreshDate();
    }
    
    /**
     * Only forwards the limit to the picker, creating it if needed; the current value is not
     * checked against it.
     */
    public void setPickerState(boolean isCheckMin,String minDate) {
		if (dateTimePicker == null){
			dateTimePicker = new DateTimePickerView(context, getDateType());
		}
		dateTimePicker.setMinLimit(isCheckMin, minDate);
	}
    
    public abstract boolean isArrowHidden();

    /** 是否隐藏角标（箭头） */
    public boolean isJiaoBiaoHidden() {
        return isArrowHidden();
    }

    @Override
    public CharSequence getValueText() {
        // Chooses the output pattern by date type, e.g. type 1 gives "HH:mm". Returns "" rather
        // than null when nothing is chosen or formatDate fails.
        String result = "";
        switch (getDateType()) {
            case 0:
                result = formatDate("yyyy-MM-dd");
                break;
            case 1:
                result = formatDate("HH:mm");
                break;
            case 2:
                result = formatDate("yyyy-MM-dd HH:mm");
                break;
            case 3:
                result = formatDate("yyyy-MM");
                break;
            default:
                result = formatDate("yyyy-MM-dd");
                break;
        }
        return result == null ? "" : result;
    }
    
    protected void bindListeners(){
		// A click anywhere on the row, the clear button and every change of the content text are
		// handled by separate helper classes that all receive this view.
		rootView.setOnClickListener(new DateViewClickListener(this));
		mClearBtn.setOnClickListener(clearClickListener);
		contentView.addTextChangedListener(new DateViewTextWatcher(this));
	}
    
    /**
     * Only the tag's class is checked, not its contents; callers such as formatDate and setDate
     * cast each value to String.
     */
    public HashMap<String, String> getTagMap() {
        if (contentView.getTag() != null && contentView.getTag() instanceof HashMap) {
            return (HashMap<String, String>) contentView.getTag();
        }
        return null;
    }

    @Override
    public void clear() {
        contentView.setText("");
        contentView.setTag(null);
    }

    public void clearValue() {
        contentView.setTag(null);
        contentView.setText("");
    }
    
    /**
     * Returns -1 when no map is set. Otherwise the value is cut to yyyyMMdd and parsed again, so
     * hour and minute are dropped and the result is local midnight of the chosen day.
     */
    public long getTimeMillis() {
        long result = -1;
        if (contentView.getTag() != null && contentView.getTag() instanceof HashMap) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            try {
                result = sdf.parse(formatDate("yyyyMMdd")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public CharSequence getContentText(){
    	return contentView.getText();
    }
    
    @Override
    public void setBottomLineStatus(boolean visible) {
        if (visible) {
            mMViewBottomLine.setVisibility(View.VISIBLE);
        } else {
            mMViewBottomLine.setVisibility(View.GONE);
        }
    }
    
    public void setClickAbled(boolean isClickable) {
        rootView.setClickable(isClickable);
    }
    
    public void setContent(String text) {
        contentView.setText(text);
    }
    
    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }
    
    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }
    
    public void setContentSize(float size) {
        contentView.setTextSize(size);
    }
    
    /**
     * Goes through setValue(Date), so the current time becomes a full map with weekday, but
     * lastValue is not updated.
     */
    public void setCurrentTime() {
        setValue(new Date());
    }
    
    /**
     * Anything that is not a HashMap, including null, empties both tag and text.
     */
    public void setDate(Object obj) {
        if (obj == null || !(obj instanceof HashMap)) {
            contentView.setTag(null);
            contentView.setText("");
        } else {
            // The tag is stored before setContent changes the text, so anything calling getTagMap
            // during the text change already sees the new map.
            contentView.setTag(obj);
            HashMap<String, String> map = (HashMap<String, String>) obj;
            switch (getDateType()) {
                case 0:
                    // Each month, day, hour or minute value that is not two characters long gets a
                    // leading "0", e.g. month "3" becomes "03" and "11" stays. The two spaces
                    // before the weekday are added even when no weekday is shown.
                    setContent((String) map.get("year") + "-"
                            + (((String) map.get("month")).length() == 2 ? (String) map.get("month") : "0" + (String) map.get("month"))
                            + "-"
                            + (((String) map.get("day")).length() == 2 ? (String) map.get("day") : "0" + (String) map.get("day"))
                            + "  " + (map.get("week") != null && showWeek ? (String) map.get("week") : ""));
                    break;
                case 1:
                    setContent((((String) map.get("hour")).length() == 2 ? (String) map.get("hour") : "0" + (String) map.get("hour"))
                            + ":"
                            + (((String) map.get("minute")).length() == 2 ? (String) map.get("minute") : "0" + (String) map
                                    .get("minute")));
                    break;
                case 2:
                    // For example, month 3, day 7, hour 9 and minute 5 render as "<year>-03-07
                    // <week>  09:05". The weekday slot is left empty, with both double spaces
                    // kept, when showWeek is false or there is no week value.
                    setContent((String) map.get("year") + "-"
                            + (((String) map.get("month")).length() == 2 ? (String) map.get("month") : "0" + (String) map.get("month"))
                            + "-"
                            + (((String) map.get("day")).length() == 2 ? (String) map.get("day") : "0" + (String) map.get("day"))
                            + "  " + (map.get("week") != null && showWeek ? (String) map.get("week") : "") + "  "
                            + (((String) map.get("hour")).length() == 2 ? (String) map.get("hour") : "0" + (String) map.get("hour"))
                            + ":"
                            + (((String) map.get("minute")).length() == 2 ? (String) map.get("minute") : "0" + (String) map.get("minute")));
                    break;
                case 3:
                    // Year-month only; day, hour, minute and week are ignored for display but stay
                    // in the tag.
                    setContent((String) map.get("year")
                            + "-"
                            + (((String) map.get("month")).length() == 2 ? (String) map.get("month") : "0" + (String) map.get("month")));
                    break;
                default:
                    setContent((String) map.get("year") + "-"
                            + (((String) map.get("month")).length() == 2 ? (String) map.get("month") : "0" + (String) map.get("month"))
                            + "-"
                            + (((String) map.get("day")).length() == 2 ? (String) map.get("day") : "0" + (String) map.get("day"))
                            + "  " + (map.get("week") != null && showWeek ? (String) map.get("week") : ""));
                    break;
            }
        }
    }
    
    @Override
    public void setEdit(boolean canEdit) {
        // Disabling clears the hint and hides the clear button and the required marker with
        // INVISIBLE, so they keep their layout space.
        mEdit = canEdit;
        contentView.setEnabled(canEdit);
        rootView.setEnabled(canEdit);
        if (!canEdit) {
            contentView.setHint(null);
            mClearBtn.setVisibility(View.INVISIBLE);
            mMViewMust.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(contentView.getHint())) {
            contentView.setHint(getContext().getString(R.string.select_time));
        }
    }
    
    @Override
    public void setEnabled(boolean enable) {
        // Keeps the content text and the row in step with the view's own enabled state.
        super.setEnabled(enable);
        contentView.setEnabled(enable);
        rootView.setEnabled(enable);
        if (enable && !isJiaoBiaoHidden()) {
            // Enabling shows the corner marker unless isJiaoBiaoHidden says it should be hidden.
            mMViewJiaoBiao.setVisibility(View.VISIBLE);
        } else {
            mMViewJiaoBiao.setVisibility(View.GONE);
        }
    }
    
    public void setHintText(String hint) {
        contentView.setHint(hint);
    }
    
    @Override
    public void setLabel(CharSequence labelStr) {
        labelView.setText(labelStr);
    }
    
    public void setLabelColor(int color) {
        labelView.setTextColor(color);
    }
    
    public void setLabelSize(float size) {
        labelView.setTextSize(size);
    }
    
    public void setLabelVisibility(int visibility) {
        labelView.setVisibility(visibility);
    }
    
    /**
     * Never shows the marker when isJiaoBiaoHidden is true, whatever the caller asks for.
     */
    public void setMViewJbVisible(boolean visible) {
        if (visible && !isJiaoBiaoHidden()){
            mMViewJiaoBiao.setVisibility(View.VISIBLE);
        }else{
            mMViewJiaoBiao.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setMustinput(String mustinput) {
        // Only "1" changes anything here; other values leave the marker and mustinputValue as they
        // are, so the marker is not hidden again.
        super.setMustinput(mustinput);
        if ("1".equals(mustinput) && mEdit) {
            mMViewMust.setVisibility(View.VISIBLE);
            mustinputValue = "1";
        }
    }
    
    public void setOnClearListener(ClearListener listener) {
        this.clearListener = listener;
    }
    
    public void setOnDateChangedHasViewListener(DateChangedHasViewListener IStringValueListener) {
        this.dateChangedHasViewListener = IStringValueListener;
    }
    
    public void setOnDateChangedListener(DateChangedListener listener) {
        this.dateChangedListener = listener;
    }
    
    public void setOnDateTimePickerBtnOnClickListener(DateTimePickerView.OnConfirmListener listener) {
        if (dateTimePicker == null)
            dateTimePicker = new DateTimePickerView(context, getDateType());
        dateTimePicker.setOnConfirmListener(listener);
    }
    
    /**
     * Only stores the message and listener; the dialog itself is built later by showPickDialog.
     */
    public void setOnPickDateClickDialog(String content, PickDateClickListener listener) {
        this.pickDateclickListener = listener;
        pickDateTitle = content;
    }
    
    /**
     * Baseline for isChanged, set only by setValue(String).
     */
    protected String lastValue = "";

	@Override
	public void setValue(String string) {
        // Picks the parse pattern by date type, e.g. type 3 expects "yyyy-MM".
        switch (getDateType()) {
            case 0:
                setValue(string, "yyyy-MM-dd");
                break;
            case 1:
                setValue(string, "HH:mm");
                break;
            case 2:
                setValue(string, "yyyy-MM-dd HH:mm");
                break;
            case 3:
                setValue(string, "yyyy-MM");
                break;
            default:
                setValue(string, "yyyy-MM-dd");
                break;
        }
        // Stored exactly as passed, even when parsing failed and the display did not change.
        lastValue = string;
    }

	public void setValue(String dateString, String pattern) {
        try {
            // Parse failures are only logged, and the current value stays as it was.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(dateString);
            setValue(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * A null date is ignored, so it does not clear the field. The map values are unpadded strings;
	 * setDate pads them for display.
	 */
	public void setValue(Date date) {
        try {
            if (date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                HashMap<String, String> tagMap = new HashMap<String, String>();
                tagMap.put("year", cal.get(Calendar.YEAR) + "");
                // Calendar months count from 0, so 1 is added: January is stored as "1".
                tagMap.put("month", (cal.get(Calendar.MONTH) + 1) + "");
                tagMap.put("day", cal.get(Calendar.DAY_OF_MONTH) + "");
                tagMap.put("hour", cal.get(Calendar.HOUR_OF_DAY) + "");
                tagMap.put("minute", cal.get(Calendar.MINUTE) + "");
                // The weekday name comes from the picker class, the same source the picker uses.
                tagMap.put("week", DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK)));
                setDate(tagMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	
	@Override
	public void setViewIgnore(boolean isIgnored) {
		// GONE removes the field from the layout entirely instead of only hiding it.
		if (isIgnored) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	// ---------------------------------------------------------------- names screens use

	/** The chosen date as its field map (year, month, day, hour, minute, week), or null. */
	public HashMap<String, String> getDate() {
		return getTagMap();
	}

	/**
	 * Same as getDate().
	 */
	public HashMap<String, String> getSelectedDate() {
		return getTagMap();
	}

	/** The chosen date in the pattern, or null when none is chosen. */
	public String getValue(String pattern) {
		// Returns null for no map, and also when formatDate fails to parse.
		return getTagMap() == null ? null : formatDate(pattern);
	}

	/**
	 * The getDate, getDateString, getDateText and getFormattedDate variants that take a pattern
	 * all return getValue(pattern).
	 */
	public String getDate(String pattern) {
		return getValue(pattern);
	}

	public String getDateString(String pattern) {
		return getValue(pattern);
	}

	public String getDateText(String pattern) {
		return getValue(pattern);
	}

	public String getFormattedDate(String pattern) {
		return getValue(pattern);
	}

	/** The text shown (with the weekday). */
	public String getContent() {
		// Unlike getValueText, this is the shown text, including padding and the weekday.
		return contentView.getText().toString();
	}

	/**
	 * Same as getContentText().
	 */
	public CharSequence getDateText() {
		return getContentText();
	}

	/**
	 * Whether dates before today may be chosen; when not, confirming one moves the picker to today
	 * and shows the message.
	 */
	public void setAllowPastDate(boolean allowPast, String message) {
		// The minimum is today as "yyyy-MM-dd" in the English locale. The limit is turned on when
		// past dates are not allowed.
		if (dateTimePicker == null) {
			dateTimePicker = new DateTimePickerView(context, getDateType());
		}
		dateTimePicker.setMinLimit(!allowPast,
				new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
		dateTimePicker.setMinLimitMessage(message);
	}

	/**
	 * setDateLimit, setValidation and setPastDisabled all pass through to setAllowPastDate
	 * unchanged.
	 */
	public void setDateLimit(boolean allowPast, String message) {
		setAllowPastDate(allowPast, message);
	}

	public void setValidation(boolean allowPast, String message) {
		setAllowPastDate(allowPast, message);
	}

	public void setPastDisabled(boolean allowPast, String message) {
		setAllowPastDate(allowPast, message);
	}

	/** Opens the picker for this field. */
	public void showDatePicker() {
		// Opens the picker directly, with no confirmation dialog.
		showPicker(contentView);
	}

	public void refreshDate() {
        // Redraws the text from the current tag; a missing tag clears the text.
        setDate(contentView.getTag());
    }
	
	public void performViewClick() {
        // Runs the same handler as a user tap on the row.
        rootView.performClick();
    }
	
	@Override
    public CharSequence getLabelText() {
        return labelView.getText();
    }
	
	/**
	 * Like DateChangedListener, but also receives the field that changed.
	 */
	public static interface DateChangedHasViewListener {
        void onDateChanged(BaseDateView dateView, HashMap<String, String> tagMap);
    }
    
    public static interface DateChangedListener {
        void onDateChanged(HashMap<String, String> tagMap);
    }
    
    public static interface ClearListener {
        void onClear();
    }
    
    @Override
    public boolean isChanged() {
        // Compares the string last given to setValue with the formatted current value. For type 1,
        // setValue("9:05") shows "09:05", so the two strings differ and this returns true.
        String currentValue = getValueText().toString().trim();
        return !lastValue.equals(currentValue);
    }
    
    /**
     * Receives the YES or NO choice from the confirmation dialog shown before the picker.
     */
    public interface PickDateClickListener{
    	void onConfirm();
    	void onCancel();
    }
   
    
}
