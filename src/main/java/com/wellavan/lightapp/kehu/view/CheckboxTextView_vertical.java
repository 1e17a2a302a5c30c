/*
 * Builds a list of checkboxes, one for each '#'-separated label, separated by thin divider views,
 * and reports the checked labels joined by '#'. setValue records the labels that should start
 * checked, so it must be called before setSelectItem builds the boxes. isChanged compares the
 * checked labels with that recorded list. getTotalPrice adds up the prices of the checked labels
 * that appear in optionMap.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckboxTextView_vertical extends CMCustomView {
	private LinearLayout itemContainer;
	/**
	 * Set by setValue to the same list object as selectedValues; it stays null until setValue
	 * runs, which isChanged treats as having no baseline.
	 */
	private ArrayList<String> selectedItems;
	private View mustIcon,bottomLine;
	private TextView labelView;
	private boolean editable = true;
	private Context context;
	/**
	 * Maps a checkbox label to its price; labels missing from the map add nothing to the total.
	 */
	public HashMap<String, Double> optionMap;
	ActionCallback selectEndListener;
	
	private ArrayList<String> selectedValues = new ArrayList<String>();
	public CheckboxTextView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_checkboxview, this);
		mustIcon = this.findViewById(R.id.ivMust);
		itemContainer = (LinearLayout) this.findViewById(R.id.custview_id_checkboxview_llayout);
		labelView = (TextView) this.findViewById(R.id.custview_id_checkboxview_label);
		bottomLine =  this.findViewById(R.id.bottomLine);
	}
	@Override
	public CharSequence getLabel() {
		return hasDescription ? labelText
				: labelView.getText().toString();
	}

	/**
	 * Compares against the values last given to setValue. The check is by whole label, so "ab"
	 * does not count as present in "abc#d".
	 */
	@Override
	public boolean isChanged() {
		boolean changed = false;
		String currentValue = getValue().toString();
		ArrayList<String> currentValues = new ArrayList<String>();
		StringUtils.split(currentValue, '#', currentValues);
		// Without a baseline, the view counts as changed whenever any box is checked.
		if (selectedItems != null) {
			// A different count of labels means changed; with equal counts, each baseline label
			// must be among the current ones.
			if (selectedItems.size() == currentValues.size()) {
				for (int i = 0; i < selectedItems.size(); i++) {
					// Searches the split list, not the joined string.
					if (!currentValues.contains(selectedItems.get(i))) {
						changed = true;
						break;
					}
				}
			} else {
				changed = true;
			}
		} else {
			if (currentValue == null || currentValue.trim().length() <= 0) {
				changed = false;
			} else {
				changed = true;
			}

		}
		return changed;
	}

	@Override
	public CharSequence getValue() {
		StringBuffer value = new StringBuffer("");
		View curView;
		String content;
		// The container also holds divider views, so only CheckBox children are read.
		for(int i = 0; i < itemContainer.getChildCount(); i++){
			curView = itemContainer.getChildAt(i);
			if(curView instanceof CheckBox){
				if(((CheckBox)curView).isChecked()){
					content = ((CheckBox)curView).getText().toString();
					value.append(content);
					value.append("#");
				}
			}
		}
		String result = value.toString();
		// Removes the trailing separator; for instance, checking "A" and "C" gives "A#C", and
		// checking nothing gives "".
		if(result.endsWith("#")){
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	public double getTotalPrice(){
		View curView;
		String content;
		double totalPrice = 0d;
		// Returns 0 when there is no price map; for example, A=10.0 and C=2.5 with both checked
		// gives 12.5.
		if(optionMap != null && !optionMap.isEmpty()){
			for(int i = 0; i < itemContainer.getChildCount(); i++){
				curView = itemContainer.getChildAt(i);
				if(curView instanceof CheckBox){
					if(((CheckBox)curView).isChecked()){
						content = ((CheckBox)curView).getText().toString();
						if(optionMap.containsKey(content)){
							totalPrice += optionMap.get(content);
						}
					}
				}
			}
		}
		return totalPrice;
	}
	
	
	@Override
	public void setBottomLineStatus(boolean lineStatus) {
		bottomLine.setVisibility(lineStatus ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		View curView;
		// Applies only to the children present now; boxes added by a later setSelectItem stay
		// enabled.
		for(int i = 0; i < itemContainer.getChildCount(); i++){
			curView = itemContainer.getChildAt(i);
			curView.setEnabled(editable);
		}
		if (!editable) {
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLabel(CharSequence labelString) {
		labelView.setText(labelString);
		if (labelString != null) {
			labelText = labelString.toString();
		}
		if (hasDescription) {
			TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2,
					labelString.toString(), null, R.drawable.view_description,
					new CheckboxTextCallback(this));
		}
	}

	@Override
	public void setMustinput(String mustInput) {
		super.setMustinput(mustInput);
		if ("1".equals(mustInput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOptionMap(HashMap<String, Double> optionMap){
		this.optionMap = optionMap;
	}
	
	/**
	 * 选择活动回调
	 * @param selectEndListener
	 */
	public void setSelectEndListener(ActionCallback selectEndListener) {
		this.selectEndListener = selectEndListener;
	}
	
	public void setSelectItem(String stringValues){
		ArrayList<String> values = new ArrayList<String>();
		StringUtils.split(stringValues, '#', values);
		CheckBox tempCheckBox;
		View divider;
		// Adds to whatever the container already holds, so a second call adds a second set of
		// boxes.
		for (int i = 0; i < values.size(); i++) {
			tempCheckBox = new CheckBox(context);
			tempCheckBox.setText(values.get(i));

			tempCheckBox.setTextColor(Color.parseColor("#1a1a1a"));
			tempCheckBox.setButtonDrawable(R.drawable.form_checkbox_bg);
			tempCheckBox.setPadding(
					StringUtils.dip2px(context, 18.0f),
					StringUtils.dip2px(context, 8.0f),
					0,
					StringUtils.dip2px(context,10.0f));

			// Checks a box only when its label is among the labels recorded by setValue before
			// this call.
			if (selectedValues.contains(values.get(i))) {
				tempCheckBox.setChecked(true);
			}
			tempCheckBox.setOnCheckedChangeListener(new CheckboxTextCheckedListener(this));
			itemContainer.addView(tempCheckBox);
			// Adds a divider after every box except the last, so n labels give n−1 dividers.
			if (i != values.size() - 1) {
				divider = new View(context);
				divider.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						StringUtils.dip2px(context, 0.5f)));
				divider.setBackgroundColor(Color.parseColor("#ededed"));
				itemContainer.addView(divider);
			}
		}
	}

	@Override
	public void setValue(String value) {
		// Splits into selectedValues itself, and selectedItems then points to that same list.
		StringUtils.split(value, '#', selectedValues);
		selectedItems = selectedValues;
	}

	@Override
	public void setViewIgnore(boolean viewIsIgnore) {
		if (viewIsIgnore) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}

}
