/*
 * Provides a customer-name input with a credit-check action and shows the name of the credit
 * record that was picked. initViews wires click listeners and a text watcher onto the inflated
 * layout. startNameCheck registers this view with the shared ResultNotifier and opens
 * CMCreditCheckViewActivity with the typed text as "checkKey" and customerList as "returnTo".
 * update passes only a ResultMessage with that key and Intent data, unregisters, and calls
 * applyResult. applyResult shows and stores the returned CreditInfo, may copy its name into the
 * field, and raises the changed flag read by isChanged.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMCreditCheckViewActivity;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.view.observer.ResultMessage;
import com.wellavan.lightapp.view.observer.ResultNotifier;

import java.util.Observable;
import java.util.Observer;

/**
 * 客户信誉查询
 */
public class CustomerNameCheckView extends CMCustomView implements Observer {
    Context context;

    EditText inputText;
    TextView nameCheckButton;

    protected boolean mandatory;
    protected int type;
    protected String code;

    /**
     * Last accepted credit record, null until setCreditInfo or applyResult runs; applyResult
     * compares its id with a new result.
     */
    CreditInfo creditInfo;

    private View mustIcon;
    private View clearIcon;
    private View bottomLine;

    private TextView labelView;

    private LinearLayout checkInfoLayout;

    private TextView checkNameText;

    private boolean editable = true;

    /**
     * Only ever set to true in this class and never reset here.
     */
    private boolean changed = false;

    public CustomerNameCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private static boolean isValidXmlChar(char ch) {
        return (ch == 0x0
            || ch == 0x9 /* == '\t' == 9 */
            || ch == 0xA /* == '\n' == 10 */
            || ch == 0xD /* == '\r' == 13 */
            || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD)
            || (ch >= 0x10000 && ch <= 0x10FFFF));
    }

    public static boolean hasInvalidChar(String content) {
        boolean flag = false;

        for (int i = 0; i < content.length(); i++) {
            if (!isValidXmlChar(content.charAt(i))) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    private void initViews() {

        LayoutInflater _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _inflater.inflate(R.layout.cm_view_check_name, this);

        mustIcon = this.findViewById(R.id.ivMust);
        clearIcon = this.findViewById(R.id.ivClear);
        bottomLine = this.findViewById(R.id.bottomLine);
        labelView = (TextView) this.findViewById(R.id.custview_id_singletv_label);

        inputText = ((EditText) this.findViewById(R.id.custview_id_singletv_inputtext));

        checkInfoLayout = (LinearLayout) this.findViewById(R.id.cm_check_info);
        checkNameText = (TextView) this.findViewById(R.id.cm_check_name_tv);
        checkInfoLayout.setOnClickListener(new CheckInfoClick(this));
        nameCheckButton = (TextView) this.findViewById(R.id.cm_name_check);
        nameCheckButton.setOnClickListener(new NameCheckClick(this));
        inputText.addTextChangedListener(new NameTextWatcher(this));
    }

    public void applyResult(final Context activity, Intent resultdata) {

        // resultdata must be non-null; update guarantees that through its instanceof check.
        CreditInfo checkInfo = (CreditInfo) resultdata.getSerializableExtra("checkInfo");
        boolean isRename = resultdata.getBooleanExtra("rename", false);

        if (null != checkInfo) {
            checkInfoLayout.setVisibility(View.VISIBLE);
            checkNameText.setText(checkInfo.name);

            // changed is set when there was no earlier credit info, when the returned name differs
            // from the input, or when the id differs from the earlier one.
            if (null == creditInfo || !checkInfo.name.equals(this.getValue()) || !checkInfo.id.equals(creditInfo.id)) {
                changed = true;
            }

            // The check above runs before this, so it compares with the old input. For input "ABC"
            // and returned name "ABD", changed becomes true and, with rename set, the field then
            // shows "ABD".
            if (isRename) {
                this.setValue(checkInfo.name);
            }
            // Replaced only after the id comparison, which needs the earlier record.
            this.setCreditInfo(checkInfo);
        } else {
            // No info hides the row but keeps the earlier creditInfo.
            checkInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChanged() {

        return changed;
    }

    @Override
    public CharSequence getLabel() {

        return labelView.getText();
    }

    @Override
    public CharSequence getValue() {

        return inputText.getText()
            .toString();
    }

    public void startNameCheck() {

        // Does nothing unless the context is an Activity. The observer is added before launch so
        // the checker's result reaches this view.
        if (context instanceof Activity) {

            ResultNotifier.getInstance()
                .addObserver(this);

            // 调起选择界面
            Intent intent = new Intent(context, CMCreditCheckViewActivity.class);
            // 把当前值传递进去
            intent.putExtra("checkKey", getValue());
            // 结果传递的ID
            intent.putExtra("returnTo", customerList);
            // run
            ((Activity) context).startActivity(intent);
            // 界面的跳转动画
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    public CreditInfo getCreditInfo() {

        return creditInfo;
    }

    // 当组件脱离窗口的时候执行清理操作
    @Override
    protected void onDetachedFromWindow() {

        ResultNotifier.getInstance()
            .deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBottomLineStatus(boolean isShow) {

        bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCode(String arg0) {
        super.setCode(arg0);
    }

    /**
     * Stores the value even when null, but shows the row only for a record with a non-empty name.
     */
    public void setCreditInfo(CreditInfo creditInfo) {
        this.creditInfo = creditInfo;

        if (null != creditInfo && !TextUtils.isEmpty(creditInfo.name)) {
            checkInfoLayout.setVisibility(View.VISIBLE);
            checkNameText.setText(creditInfo.name);
        } else {
            checkInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEdit(boolean isEditable) {
        editable = isEditable;

        inputText.setEnabled(isEditable);
        inputText.setFocusable(isEditable);

        // Read-only mode drops the hint, allows wrapping and hides the must and clear icons;
        // editable mode forces a single line.
        if (!isEditable) {
            inputText.setHint(null);
            inputText.setSingleLine(false);
            mustIcon.setVisibility(View.INVISIBLE);
            clearIcon.setVisibility(View.GONE);
        } else {
            inputText.setSingleLine(true);
        }

    }

    // 设置提示信息
    public void setHint(String txt) {
        inputText.setHint(txt);
    }

    @Override
    public void setLabel(CharSequence arg0) {
        // An empty label is ignored, keeping the previous text.
        if (!TextUtils.isEmpty(arg0)) {
            labelView.setText(arg0);
        }
    }

    @Override
    public void setMustinput(String arg0) {
        super.setMustinput(arg0);
        if ("1".equals(arg0) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setValue(String arg0) {

        // Null or empty text is ignored, so this cannot clear the field.
        if (!TextUtils.isEmpty(arg0)) {
            inputText.setText(arg0);
        }
    }

    @Override
    public void setViewIgnore(boolean invisableView) {

        if (invisableView) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        do {

            if (null == data) {

                break;
            }

            if (!(data instanceof ResultMessage)) {

                break;
            }

            if (!customerList.equals(((ResultMessage) data).key)) {

                break;
            }

            Object msgObj = ((ResultMessage) data).data;
            if (!(msgObj instanceof Intent)) {

                break;
            }

            Intent resultData = (Intent) msgObj;
            ResultNotifier.getInstance()
                .deleteObserver(this);
            applyResult(context, resultData);

        } while (false);
    }
}
