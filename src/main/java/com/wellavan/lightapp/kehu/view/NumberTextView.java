/*
 * Number entry field made from an inflated layout with a label, an EditText, a required mark, a
 * clear button and a bottom divider. The constructor hooks up text, focus and clear listeners,
 * each given this view. It then applies sizes, colors, text and hint read by index from the
 * customText styleable. setValue stores the starting text, which isChanged compares against, and
 * setEdit and setMustinput both decide whether the required mark shows.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.base.CustomStyleable;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;

/**
 * 数字输入控件
 */
public class NumberTextView extends CMCustomView {

	/**
	 * Read by setMustinput, so a field made read-only first never shows the mark.
	 */
	boolean editable = true;
	private String originalValue = "";
	
	private View mustMark;
	View clearButton;
	private View bottomLine;
	EditText inputText;
	private TextView labelView;

	public NumberTextView(Context context, AttributeSet atts) {
		super(context, atts);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_numbertextview, this);

		mustMark = this.findViewById(R.id.ivMust);
		clearButton = this.findViewById(R.id.ivClear);
		bottomLine = this.findViewById(R.id.bottomLine);

		inputText = (EditText) this
				.findViewById(R.id.custview_id_numbertv_inputtext);
		inputText.addTextChangedListener(new NumberTextWatcher(this));
		inputText.setOnFocusChangeListener(new NumberFocusListener(this));
		labelView = (TextView) this
				.findViewById(R.id.custview_id_numbertv_label);
		clearButton.setOnClickListener(new NumberClearListener(this));

		if (atts != null) {
			TypedArray ta = context.obtainStyledAttributes(atts,
					CustomStyleable.customText);
			// 按 customText 属性下标读取
			float txt = ta.getFloat(1, 16);
			// Sizes fall back to 16 and colors to fixed ARGB values when an attribute is missing;
			// the indices must follow the order of CustomStyleable.customText.
			float lbl = ta.getFloat(6, 16);
			int txtColor = ta.getColor(2, 0xff1a1a1a);
			int hintColor = ta.getColor(4, 0xffcccccc);
			int lblColor = ta.getColor(7, 0xff666666);
			CharSequence txtContent = ta.getText(0);
			CharSequence hint = ta.getText(3);
			CharSequence lblTxt = ta.getText(5);
			inputText.setTextSize(txt);
			labelView.setTextSize(lbl);
			inputText.setTextColor(txtColor);
			inputText.setHintTextColor(hintColor);
			labelView.setTextColor(lblColor);

			if (txtContent != null) {
				inputText.setText(txtContent);
			}
			if (hint != null) {
				inputText.setHint(hint);
			}
			if (lblTxt != null) {
				labelView.setText(lblTxt);
			}
			ta.recycle();
		}

	}

	@Override
	public boolean isChanged() {
		String value = getValueText().toString().trim();

		// Only the current text is trimmed: with originalValue "12" and the text " 12 ", this
		// returns false.
		return !originalValue.equals(value);
		
	}

	@Override
	public CharSequence getLabelText() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValueText() {
		return inputText.getText().toString();
	}

	@Override
	public void clearValue() {
		if (inputText != null) {
			inputText.setText("");
		}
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
		inputText.setEnabled(edit);
		inputText.setFocusable(edit);
		// Read-only mode clears the hint, lets the text wrap, hides the mark but keeps its space,
		// and removes the clear button; turning editing back on restores only single-line mode.
		if (!edit) {
			inputText.setHint(null);
			inputText.setSingleLine(false);
			mustMark.setVisibility(View.INVISIBLE);
			clearButton.setVisibility(View.GONE);
		} else {
			inputText.setSingleLine(true);
		}
	}

	public void setHint(String hint) {
		this.inputText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		this.labelView.setText(label);
	}

	/*
	 * 校验文本长度
	 */
	@Override
	public void setMaxlen(String maxlen) {
		// "6" swaps in one filter capped at 6 characters, replacing any earlier filters; "0",
		// negative numbers or text that does not parse give 0 and leave the current filters
		// unchanged.
		int max = DisplayUtils.parseIntOrDefault(maxlen, 0);
		if (max > 0) {
			this.inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		}
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// Nothing in this class hides the mark again, so it stays visible even if "0" comes in
		// later.
		if ("1".equals(mustinput) && editable) {
			mustMark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setValue(String value) {
		inputText.setText(value);
		// setValue resets the baseline, so isChanged is false right after it until the text is
		// edited.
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
}
