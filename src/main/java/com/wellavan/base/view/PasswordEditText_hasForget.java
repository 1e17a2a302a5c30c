/*
 * Composite password input that inflates two alternative field layouts, one with a find-password
 * text and one without, and shows one at a time. The forgetMode flag picks the active field:
 * getPassword, setHint, setText, setTextColor, setTextSize and setEditFocusListener act only on
 * whichever field is active when called, so setForgetMode should run first. The listener and
 * watcher classes bound in bindListeners read and change the package-private fields directly,
 * update the clear buttons and forward edits to the single outer textWatcher. The context passed
 * in must be an Activity.
 */
package com.wellavan.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * 包含忘记密码的密码输入框
 */
public class PasswordEditText_hasForget extends RelativeLayout {

    // 父界面的Activity
    Activity activity;
    
    /**
     * Container of the find-password variant; shown when forgetMode is true.
     */
    private RelativeLayout forgetLayout;
    private TextView findPasswordText;
    /**
     * forgetClearButton and forgetEditText are package-private because ForgetClearClickListener
     * and ForgetTextWatcher change them directly.
     */
    ImageView forgetClearButton;
    EditText forgetEditText;
    private RelativeLayout noForgetLayout;
    /**
     * The same holds for this pair, used by NoForgetClearClickListener and NoForgetTextWatcher.
     */
    ImageView noForgetClearButton;
    EditText noForgetEditText;

    /**
     * One outer watcher shared by both fields; setting a new one replaces the old, and null means
     * edits are not forwarded.
     */
    TextWatcher textWatcher;
    /**
     * Starts true, but the visibility of the two layouts comes only from the inflated layout until
     * setForgetMode is called.
     */
    private boolean forgetMode = true;

    public PasswordEditText_hasForget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordEditText_hasForget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Must run before any other method, since every view field is looked up here; the cast throws
     * ClassCastException if the view is built with a context that is not an Activity, such as an
     * application context.
     */
    private void initView(Context ct) {
        this.context = ct;
        activity = (Activity) this.context;

        // With a null parent the root's layout_ attributes from XML are not applied; addView then
        // gives it default layout parameters.
        View mainView = View.inflate(this.context, R.layout.password_hasforget,
                null);
        addView(mainView);

        forgetLayout = (RelativeLayout) mainView
                .findViewById(R.id.password_hasforget_rl);
        findPasswordText = (TextView) mainView
                .findViewById(R.id.password_hasforget_rl_findpsw);
        forgetClearButton = (ImageView) mainView
                .findViewById(R.id.password_hasforget_rl_clear);
        forgetEditText = (EditText) mainView
                .findViewById(R.id.password_hasforget_rl_edit);

        noForgetLayout = (RelativeLayout) mainView
                .findViewById(R.id.password_noforget_rl);
        noForgetClearButton = (ImageView) mainView
                .findViewById(R.id.password_noforget_rl_clear);
        noForgetEditText = (EditText) mainView
                .findViewById(R.id.password_noforget_rl_edit);

        // The hint gets a 15 dp size span, so it draws smaller than the 18 sp typed text set
        // below.
        SpannableString ss = new SpannableString(this.getContext().getString(
                R.string.input_psd));// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);// 设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetEditText.setHint(new SpannedString(ss));
        forgetEditText.setHintTextColor(Color.parseColor("#cccccc"));
        forgetEditText.setTextSize(18);
        // setFilters replaces any filters from the XML; the 20-character cap also applies to text
        // set through setText, which is cut to 20.
        forgetEditText
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        forgetEditText.setTypeface(Typeface.DEFAULT);

        // Both fields get the same hint text and styling, each through its own SpannedString built
        // from ss.
        noForgetEditText.setHint(new SpannedString(ss));
        noForgetEditText.setHintTextColor(Color.parseColor("#cccccc"));
        noForgetEditText.setTextSize(18);
        noForgetEditText
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        noForgetEditText.setTypeface(Typeface.DEFAULT);

        // Runs last so every view it attaches a listener to has already been found.
        bindListeners();
    }

    private void bindListeners() {

        forgetClearButton.setOnClickListener(new ForgetClearClickListener(this));
        findPasswordText.setOnClickListener(new ForgetLoginClickListener(this));
        forgetEditText.addTextChangedListener(new ForgetTextWatcher(this));
        noForgetClearButton.setOnClickListener(new NoForgetClearClickListener(this));
        noForgetEditText.addTextChangedListener(new NoForgetTextWatcher(this));
    }


