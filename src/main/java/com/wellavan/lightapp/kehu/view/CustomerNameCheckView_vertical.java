/*
 * Holds an editable customer name with a check button that looks the name up and shows the
 * matching record beneath the input. openCreditCheck sends the typed text to
 * CMCreditCheckViewActivity with the inherited returnTo key and registers with EventCenter. update
 * picks out the ResultEvent carrying that key, unregisters and hands its Intent to showCreditInfo.
 * showCreditInfo shows the matched name, can copy it into the input, stores the record through
 * setCreditInfo, sets the changed flag when the record differs and tells the
 * OnUpdateCreditListener. isValueChanged reports that flag, and getCreditInfo returns the last
 * stored record.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.wellavan.lightapp.kehu.CMCreditCheckViewActivity;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 名称查重自定义控件（vertical布局）。
 * 
 */
public class CustomerNameCheckView_vertical extends CMCustomView implements Observer {

    private TextView labelView;

    private View mustIcon;
    
    private View clearIcon;

    private View bottomLine;

    private boolean editable = true;

    private LinearLayout checkInfoLayout;
    
    private TextView checkNameView;

    /**
     * Only ever set to true, in showCreditInfo; nothing here clears it, so once a differing record
     * arrives isValueChanged stays true for this view.
     */
    private boolean creditChanged = false;
    
    EditText inputField;

    Context context;

    CreditInfo creditInfo;

    TextView checkButton;

    protected boolean checkPassed;

    protected String checkCode;

    /**
     * Holds one listener; a later setOnUpdateCreditListener call replaces the earlier one.
     */
    private OnUpdateCreditListener creditListener;

