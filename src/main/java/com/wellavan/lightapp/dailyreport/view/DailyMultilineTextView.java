/*
 * A labelled multi-line text field. The EditText's text changes, clicks and touches go to watcher
 * and listener objects built with this view, and the public listener fields hold the callbacks set
 * through the setOn...Listener methods. setValue loads text through DailySmileUtils and records
 * the raw string as originalValue, which isValueChanged compares with the current text;
 * getValueText returns the text trimmed.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.kehu.view.CMCustomView;

/** 多行文本输入框 */
public class DailyMultilineTextView extends CMCustomView {
	Context context;
	public TextTouchListener textTouchListener;
	/** 标签 */
	protected TextView labelView;
	/** 输入文本框 */
	protected EditText inputView;
	/** 必填标记 */
	protected View mustView;
	/** 最下方分割线 */
	protected View bottomLine;
	/** 点击事件监听 */
	public TextClickListener textClickListener;
	/** 文本改变监听 */
	public TextChangedListener textChangedListener;
	public interface TextChangedListener {
		void onTextChanged(Editable editable);
	}

	public interface TextClickListener {
		void onClick(View v);
	}

	public interface TextTouchListener {
		void onTouch(View v, MotionEvent event);
	}
	
	/** 原始数据 */
	protected String originalValue = "";
	/** modelId */
	protected String modelId;

	public DailyMultilineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.daily_layout_custview_multilinetextview,
				this);

		mustView = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		inputView = (EditText) findViewById(R.id.custview_id_multitv_inputtext);
		inputView.addTextChangedListener(new MultilineTextWatcher(this));
		inputView.setOnClickListener(new MultilineClickListener(this));
		inputView.setOnTouchListener(new MultilineTouchListener(this));
		labelView = (TextView) findViewById(R.id.custview_id_multitv_label);
	}
	
	public void appendText(CharSequence text) {
		inputView.append(text);
	}
	
	@Override
	public CharSequence getTitleText() {
		return labelView.getText().toString();
	}
	
	@Override
	public boolean isValueChanged() {
		// Compares the untrimmed text, so adding only spaces counts as a change even though
		// getValueText trims them away.
		return !originalValue.equals(inputView.getText().toString());
	}
	
	@Override
	public CharSequence getValueText() {
		return inputView.getText().toString().trim();
	}

	public Editable getEditable() {
		return inputView.getText();
	}

	public int getCursorPosition() {
		return inputView.getSelectionStart();
	}

	public boolean isInputFocused() {
		return inputView.isFocused();
	}

	public Editable getEditableContent() {
		return inputView.getEditableText();
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {
		bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setContentColor(int color) {
		inputView.setTextColor(color);
	}

	public void setHint(String content) {
		inputView.setHint(content);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	@Override
	public void setMaxlen(String maxlenStr) {
		// A value that parses to 0 or less leaves the existing filters in place; a positive one
		// replaces every filter on the field with a single length limit, e.g. "200" caps input at
		// 200 characters.
		int maxlen = StringUtils.parseInt(maxlenStr, 0);
		if (maxlen > 0) {
			InputFilter lengthFilter = new InputFilter.LengthFilter(maxlen);
			InputFilter[] Filters = { lengthFilter };
			inputView.setFilters(Filters);
		}
	}

	public void setModel_id(String model_id) {
		this.modelId = model_id;
	}

	/** 必填标记显隐设置：1为必填，0为非必填 */
	@Override
	public void setMustinput(String mustinputStr) {
		super.setMustinput(mustinputStr);
		if ("1".equals(mustinputStr)) {
			mustView.setVisibility(View.VISIBLE);
		} else {
			mustView.setVisibility(View.INVISIBLE);
		}
	}

	public void setNumberType() {
		// Allows a decimal point and a sign in addition to digits.
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	public void setOnTextChangedListener(TextChangedListener listener) {
		this.textChangedListener = listener;
	}

	public void setOnTextClickListener(TextClickListener listener) {
		this.textClickListener = listener;
	}

	public void setOnTextTouchListener(TextTouchListener listener) {
		this.textTouchListener = listener;
	}

	public void setSelection(int index) {
		inputView.setSelection(index);
	}

	/** 文本值 */
	@Override
	public void setValue(String valueString) {
		// originalValue keeps the raw string, not the converted text placed in the field, so
		// isValueChanged compares against the string passed in.
		inputView.setText(DailySmileUtils.getSmiledText(context, valueString, 0.6f));
		originalValue = valueString;
	}
}
