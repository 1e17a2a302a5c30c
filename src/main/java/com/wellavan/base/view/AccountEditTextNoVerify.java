/*
 * Builds the same account-input row as AccountEditText, but without a custom key listener, so the
 * EditText keeps its default key handling. The clear icon's visibility is set from outside:
 * callers pass focus changes to updateClearButton or setInputFocused, and can hook focus through
 * setEditFocusListener. The text watcher and click listener built with this view handle edits and
 * clicks. Alias methods forward to the older names, so either set of names works.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

public class AccountEditTextNoVerify extends LinearLayout {

    ImageView clearButton;
    EditText editText;

    /**
     * setTextWatcher and addTextWatcher only store the watcher here; neither one registers it with
     * editText.
     */
    TextWatcher textWatcher;
    public AccountEditTextNoVerify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountEditTextNoVerify(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        // set hint
        SpannableString ss = new SpannableString("请输入hint");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // edit text
        editText = new EditText(getContext());
        editText.setSingleLine(true);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(18);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextColor(Color.parseColor("#1a1a1a"));
        editText.setPadding(0, 0, 0, 0);

        editText.setHint(new SpannedString(ss));
        editText.setHintTextColor(Color.parseColor("#cccccc"));

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // clear button
        clearButton = new ImageView(getContext());
        // Starts hidden; after that, updateClearButton decides whether it shows.
        clearButton.setVisibility(GONE);
        clearButton.setPadding(StringUtils.dipToPx(getContext(), 6),
                StringUtils.dipToPx(getContext(), 6), StringUtils.dipToPx(getContext(), 6),
                StringUtils.dipToPx(getContext(), 6));
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
		clearButton.setImageResource(R.drawable.edittext_delete);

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
        clearButton.setOnClickListener(new NoVerifyClearClickListener(this));
        editText.addTextChangedListener(new NoVerifyTextWatcher(this));
    }

    // get text
    public String getText() {
        return editText.getText().toString();
    }

    // set text watcher
    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    /** The names the login screen uses: getText, setTextWatcher, updateClearButton. */
    public String getInputText() {
        return getText();
    }

    /**
     * Only one watcher is kept, so a second call replaces the first.
     */
    public void addTextWatcher(TextWatcher watcher) {
        setTextWatcher(watcher);
    }

    public void setInputFocused(boolean hasFocus) {
        updateClearButton(hasFocus);
    }

    // update clear button
    public void updateClearButton(boolean hasFocus) {
        // show button if have focus
        if (hasFocus) {
            // The icon shows only when the field is focused and not empty. Focus with "" hides it,
            // focus with "a" shows it, and losing focus always hides it.
            if (editText.getText().toString().length() > 0) {
                clearButton.setVisibility(VISIBLE);
            }
            else{

                clearButton.setVisibility(GONE);
            }
        }
        // hide button if not have
        else {
            clearButton.setVisibility(GONE);
        }
    }

    // request focus with delay
    public void requestFocusDelayed() {

        // The Handler uses the calling thread's Looper, so call this on the UI thread. The
        // NoVerifyKeyboardHider runs about 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new NoVerifyKeyboardHider(this), 200);
    }

    // add focus listener
    public void setEditFocusListener(View.OnFocusChangeListener focusChangeListener) {
        // A view holds a single focus listener, so this replaces any listener set earlier. Nothing
        // in this class calls updateClearButton on focus changes, so the listener passed here is
        // where that call can be made.
        editText.setOnFocusChangeListener(focusChangeListener);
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
        // Moves the cursor to the end of the text as it is stored after the 50-character filter.
        editText.setSelection(editText.getText().toString().length());
    }
    public void setTextColor(int textColor){
        editText.setTextColor(textColor);
    }
    public void setTextSize(float textSize){
        editText.setTextSize(textSize);
    }
}
