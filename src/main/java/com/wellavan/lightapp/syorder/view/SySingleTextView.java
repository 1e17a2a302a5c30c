/*
 * Labelled single-line text input. The constructor inflates the layout, attaches the text watcher,
 * focus listener and clear-button listener, and applies any styled attributes. originalValue holds
 * the baseline that hasChanged compares against; setValue sets it and clearInput resets it.
 * setCode switches phone-like fields to a phone keyboard, while setEdit and setMustinput together
 * decide which decorations are visible.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

public class SySingleTextView extends CMCustomView {
	
	protected TextView labelText;
	protected EditText inputText;

	protected Context context;
	protected View mustView;
	protected View clearView;
	protected View bottomLine;
	protected boolean editable = true;

	// 属性
	protected boolean filterEmoji;
    protected boolean mustFlag;
    /**
     * Baseline for hasChanged. Only a non-blank setValue updates it, and clearInput or
     * resetOriginalValue set it back to "".
     */
    protected String originalValue = "";
	protected String code;
	protected boolean hasFilter = true;
	protected String lastText;

	/***
	 * 界面布局，用于获取布局内控件
	 * 
	 * @param context
	 */
	public SySingleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sy_cm_layout_custview_singletextview, this);
		mustView = findViewById(R.id.ivMust);
		clearView = findViewById(R.id.ivClear);
		bottomLine = findViewById(R.id.bottomLine);
		inputText = (EditText) findViewById(R.id.custview_id_singletv_inputtext);
		// The context is passed to the watcher along with this view.
		inputText.addTextChangedListener(new SingleTextWatcher(this, context));
		inputText.setOnFocusChangeListener(new SingleTextFocusListener(this));
		labelText = (TextView) findViewById(R.id.custview_id_singletv_label);
		clearView.setOnClickListener(new SingleTextClearListener(this));

		// Indices 0 to 7 are positions in the customText styleable: 0 hint, 1 text, 2 text color,
		// 3 hint color, 4 label color, 5 label, 6 text size, 7 label size. Sizes default to 16 and
		// are applied in sp, and the texts are applied only when present.
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, com.welmerex.gaea.client.base.R.styleable.customText);

			float textSize = array.getFloat(6, 16f);
			float textLabelSize = array.getFloat(7, 16f);
			int textColor = array.getColor(2, 0xFF1A1A1A);
			int hintTextColor = array.getColor(3, 0xFFCCCCCC);
			int labelTextColor = array.getColor(4, 0xFF808080);
			CharSequence nowText= array.getText(1);
			CharSequence hintText= array.getText(0);
			CharSequence labelValue= array.getText(5);

			inputText.setTextSize(textSize);
			labelText.setTextSize(textLabelSize);
			inputText.setTextColor(textColor);
			inputText.setHintTextColor(hintTextColor);
			labelText.setTextColor(labelTextColor);
			if(nowText!=null) inputText.setText(nowText);
			if(hintText!=null) inputText.setHint(hintText);
			if(labelValue!=null) labelText.setText(labelValue);

			// The TypedArray must be recycled after its values are read.
			array.recycle();
		}

	}

	/***
	 * 设置Tv左侧label内容
	 * 
	 * @param text
	 *            tv左侧label内容
	 */
	@Override
	public void setLabel(CharSequence text) {
		this.labelText.setText(text);
	}

	public void setLabelWidth(float width) {

		ViewGroup.LayoutParams lp = labelText.getLayoutParams();
		lp.width = StringUtils.dpToPxSize(this.getContext(), width);

		labelText.setLayoutParams(lp);
	}

	public void setInputType(int inputType) {
		inputText.setInputType(inputType);
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public void setViewIgnore(boolean ignored) {
		// GONE removes the row from layout entirely rather than leaving a blank gap.
		if (ignored)
			setVisibility(GONE);
		else
			setVisibility(VISIBLE);
	}

	/***
	 * 清空输入框中内容
	 */
	@Override
	public void clearInput() {
		inputText.setText("");
		resetOriginalValue();
	}

	/***
	 * 重设原始值
	 */
	public void resetOriginalValue() {
		originalValue = "";
	}
	
	/***
	 * 判断用户是否作出修改，通过最初始的值和当前值判断
	 * 
	 * @return 是否有改变
	 */
	@Override
	public boolean hasChanged() {
		// Example: after setValue("abc"), typing "abcd" makes this true. After setValue("   "),
		// the baseline stays "", so the blank text also counts as a change.
		return !originalValue.equals(inputText.getText().toString());
	}
	
	/***
	 * 获取输入框内的输入内容
	 * 
	 * @return 输入框内的输入内容
	 */
	@Override
	public CharSequence getDisplayText() {
		return inputText.getText().toString();
	}

	/***
	 * 设置输入框内容
	 * 
	 * @param value
	 *            输入框内容
	 */
	@Override
	public void setValue(String value) {
		inputText.setText(value);

		// Blank values are displayed but do not become the baseline.
		if (value != null && value.trim().length() > 0)
			originalValue = value;
	}

	/***
	 * 设置输入框中提示内容
	 * 
	 * @param hint
	 *            提示内容
	 */
	public void setHint(String hint) {
		inputText.setHint(hint);
	}

	@Override
	public String getCode() {
		return code;
	}

	/**
	 * 设置绑定内容的key
	 */
	@Override
	public void setCode(String code) {
		// Only these four codes switch the input type; any other code keeps the current input
		// type.
		this.code = code;
		if ("linkman_mobile".equals(code) || //
				"linkman_office_tel".equals(code) || //
				"qq".equals(code) || //
				"fax".equals(code))
			setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/***
	 * 设置输入内容的颜色
	 * 
	 * @param color
	 *            输入内容的颜色
	 */
	public void setContentColor(int color) {
		inputText.setTextColor(color);
	}
	
	public void setContentSize(float value) {
		inputText.setTextSize(value);
	}

	/***
	 * 在控件显示*自定义
	 * 
	 * @param mustinput
	 *            mustinput 是否需要显示星号的状态
	 */
	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);

		// The star shows only for "1" while editable, and this method never hides it.
		// setEdit(false) hides it again.
		if ("1".equals(mustinput) && editable) {
			mustView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 忽略可编辑状态，必填时依然显示星号
	 * @param mustinput
	 */
	public void setMustIgnoreEdit(String mustinput){
		super.setMustinput(mustinput);
		
		// Same as setMustinput but without the editable check, so a read-only field can still show
		// the star.
		if ("1".equals(mustinput))
			mustView.setVisibility(VISIBLE);
	}
	
	/**
	 * 设置最大长度，不大于0时不限制
	 * 
	 * @param s
	 *            最大长度
	 */
	@Override
	public void setMaxlen(String s) {
		// An unparsable, zero or negative length leaves the filters unchanged. Example: "50"
		// installs a single LengthFilter(50), replacing any filters already set.
		int len = StringUtils.parseInt(s, 0);
		if (len > 0)
			inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });
	}
	
	/**
	 * 设置controller可编辑或者不可编辑
	 * @param flag 是否可编辑
	 */
	@Override
	public void setEdit(boolean flag) {
		this.editable = flag;
		
		inputText.setEnabled(flag);
		inputText.setFocusable(flag);
		// Read-only mode drops the hint, lets the text wrap, and hides the star and clear button.
		// Re-enabling only restores single-line mode, so the hint and star must be set again.
		if (!this.editable) {
			inputText.setHint(null);
			inputText.setSingleLine(false);
			// 隐藏必填项
			mustView.setVisibility(View.INVISIBLE);
			// 隐藏清除按钮
			clearView.setVisibility(View.GONE);
			
		}else{
			inputText.setSingleLine(true);
		}
	}

	/**
	 * 设置底边线
	 */
	@Override
	public void setBottomLineStatus(boolean flag) {
		bottomLine.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

    public void setHasFilter(boolean hasFilter) {
        this.hasFilter = hasFilter;
    }

    public void setIsFilterEmoji(boolean isFilterEmoji) {
        filterEmoji = isFilterEmoji;
    }
	
	protected TextChangedListener listener;
	public static interface TextChangedListener{
		public void onTextChanged(CharSequence s, int start,
                int before, int count);
	}
	public void setOnTextChangedListener(TextChangedListener l){
		listener = l;
	}
	
	public void setTitleSize(float value) {
		labelText.setTextSize(value);
	}
	
	@Override
	public void setPadding(int l, int t, int r, int b) {
		// Each value is treated as dp and applied to both the label and the input, not to this
		// container.
		labelText.setPadding(StringUtils.dpToPx(getContext(), l), StringUtils.dpToPx(getContext(), t), StringUtils.dpToPx(getContext(), r), StringUtils.dpToPx(getContext(),
				b));
		inputText.setPadding(StringUtils.dpToPx(getContext(), l), StringUtils.dpToPx(getContext(), t), StringUtils.dpToPx(getContext(), r), StringUtils.dpToPx(getContext(),
				b));
	}
	
	// 判断字符是否在XML允许的字符范围内
	private static boolean isValidChar(char c) {
		// Accepts tab, LF, CR and the XML character ranges, tested one UTF-16 unit at a time.
		// Other control characters, 0xFFFE and 0xFFFF fail, as do the surrogate halves of
		// characters such as emoji.
		return ((c == 0x9) || (c == 0xA) || (c == 0xD)
				|| ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD)) || ((c >= 0x10000) && (c <= 0x10FFFF)));
	}

	public static boolean hasInvalidChar(String string) {
	    int sz = string.length();
	    for (int i = 0; i < sz; i++) {
	        char ch = string.charAt(i);
	        if (!isValidChar(ch)) {
	            return true;
	        }
	    }
        return false;
    }
}