    public CustomerNameCheckView_vertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }
    /** 判断字符是否为合法的XML字符。 */
    private static boolean isValidXmlChar(char value) {
        // Java chars are 16 bits, so the range from 0x10000 can never match. Surrogate halves
        // (0xD800 to 0xDFFF) fall outside every range, so any character outside the Basic
        // Multilingual Plane, such as an emoji, counts as invalid.
        return (value == 0x09) || (value == 0x0A) || (value == 0x0D)
                || ((value >= 0x20) && (value <= 0xD7FF))
                || ((value >= 0xE000) && (value <= 0xFFFD))
                || ((value >= 0x10000) && (value <= 0x10FFFF));
    }
    
    public static boolean hasInvalidXmlChar(String text) {
        boolean hasInvalilChar = false;
        final int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (!isValidXmlChar(ch)) {
                hasInvalilChar = true;
                break;
            }
        }
        return hasInvalilChar;
    }
    
    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.cm_view_check_name_vertical, this);

        mustIcon = view.findViewById(R.id.ivMust);
        clearIcon = view.findViewById(R.id.ivClear);
        bottomLine = view.findViewById(R.id.bottomLine);

        labelView = (TextView) view.findViewById(R.id.custview_id_singletv_label);
        inputField = (EditText) view.findViewById(R.id.custview_id_singletv_inputtext);

        checkInfoLayout = (LinearLayout) view.findViewById(R.id.cm_check_info);
        checkNameView = (TextView) view.findViewById(R.id.cm_check_name_tv);

        // The detail panel, the check button and a text watcher each get a listener constructed
        // with this view.
        checkInfoLayout.setOnClickListener(new NameCheckDetailClickListener(this));

        checkButton = (TextView) view.findViewById(R.id.cm_name_check);
        checkButton.setOnClickListener(new NameCheckClickListener(this));

        inputField.addTextChangedListener(new NameCheckTextWatcher(this));
    }
    
    /** 显示名称查重返回的信息。*/
    public void showCreditInfo(Context context, Intent data) {
        // The earlier record is kept before it is replaced, for the comparison below.
        CreditInfo creditInfobefore = this.creditInfo;
        CreditInfo creditInfo = (CreditInfo) data.getSerializableExtra("checkInfo");
        boolean renameAfterCheck = data.getBooleanExtra(
                "rename", false);
        if (creditInfo != null) {
            checkInfoLayout.setVisibility(VISIBLE);
            checkNameView.setText(creditInfo.name);
            // The flag is set when there was no earlier record, when the returned name differs
            // from the current input (read before any rename), or when the record id differs.
            // Example: a first result always sets it; a second result with the same id and a name
            // equal to the input leaves it as it was.
            if(creditInfobefore == null || !creditInfo.name.equals(getValue()) || !creditInfo.creditId.equals(creditInfobefore.creditId)){
                creditChanged = true;
            }
            // 查重后使用查重结果的名称
            if(renameAfterCheck){
                this.setValue(creditInfo.name);
            }
            // 设置查重信息
            setCreditInfo(creditInfo);
            // 通知查重信息已更新
            if (creditListener != null)
                creditListener.onCreditUpdated(creditInfo);
        } else {
            // A null record hides the panel but keeps the earlier stored CreditInfo and the
            // changed flag.
            checkInfoLayout.setVisibility(GONE);
        }
    }

    @Override
    public boolean isValueChanged() {
        return creditChanged;
    }

    @Override
    public CharSequence getLabel() {
        // When a description is shown, the stored plain label string is returned instead of the
        // label view's text, which setLabel rebuilds with a span and a drawable.
        return  showDescription ? labelText : labelView.getText();
    }

    @Override
    public CharSequence getValue() {
        // The live input text, which can differ from the matched record's name unless the result
        // asked for a rename.
        return inputField.getText().toString();
    }

    /**
     * 打开名称查重页面
     */
    public void openCreditCheck() {
        // Requires an Activity context; otherwise nothing is registered or started. The current
        // input is sent as the checkKey extra.
        if (context instanceof Activity) {
            EventCenter.getInstance().addObserver(this);
            Intent i = new Intent(context, CMCreditCheckViewActivity.class);
            i.putExtra("checkKey", getValue());
            i.putExtra("returnTo", returnTo);
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * 获取名称查重的信息
     * 
     * @return CreditInfo
     */
    public CreditInfo getCreditInfo() {
        return creditInfo;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object data) {

        // Only a ResultEvent whose key equals returnTo and whose data is an Intent is handled; the
        // view unregisters first, so one result is applied per check.
        if (data != null && data instanceof ResultEvent
                && returnTo.equals(((ResultEvent) data).key)) {
            Object obj = ((ResultEvent) data).data;
            if (obj instanceof Intent) {
                Intent intent = (Intent) obj;
                EventCenter.getInstance().deleteObserver(this);
                showCreditInfo(context, intent);
            }
        }
    }

    @Override
    public void setViewIgnore(boolean displayState) {
        if (displayState) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setEdit(boolean isEditable) {
        this.editable = isEditable;
        inputField.setEnabled(isEditable);
        inputField.setFocusable(isEditable);
        // Read-only mode drops the hint and allows several lines so a long name wraps, and it
        // hides the required and clear icons; editable mode goes back to a single line.
        if (!isEditable) {
            inputField.setHint(null);
            inputField.setSingleLine(false);
            mustIcon.setVisibility(View.INVISIBLE);
            clearIcon.setVisibility(View.GONE);
        } else {
            inputField.setSingleLine(true);
        }
    }

    @Override
    public void setLabel(CharSequence label) {
        // An empty label keeps the previous text and its description span.
        if(!TextUtils.isEmpty(label)){
            labelView.setText(label);
            labelText = label.toString();
        }
        // With a description enabled, the label is rebuilt through TextSpanUtil with the
        // description drawable and a NameCheckCallback bound to this view.
        if(showDescription && !TextUtils.isEmpty(label)){
            TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(),
                    null, R.drawable.view_description, 
                    new NameCheckCallback(this));
        }
        
    }

    @Override
    public void setValue(String value) {
        // Null or empty values are ignored, so this cannot clear the input; any text set here also
        // passes through the attached text watcher.
        if(!TextUtils.isEmpty(value))
            inputField.setText(value);
    }


    public void setCode(String value) {
        super.setCode(value);
    }

    public void setMaxlen(String maxlen) {
        // Example: "20" gives a 20-character limit. The new filter array replaces any filters
        // already set; a value that parses to zero or less leaves them as they are.
        int maxLength = StringUtils.parseInt(maxlen, 0);
        if (maxLength > 0) {
            inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setHint(String text) {
        inputField.setHint(text);
    }


    @Override
    public void setMustinput(String type) {
        super.setMustinput(type);
        // The required marker is shown only while the field is editable, so calling setEdit(false)
        // first keeps it hidden.
        if ("1".equals(type) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setCreditInfo(CreditInfo creditInfo) {
        this.creditInfo = creditInfo;

        // A record without a name hides the panel, but the record is still stored and returned by
        // getCreditInfo.
        if (creditInfo == null || TextUtils.isEmpty(creditInfo.name)) {
            checkInfoLayout.setVisibility(GONE);
        } else {
            checkInfoLayout.setVisibility(VISIBLE);
            checkNameView.setText(creditInfo.name);
        }
    }

    public void setOnUpdateCreditListener(OnUpdateCreditListener listener) {
        creditListener = listener;
    }

    public void setBottomLineStatus(boolean showLine) {
        bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }
    /**
     * Called from showCreditInfo only when a non-null record has arrived, after that record has
     * been stored.
     */
    public interface OnUpdateCreditListener {
        public void onCreditUpdated(CreditInfo creditInfo);
    }
}
