/*
 * Builds an account input as a horizontal row: a single-line EditText taking the spare width, and
 * a small clear icon that starts hidden. Its behaviour comes from helper objects that each receive
 * this view: a key listener, a clear-click listener, a text watcher and a delayed runnable.
 * Callers read and write the value through getText and setText, and restyle the field through the
 * setters.
 */
package com.wellavan.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class AccountEditText extends LinearLayout {

    ImageView clearButton;

    EditText editText;

    /**
     * Only stored by setTextWatcher. This class never adds it to editText, so it acts only through
     * code that reads this package-visible field.
     */
    TextWatcher textWatcher;

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        // set hint
        SpannableString ss = new SpannableString("请输入hint");
        // The hint is sized 15 dip (the second argument true means dip), smaller than the 18 sp
        // typed text; setHint applies the same span.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // edit text
        editText = new EditText(getContext());
        editText.setSingleLine(true);
		editText.setKeyListener(new AccountKeyListener(this));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(18);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextColor(Color.parseColor("#1a1a1a"));
        editText.setPadding(0, 0, 0, 0);
        editText.setHint(new SpannedString(ss));
        editText.setHintTextColor(Color.parseColor("#cccccc"));
        // Caps input at 50 characters and replaces any filters set earlier.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // clear button
        clearButton = new ImageView(getContext());
        clearButton.setVisibility(GONE);
        clearButton.setPadding(StringUtils.dipToPx(getContext(), 6),
                StringUtils.dipToPx(getContext(), 6), StringUtils.dipToPx(getContext(), 6),
                StringUtils.dipToPx(getContext(), 6));
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
		clearButton.setImageResource(R.drawable.edittext_delete);

        // Width 0 with weight 1 gives the field all the width left after the 24 dp icon and its 10
        // dp margin. While the icon is GONE, the field spans the whole row.
        LayoutParams edit_params = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        edit_params.gravity = Gravity.CENTER;
        edit_params.weight = 1;

        LayoutParams iv_params = new LayoutParams(
                StringUtils.dipToPx(getContext(), 24),
                StringUtils.dipToPx(getContext(), 24));
        iv_params.gravity = Gravity.CENTER_VERTICAL;
        iv_params.leftMargin = StringUtils.dipToPx(getContext(), 10);

        addView(editText, edit_params);
        addView(clearButton, iv_params);

        // bind listeners
        bindListeners();
    }

	private void bindListeners() {

        // bind listener with clear button
		clearButton.setOnClickListener(new AccountClearClickListener(this));

        editText.addTextChangedListener(new AccountTextWatcher(this));
    }

    // get text
    public String getText() {
        return editText.getText().toString();
    }

    // set text watcher
    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

	// request focus with delay
    public void requestFocusDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread. The runnable runs about 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new AccountKeyboardHider(this), 200);
    }

    // set hint
    public void setHint(String hint) {
        // set hint
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    // set text
    public void setText(String text){
        editText.setText(text);
        // Reads the length back from the field rather than from text, because the 50-character
        // filter also applies to setText. A 60-character string is cut to 50 and the cursor lands
        // at 50.
        editText.setSelection(editText.getText().toString().length());
    }

	public void setTextColor(int textColor){
		editText.setTextColor(textColor);
	}

	public void setTextSize(float textSize){
		editText.setTextSize(textSize);
	}
}
