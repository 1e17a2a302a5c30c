/*
 * Builds a masked password input row like the account fields: an EditText sized to the spare
 * width, and a hidden clear icon, with a hint taken from the input_psd string resource. Clicks and
 * text changes go to a PasswordClearClickListener and a PasswordTextWatcher built with this view.
 * The setters restyle the field or replace its hint and value.
 */
package com.wellavan.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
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

public class PasswordEditText extends LinearLayout {

    ImageView clearButton;
    EditText editText;

    /**
     * Only stored here; it is not registered with editText.
     */
    TextWatcher textWatcher;
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // set hint
        SpannableString ss = new SpannableString(getContext().getString(R.string.input_psd));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // edit text
        editText = new EditText(getContext());
        // The text class plus the password variation masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        editText.setBackgroundColor(Color.TRANSPARENT);
        // setMaxLines(1) keeps the mask in place. setSingleLine would install a single-line
        // transformation in place of the password mask and show the characters.
        editText.setMaxLines(1);
        editText.setTextSize(18);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextColor(Color.parseColor("#1a1a1a"));
        editText.setPadding(0, 0, 0, 0);

        editText.setHint(new SpannedString(ss));
        editText.setHintTextColor(Color.parseColor("#cccccc"));
        // Caps passwords at 20 characters, tighter than the 50 of the account fields; longer
        // pasted or set text is cut.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Must come after setInputType, because the password variation switches the field to a
        // monospace font. This restores the default font so typed text matches the hint.
        editText.setTypeface(Typeface.DEFAULT);

        // clear button
        clearButton = new ImageView(getContext());
        clearButton.setVisibility(GONE);
        clearButton.setPadding(StringUtils.dipToPx(getContext(), 6),
                StringUtils.dipToPx(getContext(), 6), StringUtils.dipToPx(getContext(), 6),
                StringUtils.dipToPx(getContext(), 6));
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
		clearButton.setImageResource(R.drawable.edittext_delete);

        LayoutParams edit_params = new LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        edit_params.gravity = Gravity.CENTER;
        // Weight 1 with width 0 lets the field fill the row except for the icon, and the icon
        // takes no space while it is GONE.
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
        clearButton.setOnClickListener(new PasswordClearClickListener(this));
        editText.addTextChangedListener(new PasswordTextWatcher(this));
    }

    // get text
    public String getText() {
        return editText.getText().toString();
    }

    // set text watcher
    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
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
        // Unlike the account fields, this does not move the cursor to the end, and the
        // 20-character filter still applies to the text.
        editText.setText(text);
    }
    public void setTextColor(int textColor){
        editText.setTextColor(textColor);
    }
    public void setTextSize(float textSize){
        editText.setTextSize(textSize);
    }
}
