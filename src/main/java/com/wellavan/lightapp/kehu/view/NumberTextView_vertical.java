/*
 * A labelled numeric input whose look can be set from XML attributes, with a clear icon and
 * optional decimal-place filtering. The constructor inflates the layout, attaches
 * NumberTextWatcher to the editor and NumberTextClearListener to the clear icon, then applies the
 * customText styleable values. setValue records a trimmed originalValue that isChanged compares
 * with the trimmed live text. setPointLength and setMaxlen each replace the editor's input
 * filters, so whichever runs last decides.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ResourceTable;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

/**
 * 竖向数字输入框
 */
public class NumberTextView_vertical extends CMCustomView {

    EditText inputText;
    private TextView labelView;
    private View mustIcon;
    private View bottomLine;
    /**
     * Null until setTextInputEndListener is called.
     */
    NumberTextView_vertical.OnTextInputEndListener textInputEndListener;
    boolean editable = true;
    private String originalValue = "";
    /**
     * Number of decimal places allowed. -1 means none has been set, and no decimal filter is
     * installed.
     */
    int pointLength = -1;
    private Context context;

    public static interface OnTextInputEndListener {
        public void onTextInputEnd();
    }

    public NumberTextView_vertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.cm_layout_custview_numbertextview_vertical, this);

        mustIcon = findViewById(R.id.ivMust);
        // clearIcon is declared at the end of the class and must be assigned here, before its
        // listener is attached below.
        clearIcon = findViewById(R.id.ivClear);
        bottomLine = findViewById(R.id.bottomLine);
        inputText = (EditText) findViewById(R.id.custview_id_numbertv_inputtext);

        inputText.addTextChangedListener(new NumberTextWatcher(this));
        labelView = (TextView)findViewById(R.id.custview_id_numbertv_label);
        clearIcon.setOnClickListener(new NumberTextClearListener(this));

        // Without attributes, sizes, colours and texts stay as the layout defines them.
        if (attrs != null) {
            TypedArray styleArray =
                    context.obtainStyledAttributes(attrs, ResourceTable.Styleable.customText);
            // Each attribute is read by its index in the customText styleable, falling back to 16
            // for sizes and to fixed colours when missing. TextView.setTextSize(float) applies the
            // sizes in sp.
            float inputTextSize = styleArray.getFloat(6, 16.0f);
            float labelSize = styleArray.getFloat(7, 16.0f);
            int inputColor = styleArray.getColor(2, 0xff1a1a1a);
            int hintColor = styleArray.getColor(3, 0xffcccccc);
            int labelColor = styleArray.getColor(4, 0xff666666);
            CharSequence inputtext = styleArray.getText(1);
            CharSequence hint = styleArray.getText(0);
            CharSequence label = styleArray.getText(5);
            inputText.setTextSize(inputTextSize);
            labelView.setTextSize(labelSize);
            inputText.setTextColor(inputColor);
            inputText.setHintTextColor(hintColor);
            labelView.setTextColor(labelColor);
            // Text, hint and label are set only when their attribute is present, so the layout's
            // values survive otherwise.
            if (inputtext != null)
                inputText.setText(inputtext);
            if (hint != null)
                inputText.setHint(hint);
            if (label != null)
                labelView.setText(label);
            // Releases the TypedArray once every value is read; it must not be used after this.
            styleArray.recycle();
        }
    }

    @Override
	public CharSequence getLabel() {
		// With a description, the label view holds text built by TextSpanUtil, so the plain
		// labelText is returned.
		return hasDescription ? labelText : labelView.getText().toString();
	}

    @Override
    public boolean isChanged() {
        // Both sides are trimmed. After setValue(" 12 "), the baseline is "12" and the unchanged
        // editor text " 12 " trims to "12", so this returns false.
        String newValue = getText().toString().trim();
        return !originalValue.equals(newValue);
    }

    @Override
    public CharSequence getText() {
        // Returns the raw, untrimmed text.
        return inputText.getText().toString();
    }

    public int getPointLength() {
        return pointLength;
    }

    @Override
    public void clear() {
        if (inputText != null)
            inputText.setText("");
    }

	@Override
	public void setBottomLineStatus(boolean isvisible) {
		if (isvisible) {
			bottomLine.setVisibility(VISIBLE);
		} else {
			bottomLine.setVisibility(GONE);
		}
	}

    public void setContentColor(int color) {
        inputText.setTextColor(color);
    }

    public void setContentSize(float size) {
        inputText.setTextSize(size);
    }

    @Override
    public void setEdit(boolean isedit) {
        // Disabling shows the visit hint when functionCode is set, otherwise no hint. It also lets
        // the text wrap over lines and hides the required and clear icons; enabling restores
        // single-line input only.
        editable =  isedit;

        inputText.setEnabled(isedit);
        inputText.setFocusable(isedit);

        if (!isedit) {
            if(!TextUtils.isEmpty(functionCode)){
                inputText.setHint(context.getString(R.string.visit_fun_hint));
            } else {
                inputText.setHint(null);
            }
            inputText.setSingleLine(false);
            mustIcon.setVisibility(INVISIBLE);
            clearIcon.setVisibility(GONE);
        } else {
            inputText.setSingleLine(true);
        }
    }

    public void setHint(String hint) {
        inputText.setHint(hint);
    }

    public void setInputType(int type){
        inputText.setInputType( type);
    }

    @Override
    public void setLabel(CharSequence label) {
        labelView.setText( label);
        if(label != null) {
            labelText = label.toString();
        }
        if(hasDescription && label != null) {
            TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(), null, R.drawable.view_description, new NumberTextCallback(this));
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
        // A parsed length of 0 or less adds nothing. A positive one replaces every filter,
        // including a decimal filter from setPointLength.
        int maxLen = StringUtils.parseInt(maxlen, 0);
        if (maxLen > 0) {
            inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }
    }

    @Override
    public void setMustinput(String flag) {
        super.setMustinput(flag);
        // The icon shows only for "1" while editable.
        if ("1".equals(flag) && editable) {
            mustIcon.setVisibility(VISIBLE);
        }
    }

    public void setPointLength(int num) {
        // A count of 0 or less is stored but installs no filter and leaves the existing filters. A
        // positive count replaces all filters, including a length limit from setMaxlen.
        pointLength = num;
        if (pointLength > 0) {
            inputText.setFilters(new InputFilter[] { new NumberDecimalInputFilter(this) });
        }
    }

    public void setTextInputEndListener(NumberTextView_vertical.OnTextInputEndListener listener) {
        textInputEndListener = listener;
    }

    @Override
    public void setValue(String value) {
        // The editor gets the value as given while the baseline keeps it trimmed; null and "" give
        // an empty editor and an "" baseline.
        if (!TextUtils.isEmpty(value)) {
            inputText.setText(value);
            originalValue = value.trim();
        } else {
            inputText.setText("");
            originalValue = "";
        }
    }

    @Override
    public void setViewIgnore(boolean ignore) {
        if (ignore)
            setVisibility(View.GONE);
        else
            setVisibility(View.VISIBLE);
    }

    /**
     * Bound to the Looper of the thread that constructs the view, which must have one.
     */
    Handler handler = new Handler();
    Runnable pendingTask = new NumberTextSaveTask(this);



    /**
     * Declared here but assigned in the constructor, and null until then.
     */
    View clearIcon;
}
