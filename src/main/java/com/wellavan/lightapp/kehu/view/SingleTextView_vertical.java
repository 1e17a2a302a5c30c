/*
 * Vertical labelled text input with the same inflate-and-wire flow as the horizontal view, but
 * only a text watcher and a clear-icon listener are built with this view, and no focus listener is
 * attached. It also creates, as fields, a Handler tied to the constructing thread's looper and a
 * save Runnable given this view. When the inherited isExist flag is set, setLabel saves the plain
 * label in labelContent and redraws labelView as a clickable two-line ellipsized span with a
 * description icon, and getLabelText then returns the saved string. The baseline logic of value,
 * setValue and hasChanged matches the horizontal view, and updateView resyncs the clear icon after
 * text is set from code.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

public class SingleTextView_vertical extends CMCustomView {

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
	protected VerticalTextChangedListener textChangedListener;
	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs the
	 * view, and construction throws on a thread without a looper.
	 */
	Handler handler = new Handler();

	protected String code;

	protected String extraValue;

	protected boolean selected;
	/**
	 * Field initializers such as this and handler run after super(context, attrs) returns and
	 * before the layout is inflated.
	 */
	Runnable pendingTask = new SingleTextViewVerticalSaveTask(this);

	// 判断字符是否为合法的XML字符
	private static boolean isValidXmlChar(char ch) {
		// Surrogate units D800 to DFFF match no range, so a character stored as a surrogate pair
		// fails this check.
		return ch == 0x9 || ch == 0xA || ch == 0xD || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD)
				|| (ch >= 0x10000 && ch <= 0x10FFFF);
	}

	/**
	 * Returns at the first failing char; an empty string gives false, and null throws
	 * NullPointerException.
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

	public SingleTextView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_singletextview_vertical, this);

		mustIcon = findViewById(R.id.ivMust);
		clearIcon = findViewById(R.id.ivClear);
		bottomLine = findViewById(R.id.bottomLine);

		inputText = (EditText) findViewById(R.id.custview_id_singletv_inputtext);
		// No focus listener is attached here, unlike the horizontal view.
		inputText.addTextChangedListener(new SingleTextViewVerticalTextWatcher(this, context));

		labelView = (TextView) findViewById(R.id.custview_id_singletv_label);

		clearIcon.setOnClickListener(new SingleTextViewVerticalClearListener(this));

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, com.welmerex.gaea.client.base.R.styleable.customText);
			float inputTextSize = ta.getFloat(6, 16);
			// The label size defaults to 14 here, not 16; the other attribute indexes are the same
			// as in the horizontal view.
			float labelSize = ta.getFloat(7, 14);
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
			ta.recycle();
		}
	}

	@Override
	public CharSequence getLabelText() {
		// With isExist set, labelView holds the text as rewritten by TextSpanUtil in setLabel, so
		// the plain string saved there is returned instead.
		return isExist ? labelContent : labelView.getText().toString();
	}

	@Override
	public boolean hasChanged() {
		return !value.equals(inputText.getText().toString());
	}

	@Override
	public CharSequence getValueText() {
		return inputText.getText().toString();
	}

	public void clearOriginalValue() {
		value = "";
	}

	public void releaseFocus() {
		// Guards against a null field, because clearFocus would otherwise throw.
		if (inputText != null) {
			inputText.clearFocus();
		}
	}

	@Override
	public void clear() {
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
		if ("linkman_mobile".equals(code) || "linkman_office_tel".equals(code) || "qq".equals(code) || "fax".equals(code)) {
			setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	public void setContentColor(int color) {
		inputText.setTextColor(color);
	}

	public void setContentSize(float size) {
		inputText.setTextSize(size);

	}

	@Override
	public void setEdit(boolean edit) {
		this.editable = edit;
		inputText.setEnabled(edit);
		inputText.setFocusable(edit);
		if (!edit) {
			inputText.setHint(null);
			inputText.setSingleLine(false);
			mustIcon.setVisibility(View.INVISIBLE);
			clearIcon.setVisibility(View.GONE);
		} else {
			inputText.setSingleLine(true);
		}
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
		// labelContent changes only for a non-null label, so setLabel(null) empties the view while
		// getLabelText keeps returning the previous label when isExist is set.
		if (l != null) {
			labelContent = l.toString();
		}
		if (isExist && l != null) {
			// Runs after setText and rewrites labelView into a two-line ellipsized span with the
			// description drawable, and sends clicks to a callback built with this view.
			TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, l.toString(), null, R.drawable.view_description,
					new SingleTextViewVerticalCallback(this));
		}
	}

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setLabelSize(float size) {
		labelView.setTextSize(size);
	}

	@Override
	public void setMaxlen(String maxlen) {
		// A value that converts to 0 or less keeps the existing filters; a positive one replaces
		// them all with one LengthFilter.
		int len = StringUtils.toInt(maxlen, 0);
		if (len > 0) inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });
	}

	public void setMustIgnoreEdit(String mustinput) {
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

	public void setOnTextChangedListener(VerticalTextChangedListener listener) {
		textChangedListener = listener;
	}

	@Override
	public void setValue(String v) {
		inputText.setText(v);
		// Only non-blank text becomes the hasChanged baseline; null or whitespace keeps the old
		// one.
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

	public interface VerticalTextChangedListener {
		public abstract void onTextChanged(CharSequence s, int start, int before, int count);
	}

	/** Shows the clear icon for what the field now holds (after setValue from code). */
	public void updateView() {
		// Example: an editable field holding "a" shows the icon, while a read-only or empty field
		// hides it with GONE, so it takes no space.
		clearIcon.setVisibility(editable && inputText.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The characters a key listener set on the field lets through (see setKeyListener). */
	public final KeyFilter keyFilter = new KeyFilter();

	/** Letters, digits and "-" by default, as codes and numbers are typed. */
	public static class KeyFilter {
		/**
		 * 63 characters in all: 10 digits, 26 lower-case and 26 upper-case letters, and the
		 * hyphen. The array is public and not final, so each KeyFilter instance can have it
		 * replaced or edited.
		 */
		public char[] acceptedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-".toCharArray();
	}

}
