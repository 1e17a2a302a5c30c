/*
 * A labelled multi-line text field with a label row that can be hidden and a clickable description
 * icon on the label. setValue records an originalValue baseline that isChanged compares with the
 * live text. Touch and text events go to MultilineTextVerticalTouchListener and
 * MultilineTextVerticalWatcher. canScroll reports whether the editor's text overflows its visible
 * area, and handler, pendingTask and text are package-private fields set up alongside the view.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

public class MultilineTextView_Vertical extends CMCustomView {
	public OnTextChangedListener textChangedListener;

	protected View mustIcon;
	protected TextView labelView;
	protected EditText inputText;
	protected View bottomLine;
	protected LinearLayout labelLayout;

	private boolean editable = true;

	private String originalValue = "";
	private String code;

	/**
	 * Kept for dp conversion in setLabelVisible and for TextSpanUtil in setLabel.
	 */
	private Context context;

	public static interface OnTextChangedListener {
		public void onTextChanged(Editable s);
	}

	public MultilineTextView_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.cm_layout_custview_multilinetextview_vertical,
				this);

		mustIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		labelLayout = (LinearLayout) findViewById(R.id.custview_id_label_ll);
		inputText = (EditText) findViewById(
				R.id.custview_id_multitv_inputtext);
		inputText.setOnTouchListener(new MultilineTextVerticalTouchListener(this));
		inputText.addTextChangedListener(new MultilineTextVerticalWatcher(this));
		labelView = (TextView) findViewById(R.id.custview_id_multitv_label);
	}

	/**
	 * scrollRange is how far the text layout overflows the padded view height. For example, a 300
	 * px layout in a 200 px view with 10 px top and bottom padding gives 300 - 180 = 120.
	 */
	boolean canScroll(EditText editText) {
		int scrollY = editText.getScrollY();
		int scrollRange =
				editText.getLayout().getHeight() - (editText.getHeight()
						- editText.getCompoundPaddingTop()
						- editText.getCompoundPaddingBottom());
		// A zero range means there is nothing to scroll. A negative range, where the text is
		// shorter than the box, also ends false, because scrollY 0 fails both tests below.
		if (scrollRange == 0)
			return false;
		// With a range of 2 or more this is true at every scroll position, so in effect it reports
		// whether the text overflows.
		return scrollY > 0 || scrollY < scrollRange - 1;
	}

    /**
     * Hiding the label adds a 12 dp top margin and a 65 dp minimum height to the editor, and
     * showing it again does not undo either. The cast requires the editor's parent to be a
     * LinearLayout.
     */
    public void setLabelVisible(boolean b){
        if(!b){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)  inputText.getLayoutParams();
            layoutParams.setMargins(0, StringUtils.dip2px(context, 12.0f), 0,0);
            inputText.setLayoutParams(layoutParams);

			inputText.setMinHeight(StringUtils.dip2px(context, 65.0f));
        }
        labelLayout.setVisibility(b ? VISIBLE:GONE);
    }

	@Override
	public CharSequence getLabel() {
		// With a description, the label view holds text built by TextSpanUtil, so the plain label
		// saved by setLabel is returned.
		return hasDescription ? labelText : labelView.getText().toString();
	}

	@Override
	public boolean isChanged() {
		// Compares the untrimmed text with the baseline, while getText trims.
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
		// Leaves originalValue alone, so clearing a loaded field counts as a change.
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

	public void setContentSize(float size) {
		inputText.setTextSize(size);
	}

	@Override
	public void setEdit(boolean isedit) {
		// Disabling clears the hint and hides the required icon; re-enabling restores neither.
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
        labelView.setText( label);
		// A null label blanks the view but keeps the earlier labelText.
		if(label != null) {
			labelText = label.toString();
		}
		if(hasDescription && label != null) {
			TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(), null, R.drawable.view_description, new MultilineTextVerticalCallback(this));
		}
    }

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setLabelSize(float size) {
		labelView.setTextSize(size);
	}

	public void setMaxLines(int maxLines) {
		inputText.setMaxLines(maxLines);
	}

    @Override
	public void setMaxlen(String maxlen) {
		// A parsed length of 0 or less changes nothing; a positive one replaces every filter with
		// a single length limit.
		int maxLen = StringUtils.parseInt(maxlen, 0);
		if (maxLen > 0) {
			inputText.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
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

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		textChangedListener = listener;
	}

	@Override
	public void setValue(String value) {
		// Null and "" both give an empty editor and an "" baseline.
		if (!TextUtils.isEmpty(value)) {

			inputText.setText(value);
			originalValue = value;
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
	 * Bound to the Looper of the thread that constructs the view, so that thread must have one,
	 * normally the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Created during field initialisation, which runs before the constructor body inflates the
	 * layout, so inputText is still null when this is built.
	 */
	Runnable pendingTask = new MultilineTextVerticalTask(this);
	Editable text;
}
