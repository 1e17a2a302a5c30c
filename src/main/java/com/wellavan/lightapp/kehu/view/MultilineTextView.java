/*
 * A labelled multi-line text field that records the text given to setValue as originalValue and
 * reports isChanged by comparing the live text with it. setEdit and setMustinput together decide
 * the required-field icon, and setMaxlen installs a length limit. Text and focus events go to
 * MultilineTextWatcher and MultilineTextFocusListener, each holding this view.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class MultilineTextView extends CMCustomView {
    /**
     * Null until setOnTextChangedListener is called.
     */
    public OnTextChangedListener textChangedListener;

    protected View mustIcon;
    protected TextView labelView;
    protected EditText inputText;
    protected View bottomLine;

    private boolean editable = true;

    /**
     * Baseline for isChanged. It is never null, because setValue stores "" for null or empty
     * input.
     */
    private String originalValue = "";
    /**
     * Only stored and returned through setCode and getCode.
     */
    private String code;

    public static interface OnTextChangedListener {
        public void onTextChanged(Editable s);
    }

    public MultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.cm_layout_custview_multilinetextview, this);

        mustIcon = findViewById(R.id.ivMust);
        bottomLine = findViewById(R.id.bottomLine);
        inputText = (EditText) findViewById(R.id.custview_id_multitv_inputtext);
        inputText.addTextChangedListener(new MultilineTextWatcher(this));
        inputText.setOnFocusChangeListener(new MultilineTextFocusListener(this));
        labelView = (TextView) findViewById(R.id.custview_id_multitv_label);
    }

    @Override
	public CharSequence getLabel() {
		return labelView.getText().toString();
	}

    @Override
    public boolean isChanged() {
        // Compares the untrimmed text, so after setValue("a"), typing a trailing space makes this
        // true while getText still returns "a".
        return !originalValue.equals(inputText.getText().toString());
    }

    @Override
    public CharSequence getText() {
        return inputText.getText().toString().trim();
    }

    public CharSequence getContent() {
        return getText();
    }

    @Override
    public void clear() {
        // originalValue is kept, so clearing a field loaded with "abc" makes isChanged true.
        inputText.setText("");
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
        // Disabling drops the hint and hides the required icon; enabling again restores neither.
        editable = isedit;

        inputText.setEnabled(isedit);
        inputText.setFocusable(isedit);

        if (!isedit) {
            inputText.setHint(null);
            mustIcon.setVisibility(INVISIBLE);
        }
    }

	public void setHint(String message) {
        inputText.setHint( message);
    }

	@Override
    public void setLabel(CharSequence label) {
        labelView.setText( label);
    }

	@Override
    public void setMaxlen(String maxlen) {
        // A parsed length of 0 or less leaves the filters as they are. A value such as "200"
        // replaces every existing filter with a single 200-character limit.
        int maxLen = StringUtils.parseInt(maxlen, 0);
        if (maxLen > 0) {
            inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
        }
    }

	@Override
    public void setMustinput(String flag) {
        super.setMustinput(flag);
        // The icon appears only for flag "1" while editable, so calling setEdit(false) first keeps
        // it hidden.
        if ("1".equals(flag) && editable) {
        	mustIcon.setVisibility(VISIBLE);
        }
    }

	public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

	@Override
    public void setValue(String value) {
        // Null and "" both give an empty editor and an "" baseline, so isChanged starts out false.
        if (!TextUtils.isEmpty(value)) {

            inputText.setText( value);
            originalValue = value;
        } else {
            inputText.setText( "");
            originalValue = "";
        }
    }

	@Override
    public void setViewIgnore(boolean ignore){
        if(ignore)  setVisibility(View.GONE);
        else setVisibility(View.VISIBLE);
    }
}
