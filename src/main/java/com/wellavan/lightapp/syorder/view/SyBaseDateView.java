/*
 * Shows a labeled date or time row whose value lives as a HashMap<String,String> tag on
 * contentView, keyed year, month, day, hour, minute and week. setValue parses text with the format
 * chosen by getDateType into that map, setDate renders padded text from it, and getValue reads it
 * back through formatDate. Tapping the row opens a DateTimePicker, sometimes after a confirm
 * dialog, and the clear button drops both the tag and the text. The constructors call init, which
 * calls isArrowHidden, so that method must not rely on subclass fields.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.DateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public abstract class SyBaseDateView extends CMCustomView
{
	protected Context context;
	protected View rootView;
	protected boolean editable = true;
	protected View bottomLine;
	protected View arrowView;
	protected View mustView;
	protected View contentLayout;
	protected View clearButton;
	protected TextView labelView;
	protected TextView contentView;
	protected DateTimePicker picker;
	
	protected ConfirmDialog dialog;
	protected OnDateChangedListener dateChangedListener;
	protected OnPickListener         pickListener;
	protected String                 pickTitle=null;

	OnClearListener                   clearListener;
	/**
	 * Becomes "1" only through setMustinput on an editable view; setMustinput never sets it back
	 * to "0".
	 */
	protected String                  mustInput = "0";
	/**
	 * When false, non-empty text leaves the clear button as it is, while empty text still hides
	 * it.
	 */
	protected boolean                 valid = true;
	/**
	 * Baseline for isValueChanged: the raw string last given to setValue(String), reset to empty
	 * by the clear button.
	 */
	protected String                  originalValue = "";
	
	public SyBaseDateView(Context context)
	{
		super(context, null);
		init(context);
	}
	
	public SyBaseDateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Field initializers run before the constructor body, so this is assigned before init calls
	 * bindListeners, even though it is declared below the constructors.
	 */
	private View.OnClickListener clearClickListener = new DateClearClickListener(this);
	
	/**
	 * 0 date, 1 time, 2 date and time, 3 year and month; getValue, setValue and setDate treat any
	 * other value like 0.
	 */
	public abstract int getDateType();
	
	public abstract boolean isArrowHidden();
	
	
	void showPicker(TextView textView)
	{
		// One picker is kept and reused. setAllowPastDate, setPickerState and
		// setOnDateTimePickerBtnOnClickListener create this same instance early, so their settings
		// still apply when it is shown here.
		if(picker == null)
		{
			picker = new DateTimePicker(context, getDateType());

		}
		picker.show(textView, this);
	}
	
	void showDialog(String text, TextView textView)
	{
		if(dialog != null)
			dialog = null;
		
		// The dialog has an empty title and shows the pick title as its message; the listener
		// decides between picking and cancelling.
		dialog = new ConfirmDialog(getContext(), "", text,
				ConfirmDialog.TYPE_CONFIRM, new DateDialogClickListener(this, textView));
		dialog.show();
	}
	
	/**
	 * Confirming the dialog reports onPick and opens the picker; any other button reports onCancel
	 * and closes the dialog, leaving the value as it was.
	 */
	static class DateDialogClickListener implements OnClickListener 
	{
		private SyBaseDateView dateView;
		private TextView textView;
		
		public DateDialogClickListener(SyBaseDateView dateView, TextView textView)
		{
			this.dateView = dateView;
			this.textView = textView;
		}

		@Override
		public void onClick(View view) 
		{
			// button1 is the confirm button: a pick listener is told first, then the picker opens
			// whether or not a listener is set.
			if (view.getId() == R.id.button1)
			{
				if (dateView.pickListener != null)
					dateView.pickListener.onPick();
				dateView.showPicker(textView);
			}
			else if (dateView.pickListener != null)
			{
				dateView.pickListener.onCancel();
			}
		}	
	}

	class DateClickListener implements OnClickListener
	{
		private SyBaseDateView dateView;
		
		public DateClickListener(SyBaseDateView dateView)
		{
			this.dateView = dateView;
		}
		
		@Override
		public void onClick(View view) 
		{
			// Read-only rows ignore taps entirely.
			if(!SyBaseDateView.this.editable)
			{
				return;
			}
			// When a pick listener was set through setOnPickDateClickDialog, the confirm dialog
			// comes before the picker.
			if(SyBaseDateView.this.pickListener!=null)
			{
				showDialog(pickTitle, contentView);
			}
			else
			{
				dateView.showPicker(contentView);
			}
		}
	}
	
	class DateClearClickListener implements View.OnClickListener
	{
		private SyBaseDateView dateView;

		public DateClearClickListener(final SyBaseDateView dateView) 
		{
			this.dateView = dateView;
		}

		@Override
		public void onClick(View view) 
		{
			// The tag is removed before listeners are notified, so onChanged receives null rather
			// than the old map.
			clearValue();
			if (SyBaseDateView.this.dateChangedListener != null)
				SyBaseDateView.this.dateChangedListener.onChanged(getDateTag());
			if (SyBaseDateView.this.clearListener != null)
				SyBaseDateView.this.clearListener.onClear();
			// Reset so that isValueChanged compares against an empty value after clearing.
			originalValue = "";
		}
	}
	class DateTextWatcher implements TextWatcher
	{
		private SyBaseDateView dateView;
		
		public DateTextWatcher(final SyBaseDateView dateView)
		{
			this.dateView = dateView;
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Fires on every text change, including those made by setDate and clearValue, and
			// passes the tag as it is at that moment.
			if(SyBaseDateView.this.dateChangedListener != null)
				SyBaseDateView.this.dateChangedListener.onChanged(getDateTag());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
			// Empty text hides the clear button; non-empty text shows it only while the view is
			// editable and valid.
			if (TextUtils.isEmpty(s)) {
				clearButton.setVisibility(View.GONE);
			} else if(valid) {
				clearButton.setVisibility(editable?View.VISIBLE:View.GONE);
			}
		}
		
	}
	
	/**
	 * desc：格式化日期
	 * @param format 指定日期格式样式，例如 format = "yyyy-MM-dd HH:mm:ss";
	 * @return 格式化后的字符串
	 */
	public String formatDate(String format)
	{
		String formdate = null;
		if(getDateTag()==null){
			return formdate;
		}
		
		// Missing keys become "0" and the parts are joined unpadded. For example, year 2024, month
		// 3, day 5, hour 9, minute 7 gives "2024-3-5 9:7".
		formdate = (getDateTag().get("year")==null?"0":getDateTag().get("year")) + "-" + (getDateTag().get("month")==null?"0":getDateTag().get("month")) + "-" + (getDateTag().get("day")==null?"0":getDateTag().get("day")) + " " + (getDateTag().get("hour")==null?"0":getDateTag().get("hour")) + ":" + (getDateTag().get("minute")==null?"0":getDateTag().get("minute"));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat(format);
		
		try {
			// The default lenient parser accepts single digits, so "2024-3-5 9:7" reformatted with
			// "yyyy-MM-dd" gives "2024-03-05". Text that still fails to parse makes the method
			// return null.
			formdate = sdf1.format(sdf.parse(formdate));
		} catch (ParseException e) {
			e.printStackTrace();
			formdate = null;
		}
		return formdate;
	}
	
	protected void init(Context context)
	{
		this.context = context;
		// The layout is inflated detached, then added below so that it fills this view.
		rootView = View.inflate(this.context, R.layout.sy_date_time_view_layout, null);

		bottomLine = rootView.findViewById(R.id.bottomLine);
		mustView   = rootView.findViewById(R.id.ivMust);
		contentLayout = rootView.findViewById(R.id.llView);
		arrowView  = rootView.findViewById(R.id.ivJiaoBiao);
		clearButton = rootView.findViewById(R.id.btnClear);
		
		labelView  = (TextView)rootView.findViewById(R.id.tvLabel);
		contentView= (TextView)rootView.findViewById(R.id.tvContent);
		
		clearButton.setVisibility(View.GONE);
		if(isArrowHidden())
			arrowView.setVisibility(View.GONE);
		else
			arrowView.setVisibility(View.VISIBLE);
		
		contentView.setHint(getContext().getString(R.string.select_time));
		
		// Must follow the lookups above, because it attaches listeners to rootView, clearButton
		// and contentView.
		bindListeners();
		addView(rootView, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		
	}
	
	/**
	 * With allowPast false the picker refuses a day before today and shows the message instead.
	 */
	public void setAllowPastDate(boolean allowPast, String message) {
		if (picker == null) {
			picker = new DateTimePicker(context, getDateType());
		}
		// The minimum is today's date, taken once when this is called, and it applies only when
		// allowPast is false.
		picker.setMinLimit(!allowPast, new java.text.SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.ENGLISH).format(new java.util.Date()));
		picker.setMinLimitMessage(message);
	}

	public void setPickerState(boolean boo,String title){
		
		if(picker == null)
		{
			picker = new DateTimePicker(context, getDateType());

		}
		
		picker.setState(boo,title);
		
	}
	
	@Override
	public CharSequence getLabel()
	{
		return labelView.getText();
	}
	
	@Override
	public boolean isValueChanged() 
	{
		// Compares the formatted current value with the raw string last passed to setValue, so the
		// same date written differently counts as changed. For example, setValue("2024-3-5") on a
		// type 0 view reads back as "2024-03-05".
		CharSequence newValue = getValue().toString().trim(); 
		return !originalValue.equals(newValue);
	}
	
	@Override
	public CharSequence getValue()
	{
		String value = "";
		switch (getDateType()) {
		case 1:
			value = formatDate("HH:mm");
			break;
		case 2:
			value = formatDate("yyyy-MM-dd HH:mm");
			break;
		case 0:
			value = formatDate("yyyy-MM-dd");
			break;
		case 3:
			value = formatDate("yyyy-MM");
			break;
		default:
			value = formatDate("yyyy-MM-dd");
			break;
		}
		// formatDate returns null when there is no map tag or parsing fails; callers get an empty
		// string instead.
		if(value == null)
			return "";
		return value;
	}
	
	protected void bindListeners()
	{	
		rootView.setOnClickListener(new DateClickListener(this));
		clearButton.setOnClickListener(this.clearClickListener);
		contentView.addTextChangedListener(new DateTextWatcher(this));
	}
	
	public HashMap<String, String> getDateTag() {
		// Any tag that is not a HashMap reads as no date.
		if(contentView.getTag()==null || !(contentView.getTag() instanceof HashMap)){
			return null;
		}

		return (HashMap<String, String>) contentView.getTag();		
	}
	
	@Override
	public void clearValue()
	{
		contentView.setTag(null);
		contentView.setText("");
	}
	
	public long getDateMillis()
	{
		if(contentView.getTag()==null || !(contentView.getTag() instanceof HashMap)){
			return -1;
		}
		// The result is local midnight of the tagged day, because the yyyyMMdd round trip drops
		// hour and minute. It stays -1 when there is no map tag or parsing fails.
		long dateMillis = -1;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
			dateMillis = sdf.parse(formatDate("yyyyMMdd")).getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return dateMillis;
	}
	
	
	@Override
	public void setBottomLineStatus(boolean visible) 
	{
		if(visible)
			bottomLine.setVisibility(View.VISIBLE);
		else
		    bottomLine.setVisibility(View.GONE);
	}
	
	public void setClickAbled(boolean clickable){
		rootView.setClickable(clickable);
	}
	
	public void setContent(String content)
	{
		contentView.setText(content);
	}
	
	public void setContentColor(int color)
	{
		contentView.setTextColor(color);
	}
	
	public void setContentSize(float size)
	{
		contentView.setTextSize(size);
	}
	
	public void setDate(Object obj){
		
		if(obj==null || !(obj instanceof HashMap)){
			contentView.setTag(null);
			contentView.setText("");
			return;
		}
		
		// The tag is set before the text, so the text watcher reports the new map.
		contentView.setTag(obj);
		
		HashMap<String,String> hmDate = (HashMap<String, String>)obj;

		// Any number field that is not exactly two characters long gets a leading "0", so month
		// "3" shows as "03". The cases that read month, day, hour and minute need those keys
		// present; week may be missing and then shows as nothing.
		switch (getDateType())
		{
			case 1:
				setContent((hmDate.get("hour").length()==2?hmDate.get("hour"):"0"+hmDate.get("hour")) 
						+ ":" + (hmDate.get("minute").length()==2?hmDate.get("minute"):"0"+hmDate.get("minute")));
				break;

			
			// Shows the date, two spaces, the week text, two spaces, then the time.
			case 2:
				setContent(hmDate.get("year") + "-" + (hmDate.get("month").length()==2?hmDate.get("month"):"0"+hmDate.get("month")) + "-" + (hmDate.get("day").length()==2?hmDate.get("day"):"0"+hmDate.get("day")) + "  " + (hmDate.get("week")==null?"":hmDate.get("week")) + "  " + (hmDate.get("hour").length()==2?hmDate.get("hour"):"0"+hmDate.get("hour")) + ":" + (hmDate.get("minute").length()==2?hmDate.get("minute"):"0"+hmDate.get("minute")));
				break;
			case 0:
				setContent(hmDate.get("year") + "-" + (hmDate.get("month").length()==2?hmDate.get("month"):"0"+hmDate.get("month")) + "-" + (hmDate.get("day").length()==2?hmDate.get("day"):"0"+hmDate.get("day")) + "  " + (hmDate.get("week")==null?"":hmDate.get("week")));
				break;
			case 3:
				setContent(hmDate.get("year") + "-" + (hmDate.get("month").length()==2?hmDate.get("month"):"0"+hmDate.get("month")));
				break;
			default:
				setContent(hmDate.get("year") + "-" + (hmDate.get("month").length()==2?hmDate.get("month"):"0"+hmDate.get("month")) + "-" + (hmDate.get("day").length()==2?hmDate.get("day"):"0"+hmDate.get("day")) + "  " + (hmDate.get("week")==null?"":hmDate.get("week")));
				break;
		}
	}
	
	@Override
	public void setEdit(boolean editable)
	{
		this.editable = editable;
		
		contentView.setEnabled(editable);
		rootView.setEnabled(editable);
		
		// INVISIBLE keeps the space of the clear button and the must mark. Making the view
		// editable again restores only the default hint, and only when no hint is set; the clear
		// button comes back on the next text change.
		if(!editable)
		{
			contentView.setHint(null);
			clearButton.setVisibility(View.INVISIBLE);
			mustView.setVisibility(View.INVISIBLE);
		}
		else
			if(TextUtils.isEmpty(contentView.getHint()))
				contentView.setHint(getContext().getString(R.string.select_time));
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		contentView.setEnabled(enabled);
		rootView.setEnabled(enabled);
		// Unlike setMViewJbVisible, enabling shows the arrow without checking isArrowHidden.
		if(enabled)
			arrowView.setVisibility(View.VISIBLE);
		else
			arrowView.setVisibility(View.INVISIBLE);
	}
	
	public void setHintText(String text)
	{
		contentView.setHint(text);
		
	}
	
	@Override
	public void setLabel(CharSequence text)
	{
		labelView.setText(text);
	}
	
	public void setLabelVisibility(int visibility)
	{
		labelView.setVisibility(visibility);
	}
	
	public void setLabelWidth(float width)
	{
		ViewGroup.LayoutParams params = labelView.getLayoutParams();
		params.width = StringUtils.widthToPx(getContext(), width);
		labelView.setLayoutParams(params);
	}
	
	public void setMViewJbVisible(boolean visible) 
	{
		if(visible){
			if(!isArrowHidden()){
				arrowView.setVisibility(View.VISIBLE);
			}else{
				arrowView.setVisibility(View.INVISIBLE);
			}
			
		}else{
			arrowView.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public void setMustinput(String flag)
	{
		super.setMustinput(flag);
		// Any flag other than "1", or a read-only view, leaves the mark and mustInput unchanged.
		if("1".equals(flag) && editable)
		{
			mustView.setVisibility(View.VISIBLE);
			mustInput = "1";
		}
	}
	
	public void setOnClearListener(OnClearListener clearListener)
	{
		  this.clearListener=clearListener;
	}
	
	public void setOnDateChangedListener(OnDateChangedListener listener)
	{
		this.dateChangedListener = listener;
	}
	
	public void setOnDateTimePickerBtnOnClickListener(DateTimePicker.OnBtnClickListener okClickListener)
	{
		if(picker == null)
		{
			picker = new DateTimePicker(context, getDateType());

		}
		picker.setOnBtnClickListener(okClickListener);
	}
	
	public void setOnPickDateClickDialog(String title,OnPickListener pickListener)
	{
		// A non-null listener sends every tap through the confirm dialog before the picker.
		this.pickListener=pickListener;
		this.pickTitle=title;
	}
	
	@Override
	public void setPadding(int l, int t, int r, int b)
	{
		// Values are in dp and converted to pixels: left padding goes on the root, top and bottom
		// on label and content, and right on the content layout. This view's own padding is
		// untouched because super.setPadding is not called.
		labelView.setPadding(0, StringUtils.dip2px(getContext(), t), 0,
				StringUtils.dip2px(getContext(), b));
		contentView.setPadding(0, StringUtils.dip2px(getContext(), t), 0,
				StringUtils.dip2px(getContext(), b));
		rootView.setPadding(StringUtils.dip2px(getContext(), l), 0, 0,	0);
		contentLayout.setPadding(0, 0, StringUtils.dip2px(getContext(), r), 0);
	}

	public void setTitleSize(float size)
	{
		labelView.setTextSize(size);
	}
	
	@Override
	public void setValue(String value)
	{
		switch (getDateType()) {
		case 1:
			setValue(value, "HH:mm");
			break;
		case 2:
			setValue(value, "yyyy-MM-dd HH:mm");
			break;
		case 0:
			setValue(value, "yyyy-MM-dd");
			break;
		case 3:
			setValue(value, "yyyy-MM");
			break;
		default:
			setValue(value, "yyyy-MM-dd");
			break;
		}
		
		// Recorded even when parsing fails, in which case isValueChanged compares against the raw
		// input.
		originalValue = value;
	}
	
	public void setValue(String value, String format)
	{
		try
		{
			// A parse error or a null value falls into the catch below and leaves the view as it
			// was.
			Date date = new SimpleDateFormat(format).parse(value);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
		
			HashMap<String, String> hmDate = new HashMap<String, String>();
			hmDate.put("year", calendar.get(Calendar.YEAR) +"");
			// Calendar months start at 0, hence the +1. All fields are stored unpadded, for
			// example minute 7 as "7", and setDate adds the padding.
			hmDate.put("month", ( calendar.get(Calendar.MONTH) + 1 )+ "");
			hmDate.put("day", calendar.get(Calendar.DAY_OF_MONTH) + "");
			hmDate.put("hour", calendar.get(Calendar.HOUR_OF_DAY) + "");
			hmDate.put("minute", calendar.get(Calendar.MINUTE) + "");

			hmDate.put("week", DateTimePicker
					.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));

			setDate(hmDate);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void setViewIgnore(boolean ignore)
	{
		if(ignore){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * onPick is called when the dialog is confirmed, just before the picker opens; onCancel is
	 * called for the other dialog button.
	 */
	public interface OnPickListener{
		public void onPick();
		public void onCancel();
	}
	
    public interface OnClearListener 
    {
		public void onClear();
    }

	public interface OnDateChangedListener
	{
		/**
		 * Receives the current tag map, or null after clearing.
		 */
		public void onChanged(HashMap<String, String> hmDate);
	}
}
