/*
 * The same labelled multi-line field as MultilineTextView, inflated from the _h layout and without
 * clear or getContent. setValue sets the text and the originalValue baseline that isChanged
 * compares against. setEdit, setMustinput and setMaxlen control editing, the required icon and the
 * length limit. Text and focus events go to MultilineTextHWatcher and MultilineTextHFocusListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class MultilineTextViewH extends CMCustomView {
	/**
	 * Null until setOnTextChangedListener is called.
	 */
	public OnTextChangedListener textChangedListener;

	protected View mustIcon;
	protected TextView labelView;
	protected EditText inputText;
	protected View bottomLine;

	private boolean editable = true;

	private String originalValue = "";
	/**
	 * Only stored and returned through setCode and getCode.
	 */
	private String code;

	public static interface OnTextChangedListener {
		public void onTextChanged(Editable s);
	}

	public MultilineTextViewH(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.cm_layout_custview_multilinetextview_h, this);

		mustIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		inputText = (EditText) findViewById(R.id.custview_id_multitv_inputtext);
		inputText.addTextChangedListener(new MultilineTextHWatcher(this));
		inputText.setOnFocusChangeListener(new MultilineTextHFocusListener(this));
		labelView = (TextView) findViewById(R.id.custview_id_multitv_label);

	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText().toString();
	}

	/**
	 * The live text is compared untrimmed, so a trailing space typed after setValue("a") counts as
	 * a change even though getText returns "a".
	 */
	@Override
	public boolean isChanged() {
		// originalValue is never null; setValue stores a null value as "".
		return !originalValue.equals(inputText.getText().toString());
	}

	@Override
	public CharSequence getText() {
		// Trims the text, unlike the comparison in isChanged.
		return inputText.getText().toString().trim();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setBottomLineStatus(boolean isvisible) {
		if (isvisible) {
			bottomLine.setVisibility(VISIBLE);
		} else {
			bottomLine.setVisibility(GONE);
		}
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	public void setContentColor(int color) {
		inputText.setTextColor(color);
	}

	@Override
	public void setEdit(boolean isedit) {
		// Disabling removes the hint and hides the required icon; re-enabling brings back neither.
		editable = isedit;

		inputText.setEnabled(isedit);
		inputText.setFocusable(isedit);

		if (!isedit) {
			inputText.setHint(null);
			mustIcon.setVisibility(INVISIBLE);
		}
	}

	public void setHint(String message) {
		inputText.setHint(message);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	@Override
	public void setMaxlen(String maxlen) {
		// A parsed length of 0 or less leaves the filters untouched; a positive one replaces them
		// all with a single length limit.
		int maxLen = StringUtils.parseInt(maxlen, 0);
		if (maxLen > 0) {
			inputText.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
		}
	}

	@Override
	public void setMustinput(String flag) {
		super.setMustinput(flag);
		// Needs editable to be true, so calling setEdit(false) first keeps the icon hidden.
		if ("1".equals(flag) && editable) {
			mustIcon.setVisibility(VISIBLE);
		}
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		textChangedListener = listener;
	}

	@Override
	public void setValue(String value) {
		// As in the other variants, null is normalised to "" for the baseline.
		inputText.setText(value);
		// A non-null value is kept exactly and untrimmed, so after setValue(" x ") an unedited
		// field gives isChanged false.
		originalValue = value == null ? "" : value;
	}

	@Override
	public void setViewIgnore(boolean ignore) {
		if (ignore)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);
	}
}
