/*
 * Phone-number input built in code: a horizontal row with a number-only EditText that takes the
 * free width and a 24 dp clear button on its right. PhoneClearClickListener, PhoneKeyListener and
 * PhoneTextWatcher are bound at construction and reach the package-private fields directly.
 * PhoneKeyListener and PhoneTextWatcher share deleteKeyPressed and cursorPosition to decide
 * whether and how the text is rewritten after each edit. A caller's watcher set through
 * setTextWatcher receives the forwarded callbacks, and getPhoneNumber returns the text with spaces
 * removed.
 */
package com.wellavan.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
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

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

/**
 * 手机号输入框
 */
public class PhoneNumEditText extends LinearLayout {

    EditText editText;
    ImageView clearButton;

    TextWatcher textWatcher;

    public PhoneNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhoneNumEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        // The hint string comes from ExmobiApp.getInstance(), not this view's context; the 15 dp
        // span keeps it smaller than the 18 sp input text.
        SpannableString ss = new SpannableString(ExmobiApp.getInstance()
                .getString(R.string.input_phone_num));// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);// 设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText = new EditText(getContext());
        // TYPE_CLASS_NUMBER asks the soft keyboard for a numeric layout.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A color background replaces the EditText's default background drawable, so its usual
        // underline is not drawn.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(18);
        editText.setMaxLines(1);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        // 设置输入框中的文字颜色
        editText.setTextColor(Color.parseColor("#1a1a1a"));
        editText.setPadding(0, 0, 0, 0); // remove the padding of EditText

        editText.setHint(new SpannedString(ss)); // 设置输入框为空时的提示
        editText.setHintTextColor(Color.parseColor("#cccccc"));
        // The filter also applies to setText, so longer text set from code is cut to 11
        // characters.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) }); // 限制最大只能输入11个字符

        clearButton = new ImageView(this.getContext());

        // Hidden until there is text; PhoneTextWatcher and updateClearButton switch it.
        clearButton.setVisibility(View.GONE);
        clearButton.setPadding(StringUtils.dpToPx(getContext(), 6.0F), StringUtils
                .dpToPx(getContext(), 6.0F), StringUtils.dpToPx(getContext(), 6.0F),
                StringUtils.dpToPx(getContext(), 6.0F));
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
        clearButton.setImageResource(R.drawable.edittext_delete);

        // add to parent
        LayoutParams editLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 lets the field take all the width left after the button and its 10
        // dp left margin.
        editLayoutParams.gravity = Gravity.CENTER;
        editLayoutParams.weight = 1;

        // A fixed 24 dp square; with 6 dp padding on each side, 12 dp is left for the image,
        // stretched to fit by FIT_XY.
        LayoutParams buttonLayoutParams = new LayoutParams(StringUtils.dpToPx(
                this.getContext(), 24.0F), StringUtils.dpToPx(this.getContext(),
                24.0F));
        buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonLayoutParams.leftMargin = StringUtils.dpToPx(
                this.getContext(), 10.0F);

        this.addView(editText, editLayoutParams);
        this.addView(clearButton, buttonLayoutParams);

        // Runs after both views are added, since the listeners attach to them.
        bindListeners();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new PhoneClearClickListener(this));
        editText.setOnKeyListener(new PhoneKeyListener(this)); // 检测按键事件
        editText.addTextChangedListener(new PhoneTextWatcher(this));
    }


    /**
     * Spaces are stripped; for example "138 0013 8000" would return "13800138000".
     */
    public String getPhoneNumber() {
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * Only one outer watcher is kept; a new call replaces it, and null stops forwarding.
     */
    public void setTextWatcher(TextWatcher wt) {
        this.textWatcher = wt;
    }

    /** The names the login screen uses: getPhoneNumber, setTextWatcher, updateClearButton. */
    public String getInputText() {
        return getPhoneNumber();
    }

    /**
     * Replaces the outer watcher rather than adding another.
     */
    public void addTextWatcher(TextWatcher wt) {
        setTextWatcher(wt);
    }

    public void setInputFocused(boolean hasFocus) {
        updateClearButton(hasFocus);
    }

    /**
     * Visible only when hasFocus is true and the field has text; for example, focus true with
     * empty text leaves the button gone.
     */
    public void updateClearButton(boolean hasFocus) {
        if (hasFocus) {
            // 有焦点的情况下: 输入框有内容显示清除按钮
            String txt = this.editText.getText().toString();
            if (txt.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        } else {
            // 没有焦点情况下，清除按钮都不显示
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Set by PhoneKeyListener on a delete key-down and cleared by PhoneTextWatcher when it skips
     * one rewrite.
     */
    boolean deleteKeyPressed = false;
    /**
     * Selection start saved by PhoneTextWatcher.beforeTextChanged and read in afterTextChanged to
     * place the cursor after rewriting.
     */
    int cursorPosition = 0;

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the UI thread; the hide runs 200 ms later.
     */
    public void hideKeyboardDelayed() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new PhoneKeyboardHider(this), 200);
    }
    
    /**
     * Replaces any focus listener already set on editText.
     */
    public void setEditFocusListener(OnFocusChangeListener listener){
        editText.setOnFocusChangeListener(listener);
    }
    
    /**
     * Uses the same 15 dp span as initView, so a new hint keeps the smaller size.
     */
    public void setHint(String desc){
        SpannableString ss = new SpannableString(desc);// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);// 设置字体大小 单位dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        editText.setHint(new SpannedString(ss));
    }
    
    public void setHintColor(int color){
        editText.setHintTextColor(color);
    }
    
    /**
     * PhoneTextWatcher may already have rewritten the text during setText; the length read here is
     * that of the rewritten text, so the cursor lands at its end.
     */
    public void setText(String text){
        this.editText.setText(text);
        this.editText.setSelection(this.editText.getText().toString().length());
    }

    public void setTextColor(int color){
        editText.setTextColor(color);
    }
    
    /**
     * Takes scaled pixels (sp).
     */
    public void setTextSize(float textSize){
        editText.setTextSize(textSize);
    }
}