    /**
     * Reads only the active field; text typed into the other field before a mode switch is not
     * returned.
     */
    public String getPassword() {
        
        if(forgetMode){
            return (forgetEditText.getText().toString());
        } else {
            return (noForgetEditText.getText().toString());
        }
    }

    /**
     * Stores the watcher that ForgetTextWatcher and NoForgetTextWatcher forward to; only one is
     * held, so a second call replaces the first.
     */
    public void setTextWatcher(TextWatcher wt) {
        textWatcher = wt;
    }

    /** The names the login screen uses: getPassword, setTextWatcher, setForgetMode, updateClearButtons. */
    public String getInputText() {
        return getPassword();
    }

    /**
     * Despite the name, this replaces the outer watcher rather than adding another.
     */
    public void addTextWatcher(TextWatcher wt) {
        setTextWatcher(wt);
    }

    /**
     * Same as setForgetMode.
     */
    public void setForgetVisible(boolean flag) {
        setForgetMode(flag);
    }

    /**
     * Same as updateClearButtons.
     */
    public void setPasswordFocused(boolean hasFocus) {
        updateClearButtons(hasFocus);
    }

    // 输入框是否含有“忘记密码”
    public void setForgetMode(boolean flag) {
        // Sets forgetMode and swaps which layout is visible; text, hint, focus listener and
        // styling stay on the field they were set on and are not copied over.
        if (flag) {
            forgetMode = true;
            forgetLayout.setVisibility(View.VISIBLE);
            noForgetLayout.setVisibility(View.GONE);
        } else {
            forgetMode = false;
            forgetLayout.setVisibility(View.GONE);
            noForgetLayout.setVisibility(View.VISIBLE);
        }
    }

    // 更新几个清除按钮的显示状态
    public void updateClearButtons(boolean hasFocus) {
        // Focus is supplied by the caller; for example, with forgetMode true, hasFocus true and
        // three characters in forgetEditText, forgetClearButton becomes visible and
        // noForgetClearButton gone.
        if (hasFocus) {
            // 有焦点的情况下: 输入框有内容显示清除按钮
            if (forgetMode) {
                String txt = forgetEditText.getText().toString();
                if (txt.length() > 0) {
                    forgetClearButton.setVisibility(View.VISIBLE);
                } else {
                    forgetClearButton.setVisibility(View.GONE);
                }
                noForgetClearButton.setVisibility(View.GONE);
            } else {
                forgetClearButton.setVisibility(View.GONE);
                String txt = noForgetEditText.getText().toString();
                if (txt.length() > 0) {
                    noForgetClearButton.setVisibility(View.VISIBLE);
                } else {
                    noForgetClearButton.setVisibility(View.GONE);
                }
            }
        } else {
            // 没有焦点情况下，清除按钮都不显示
            forgetClearButton.setVisibility(View.GONE);
            noForgetClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches to the field active now; after a later setForgetMode switch the listener stays on
     * the old field, so the mode has to be set first.
     */
    public void setEditFocusListener(OnFocusChangeListener listener) {
        if (forgetMode) {
            forgetEditText.setOnFocusChangeListener(listener);
        } else {
            noForgetEditText.setOnFocusChangeListener(listener);
        }
    }

    /**
     * Uses the same 15 dp size span as initView, applied to the active field only.
     */
    public void setHint(String desc){
        
        SpannableString ss = new SpannableString(desc);// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);// 设置字体大小 单位dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        if(forgetMode){
            forgetEditText.setHint(new SpannedString(ss));
        } else {
            noForgetEditText.setHint(new SpannedString(ss));
        }        
    }
    
    /**
     * Goes through that field's watcher, so its clear button and the outer watcher are updated
     * too.
     */
    public void setText(String text){
        if(forgetMode){
            forgetEditText.setText(text);
        } else {
            noForgetEditText.setText(text);
        }
    }

    public void setTextColor(int color){
        if(forgetMode){
            forgetEditText.setTextColor(color);
        } else {
            noForgetEditText.setTextColor(color);
        }
    }
    
    /**
     * EditText.setTextSize(float) takes scaled pixels (sp).
     */
    public void setTextSize(float textSize){
        if(forgetMode){
            forgetEditText.setTextSize(textSize);
        } else {
            noForgetEditText.setTextSize(textSize);
        }
    }
    
    /**
     * Set in initView to the constructor's context; ForgetLoginClickListener uses it to build and
     * start the intent.
     */
    Context context;
    
    
}
