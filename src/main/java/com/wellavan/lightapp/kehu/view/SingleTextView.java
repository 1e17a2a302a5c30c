/*
 * Single-line labelled text input that inflates its own layout into this CMCustomView subclass,
 * then gives the EditText a text watcher and a focus listener and gives the clear icon a click
 * listener, each built with this view. Styled XML attributes set the text sizes and colours and an
 * optional initial value, hint and label. The value field holds the last non-blank text passed to
 * setValue, and hasChanged compares the live text against it, so clear and clearOriginalValue
 * reset that baseline to empty. setCode can switch the keyboard to phone input, and setEdit
 * switches between an editable single-line field and a read-only multi-line display.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class SingleTextView extends CMCustomView {

	/**
	 * setMustinput shows the required marker only while this is true; setEdit keeps it in step
	 * with the EditText's enabled state.
	 */
	protected boolean editable = true;
	protected boolean filterEmoji;
	// 原始值，用于判断内容是否修改
	protected String value = "";
	protected boolean hasFilter = true;
	protected Context context;

	protected View mustIcon;
	protected View clearIcon;
	protected View bottomLine;
	protected EditText inputText;
	protected TextView labelView;
	protected TextChangedListener textChangedListener;

	protected String code;
	protected String extraValue;

	protected boolean selected;

	// 判断字符是否为合法的XML字符
	private static boolean isValidXmlChar(char ch) {
		// A Java char is one UTF-16 unit, so every surrogate unit from D800 to DFFF fails this
		// test, and any character stored as a surrogate pair, such as an emoji, is reported as
		// invalid.
		return ch == 0x9 || ch == 0xA || ch == 0xD || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD)
				|| (ch >= 0x10000 && ch <= 0x10FFFF);
	}

	/**
	 * Scans left to right and stops at the first char that fails isValidXmlChar; an empty string
	 * returns false, and null throws NullPointerException because length() is called first.
	 */
	public static boolean containsInvalidChar(String str) {
		int len = str.length();
		boolean bFound = false;

		for (int i = 0; i < len; i++) {
			if (!isValidXmlChar(str.charAt(i))) {
				bFound = true;
				break;
			}
		}

		return bFound;
	}

	public SingleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children to it, so every
		// findViewById call below must come after this line.
		inflater.inflate(R.layout.cm_layout_custview_singletextview, this);

		mustIcon = findViewById(R.id.ivMust);
		clearIcon = findViewById(R.id.ivClear);
		bottomLine = findViewById(R.id.bottomLine);

		inputText = (EditText) findViewById(R.id.custview_id_singletv_inputtext);
		inputText.addTextChangedListener(new SingleTextWatcher(this, context));
		inputText.setOnFocusChangeListener(new SingleTextFocusListener(this));

		labelView = (TextView) findViewById(R.id.custview_id_singletv_label);

		clearIcon.setOnClickListener(new SingleTextViewClearListener(this));

		if (attrs != null) {
			// Attributes are read by index in the customText styleable: 0 hint, 1 value, 2 text
			// colour, 3 hint colour, 4 label colour, 5 label, 6 text size, 7 label size; both
			// sizes default to 16 and go to setTextSize as scaled pixels.
			TypedArray ta = context.obtainStyledAttributes(attrs, com.welmerex.gaea.client.base.R.styleable.customText);
			float inputTextSize = ta.getFloat(6, 16);
			float labelSize = ta.getFloat(7, 16);
			int inputTextColor = ta.getColor(2, 0xFF1A1A1A);
			int inputTextHintColor = ta.getColor(3, 0xFFCCCCCC);
			int labelColor = ta.getColor(4, 0xFF808080);
			CharSequence defaultValue = ta.getText(1);
			CharSequence defaultHint = ta.getText(0);
			CharSequence defaultLabel = ta.getText(5);
			inputText.setTextSize(inputTextSize);
			labelView.setTextSize(labelSize);
			inputText.setTextColor(inputTextColor);
			inputText.setHintTextColor(inputTextHintColor);
			labelView.setTextColor(labelColor);
			if (defaultValue != null) inputText.setText(defaultValue);
			if (defaultHint != null) inputText.setHint(defaultHint);
			if (defaultLabel != null) labelView.setText(defaultLabel);
			// The TypedArray must be recycled once read, and nothing after this line reads ta.
			ta.recycle();
		}
	}

	@Override
	public CharSequence getLabelText() {
		return labelView.getText().toString();
	}

	@Override
	public boolean hasChanged() {
		// Example: after setValue("abc") the baseline is "abc", so typing "abd" makes this true
		// and restoring "abc" makes it false again; a later setValue(" ") keeps the baseline "abc"
		// and so reports a change.
		return !value.equals(inputText.getText().toString());
	}

	@Override
	public CharSequence getValueText() {
		return inputText.getText().toString();
	}

	public EditText getEditText() {
		return inputText;
	}

	public void clearOriginalValue() {
		value = "";
	}

	@Override
	public void clear() {
		// Setting the text fires the watcher before the baseline is reset; afterwards hasChanged
		// is false because text and baseline are both empty.
		inputText.setText("");
		clearOriginalValue();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setBottomLineStatus(boolean isShow) {
		bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCode(String code) {
		this.code = code;
		// Only these four codes switch to phone input; any other code, including null, leaves the
		// input type as it was, and a later setInputType call overrides it.
		if ("linkman_mobile".equals(code) || "linkman_office_tel".equals(code) || "qq".equals(code) || "fax".equals(code)) {
			setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	public void setContentColor(int color) {
		inputText.setTextColor(color);
	}

	public void setContentGravity(int g) {
		inputText.setGravity(g);
	}

	@Override
	public void setEdit(boolean edit) {
		this.editable = edit;
		// Read-only mode drops the hint and turns off single-line so long values wrap. Both icons
		// are hidden, the must icon with INVISIBLE so it keeps its space.
		inputText.setEnabled(edit);
		inputText.setFocusable(edit);
		if (!edit) {
			inputText.setHint(null);
			inputText.setSingleLine(false);
			mustIcon.setVisibility(View.INVISIBLE);
			clearIcon.setVisibility(View.GONE);
		} else {
			// Turning editing back on restores neither the hint nor either icon.
			inputText.setSingleLine(true);
		}
	}

	@Override
	public void setGravity(int g) {
		inputText.setGravity(g);
	}

	public void setHasFilter(boolean hasFilter) {
		this.hasFilter = hasFilter;
	}

	public void setHint(String hint) {
		inputText.setHint(hint);
	}

	public void setInputType(int type) {
		inputText.setInputType(type);
	}

	public void setIsFilterEmoji(boolean filterEmoji) {
		this.filterEmoji = filterEmoji;
	}

	public void setKeyListener(KeyListener keyListener) {
		inputText.setKeyListener(keyListener);
	}

	@Override
	public void setLabel(CharSequence l) {
		labelView.setText(l);
	}

	@Override
	public void setMaxlen(String maxlen) {
		// A value that converts to 0 or less leaves the current filters in place; a positive one
		// replaces every filter with a single LengthFilter, so "20" caps input at 20 chars.
		int len = StringUtils.toInt(maxlen, 0);
		if (len > 0) inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });
	}

	public void setMustIgnoreEdit(String mustinput) {
		// Unlike setMustinput, this shows the marker even when the field is read-only; neither
		// method hides it for values other than "1".
		super.setMustinput(mustinput);
		if ("1".equals(mustinput)) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnTextChangedListener(TextChangedListener listener) {
		textChangedListener = listener;
	}

	@Override
	public void setValue(String v) {
		inputText.setText(v);
		// The text is always shown, but only non-blank input becomes the baseline for hasChanged;
		// null or whitespace keeps the previous baseline.
		if (v != null && v.trim().length() > 0) {
			value = v;
		}
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}

	}

	public interface TextChangedListener {
		/**
		 * Takes the same arguments as TextWatcher.onTextChanged; setOnTextChangedListener stores
		 * one listener at a time.
		 */
		public abstract void onTextChanged(CharSequence s, int start, int before, int count);
	}

	/** The characters a key listener set on the field lets through (see setKeyListener). */
	public final SingleTextView_vertical.KeyFilter keyFilter = new SingleTextView_vertical.KeyFilter();
}
