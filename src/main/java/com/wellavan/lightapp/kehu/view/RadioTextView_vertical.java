/*
 * Shows a form field whose options are a vertical list of radio buttons built from a '#'-separated
 * string. The chosen text is held in value, and the text last passed to setValue is held in
 * originalValue, so isModified can report edits. The constructor inflates the layout and registers
 * a checked-change listener and a confirm dialog, both bound to this view. commitSelection writes
 * the current value to the visit cache when a cache key exists, then runs the select-end callback
 * only when jumpLogic is empty. getOptionValue turns the chosen text into a number through
 * optionMap.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单选按钮
 */
public class RadioTextView_vertical extends CMCustomView {

	/**
	 * Selected option text. It starts empty like originalValue, so isModified is false until one
	 * of the two changes.
	 */
	String value = "";
	private Context context;
	private boolean editable = true;
	
	private RadioGroup radioGroup;

	private View mustIcon;
	private TextView label;

	private View bottomLine;

	ConfirmDialog dialog;
	/**
	 * Maps option text to a numeric weight. It may stay null, and getOptionValue then falls back
	 * to 0.0.
	 */
	public HashMap<String, Double> optionMap;

	public RadioTextView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cm_layout_custview_radiobuttonview_vertical,
				this);
		
		mustIcon = this.findViewById(R.id.ivMust);
		bottomLine = this.findViewById(R.id.bottomLine);

		radioGroup = (RadioGroup) this.findViewById(R.id.custview_id_radionview_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioTextCheckedListener(this));

		label = (TextView) this.findViewById(R.id.custview_id_radionview_label);		

		dialog = new ConfirmDialog(this.context, this.context.getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_DEFAULT, new RadioTextDialogClickListener(this));
	}	

	private String originalValue = "";
	private ActionCallback selectEndListener;

	/**
	 * TextUtils.equals treats two nulls as equal, so setValue(null) also leaves the field
	 * unmodified.
	 */
	@Override
	public boolean isModified() {
		// 判断是否编辑过
		return !TextUtils.equals(originalValue, value);
	}


	/**
	 * With showDescription on, the label holds a span with an icon, so the plain labelText
	 * captured in setLabel is returned instead of the label's contents.
	 */
	@Override
	public CharSequence getFieldLabel() {
		// 返回字段的label，用于输入不合法时刻的提示
		return showDescription ? labelText
				: label.getText().toString();
	}

	@Override
	public CharSequence getFieldValue() {
		// 返回字段的内容
		return value;
	}

	/**
	 * Looks the chosen text up in optionMap. For example, with the map {"Yes" -> 1.0}, the value
	 * "Yes" gives 1.0, while "No" or a null map gives 0.0.
	 */
	public double getOptionValue() {
		if(optionMap!=null && optionMap.containsKey(value)) {
			return optionMap.get(value);
		}
		return 0.0;
	}

	/**
	 * Caching comes first, so the stored value is already current when the select-end callback
	 * runs.
	 */
	public void commitSelection() {
		if (!TextUtils.isEmpty(getCacheKey())) {
			// 选择确认时缓存用户操作
			VisitUtils.saveVisitCache(getContext(),
					getCacheKey(),
					getCacheItemId(), this.value);
		}
		
		// When jumpLogic is set, the callback is skipped here.
		if(selectEndListener != null && TextUtils.isEmpty(jumpLogic)) {
			// 只有无逻辑跳转时选择后调用
			selectEndListener.onAction();
		}
	}

	/**
	 * Setting both fields makes isModified false right after. Call this before setSelectItem,
	 * because that method checks a button only if its text matches value at the time the buttons
	 * are built.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
		originalValue = value;	
	}	

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput)) {
			// If setEdit(false) ran first, the required marker stays hidden.
			if(this.editable) {
				mustIcon.setVisibility(View.VISIBLE);
			}			
		}
	}

	@Override
	public void setLabel(CharSequence labelStr) {
		label.setText(labelStr);

		if(labelStr != null) {
			labelText = labelStr.toString();
		}
		
		// The plain text set above is replaced by TextSpanUtil's clickable, ellipsized version,
		// which carries the description icon and a callback bound to this view.
		if(showDescription && labelStr != null) {
			TextSpanUtil.setEllipsizedTextClickable(context, label, 2, labelStr.toString(),
					null,
					R.drawable.view_description,
					new RadioTextCallback(this));
		}
	}

	@Override
	public void setEdit(boolean isEdit) {
		// 控制是否可编辑，true为可编辑，false为不可编辑，也就是有些字段中的只读
		this.editable = isEdit;	
		// The loop also reaches the divider views, because they are children of the group too.
		for(int i=0; i<radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setEnabled(isEdit);	
		}
		
		if(!isEdit) {
			// Re-enabling does not show the icon again. setMustinput has to be called again for
			// that.
			mustIcon.setVisibility(View.INVISIBLE);
		}		
	}

	/**
	 * 设置可供选择的选项
	 * @param hobbyAll 选项字符串（格式为 “选项1#选项2#选项3#”）
	 */
	public void setSelectItem(String hobbyAll) {		
		// Buttons and dividers are appended to whatever the group already holds.
		ArrayList<String> options = new ArrayList<>();
		StringUtils.splitString(hobbyAll, '#', options);

		for (int i = 0; i < options.size(); i++) {
			// Stops at the first null or blank entry, so no option after it is shown.
			if (options.get(i) == null || options.get(i).trim().length() <= 0) {
				break;
			}
			
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(options.get(i));
			radioButton.setTextColor(Color.parseColor("#1a1a1a"));
			radioButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));	
			radioButton.setButtonDrawable(R.drawable.form_radio_bg); 
			radioButton.setPadding(StringUtils.dip2px(context, 18), StringUtils.dip2px(context, 8), 0, StringUtils.dip2px(context, 10));
			radioGroup.addView(radioButton);	

			// The match is case-insensitive. For example, a value of "yes" checks the button
			// "Yes".
			if (options.get(i).equalsIgnoreCase(value)) {
				radioButton.setChecked(true);
			}	
			
			// A divider goes after every entry except the last one in the list. If a blank entry
			// ends the loop early, the last shown button still gets a divider.
			if(i != options.size() - 1) {
				// 添加分隔线
				View divider = new View(context);								
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, StringUtils.dip2px(context, 0.5f));
				divider.setBackgroundColor(Color.parseColor("#ededed"));
				radioGroup.addView(divider, params);
			}			
		}
	}

	public void setSelectEndListener(ActionCallback selectEndListener) {
		this.selectEndListener = selectEndListener;
	}

	@Override
	public void setViewIgnore(boolean isCheck) {
		if(isCheck) {
			this.setVisibility(View.GONE);
		}else {
			this.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setBottomLineStatus(boolean showBottomLine) {
		bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
	}

	public void setOptionMap(HashMap<String, Double> optionMap) {
		this.optionMap = optionMap;
	}
}
