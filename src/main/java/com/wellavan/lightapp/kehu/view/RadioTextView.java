/*
 * Single-choice field whose options are RadioButtons built at runtime from a '#'-separated string
 * inside a RadioGroup. The selection is kept as text in value, while originalValue holds the value
 * given to setValue for isChanged. A button starts checked when its text matches value, ignoring
 * case, at the moment it is added. So setValue must come before setSelectItem or
 * setSingleSelectItem. setSingleSelectItem moves the group into a horizontal row next to the
 * label, and saveVisitRecord writes the current value to a visit cache.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

/**
 * 单选控件
 */
public class RadioTextView extends CMCustomView {

	/**
	 * Selected text returned by getValueText; setValue writes it, and the check listener is given
	 * this view.
	 */
	String value = "";
	private String originalValue = "";
	
	private boolean editable = true;
	private View mustMark;
	private View bottomLine;
	private RadioGroup radioGroup;
	private TextView labelView;
	private Context context;
	
	ConfirmDialog confirmDialog; 

	public RadioTextView(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_radiobuttonview, this);
		mustMark = 				this.findViewById(R.id.ivMust);
		bottomLine = 			this.findViewById(R.id.bottomLine);
		radioGroup = 			(RadioGroup)this.findViewById(R.id.custview_id_radionview_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
		labelView = 			(TextView)this.findViewById(R.id.custview_id_radionview_label);
		
		confirmDialog = new ConfirmDialog(this.context, "提示",
				ConfirmDialog.MODE_SINGLE, new RadioDialogListener(this));
	}

	@Override
	public boolean isChanged() {
		// TextUtils.equals treats two nulls as equal and does not throw when either side is null.
		return !TextUtils.equals(originalValue, value);
	}

	@Override
	public CharSequence getLabelText() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValueText() {
		return value;
	}

	@Override
	public void setBottomLineStatus(boolean show) {
		if (show) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void setEdit(boolean edit) {
		this.editable = edit;
		// Every child is covered, including the divider views that setSelectItem puts between
		// buttons.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setEnabled(edit);
		}
		if (!edit) {			
			mustMark.setVisibility(View.INVISIBLE);
		}
	}

	

	@Override
	public void setLabel(CharSequence label) {
		this.labelView.setText(label);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {		
			mustMark.setVisibility(View.VISIBLE);
		}
	}

	public void setSelectItem(String itemValue) {
		ArrayList<String>dataList = new ArrayList<String>();
		// Buttons are appended to what the group already holds, so calling this twice adds the
		// options twice.
		DisplayUtils.splitString(itemValue, '#', dataList);
		for (int i = 0; i < dataList.size(); i++) {
			// Stops at the first null or blank entry, so "A##B" adds only A.
			if (dataList.get(i) == null || dataList.get(i).trim().length() <= 0) {
				break;
			}
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(dataList.get(i));
			radioButton.setTextColor(Color.parseColor("#1a1a1a"));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setButtonDrawable(R.drawable.form_radio_bg);
			radioButton.setPadding(DisplayUtils.dpToPx(context, 20), DisplayUtils.dpToPx(context, 10), 0, DisplayUtils.dpToPx(context, 10));
			radioGroup.addView(radioButton);
			if (dataList.get(i).equalsIgnoreCase(value)) {
				radioButton.setChecked(true);
			}
			// Dividers go only between buttons: "A#B#C" adds three buttons and two 0.5dp dividers,
			// five children in all.
			if (i != dataList.size() - 1) {
				View view = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 0.5f));
				view.setBackgroundColor(Color.parseColor("#ededed"));
				radioGroup.addView(view,params );
			}
		}
	}
	public void setSingleSelectItem(String itemValue){
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		((ViewGroup)radioGroup.getParent()).removeView(radioGroup);
		LinearLayout radioBtnLayout = (LinearLayout) findViewById(R.id.cm_customeview_radiobtn);
		// Sizes here are raw pixels: the label gets a fixed 80 px width and weight 0, and the
		// group takes the rest with weight 2.
		labelView.setLayoutParams(new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT,0));
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,2));
		LinearLayout.LayoutParams radioGroupParms = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
		radioGroupParms.setMargins(80-labelView.getWidth(), 0, 0, 0);
		radioGroup.setLayoutParams(radioGroupParms);
		radioBtnLayout.addView(radioGroup);
		ArrayList<String> datalist = new ArrayList<String>();
		DisplayUtils.splitString(itemValue, '#', datalist);
		// No dividers and no check for blank entries; each button gets weight 1 and a 10 px left
		// margin, so the options share the row evenly.
		for (int i = 0; i < datalist.size(); i++) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(datalist.get(i));
			radioButton.setTextColor(Color.parseColor("#1a1a1a"));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
			radioButton.setLayoutParams(layoutParams);
			LinearLayout.LayoutParams radioParms = (LinearLayout.LayoutParams) radioButton
					.getLayoutParams();
			radioParms.setMargins(10, 0, 0, 0);
			radioButton.setLayoutParams(radioParms);

			radioButton.setButtonDrawable(R.drawable.form_radio_bg);
			radioGroup.addView(radioButton);
			if (datalist.get(i).equalsIgnoreCase(value)) {
				radioButton.setChecked(true);
			}
		}
	}

	@Override
	public void setValue(String value) {
		// The group is not updated here, so a value set after the buttons exist does not check any
		// of them.
		this.value = value;
		this.originalValue = value;
	}
	
	@Override
	public void setViewIgnore(boolean ignore) {

		if (ignore) {
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 保存轻应用拜访记录
	 */
	public void saveVisitRecord(){
		// Saves only when a cache key exists, storing the field code with the current value.
		if(!TextUtils.isEmpty(getCacheKey())){
			//保存轻应用拜访记录
			com.wellavan.lightapp.visit.util.VisitUtils.saveVisitCache(getContext(),getCacheKey(),getCode(),value);
		}
	}

}
