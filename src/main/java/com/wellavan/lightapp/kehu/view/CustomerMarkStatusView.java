/*
 * Shows a customer mark state (-1, 0 or 1) as a picker row and lets the user change it in
 * CMCustViewMarkStatusActivity. startMarkActivity disables the row, registers this view with the
 * shared ResultNotifier and passes the current markState and the customerList key to the picker.
 * update later re-enables the row and accepts only a ResultMessage whose key equals customerList
 * and whose data is an Intent. For that message it unregisters and hands the Intent to
 * handleResult. setMarkState keeps markState, value and the shown text in step, and
 * onDetachedFromWindow unregisters the view.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMCustViewMarkStatusActivity;
import com.wellavan.lightapp.view.observer.ResultMessage;
import com.wellavan.lightapp.view.observer.ResultNotifier;

import java.util.Observable;
import java.util.Observer;

/**
 * 客户标注状态View
 */
public class CustomerMarkStatusView extends CMCustomView implements Observer {

    private Context context;

    private View mustIcon;
    private View bottomLine;
    private LinearLayout fieldLayout;
    private TextView inputText;
    private ImageView arrowIcon;
    private TextView labelView;

    private String value = "";
    /**
     * Set only by setDisplayValue: true for non-empty text other than "不限", and it matches the
     * arrow/delete icon choice.
     */
    boolean hasValue = false;// 本地控件显示的是未标注还是已标注
    private boolean editable = true;
    private boolean windowMode;

    /**
     * Holds -1, 0 or 1; any other number is still stored by setMarkState but leaves value and the
     * text unchanged.
     */
    int markState = -1;// 客户标注状态

    public CustomerMarkStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _inflater.inflate(R.layout.cm_layout_custview_supercmpickerview, this);
        mustIcon = this.findViewById(R.id.ivMust);
        bottomLine = this.findViewById(R.id.bottomLine);
        inputText = (TextView) this.findViewById(R.id.custview_id_supercmpicker_inputtext);
        fieldLayout = (LinearLayout) this.findViewById(R.id.custview_id_supercmpicker_filed);
        fieldLayout.setOnClickListener(new MarkStatusFieldClick(this));
        arrowIcon = (ImageView) this.findViewById(R.id.custview_id_supercmpicker_img);
        arrowIcon.setOnClickListener(new MarkStatusIconClick(this));
        labelView = (TextView) this.findViewById(R.id.custview_id_supercmpicker_label);
        // Applying -1 here makes value "-1" and shows the default text, so a view that never got a
        // result still reports a state.
        setMarkState(markState);
    }

    // 处理选择界面通过观察者返回的数据
    private void handleResult(Context activity, Intent resultData) {

        if (null != resultData) {
            markState = resultData.getIntExtra("markStatus", -1);
            setMarkState(markState);
        } else {
            setValue("");
            setDisplayValue("");
        }
    }

    /**
     * Does nothing unless the context is an Activity. Disabling the three views stops a second tap
     * from opening another picker before a result arrives; update turns them back on.
     */
    final void startMarkActivity() {

        if (context instanceof Activity) {

            inputText.setEnabled(false);
            arrowIcon.setEnabled(false);
            fieldLayout.setEnabled(false);

            // Registered before the picker starts, so the result it publishes through the notifier
            // reaches this view.
            ResultNotifier.getInstance()
                .addObserver(this);

            // 调起选择界面
            Intent intent = new Intent(context, CMCustViewMarkStatusActivity.class);
            // 把当前选中值传递进去
            intent.putExtra("markStatus", markState);
            // 窗口模式
            intent.putExtra("windowMode", windowMode);
            // 结果传递的ID
            intent.putExtra("returnTo", customerList);
            // run
            ((Activity) context).startActivity(intent);
            // 界面的跳转动画
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public String getSelectedValue() {
        // Returns the visible text, treating the hint string as no selection. For state 1 this is
        // the shown label, while getValue returns "1".
        String selected = inputText.getText().toString();
        if (context.getString(R.string.cm_str_hint_customselectvalue).equals(selected) || selected == null) {
            return "";
        }
        return selected;
    }

    @Override
    public CharSequence getLabel() {
        return labelView.getText().toString();
    }

    @Override
    public CharSequence getValue() {
        // The mark state as a decimal string, e.g. "0" after setMarkState(0).
        return value;
    }

    @Override
    public void reset() {
        markState = -1;
        setMarkState(markState);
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
    public void setDisplayValue(String str) {
        // Non-empty text is drawn dark. "不限" keeps the arrow icon and counts as no value, and any
        // other text switches to the delete icon. Null or empty clears the text and uses light
        // grey.
        if (null != str && str.length() > 0) {
            if (!"不限".equals(str)) {
                hasValue = true;
                arrowIcon.setImageResource(R.drawable.edittext_delete);
            } else {
                hasValue = false;
                arrowIcon.setImageResource(R.drawable.arrow_right);
            }
            inputText.setText(str);
            inputText.setTextColor(Color.parseColor("#1a1a1a"));
        } else {
            hasValue = false;
            arrowIcon.setImageResource(R.drawable.arrow_right);
            inputText.setTextColor(Color.parseColor("#cccccc"));
            inputText.setText("");
        }
    }

    @Override
    public void setEdit(boolean isEditable) {

        editable = isEditable;
        inputText.setEnabled(isEditable);
        inputText.setFocusable(isEditable);

        // Turning editing off hides the arrow and must icons, but turning it back on does not show
        // them again.
        if (!isEditable) {

            String text = inputText.getText().toString();
            if (context.getString(R.string.cm_str_hint_customselectvalue).equals(text) || text == null) {
                inputText.setText(null);
            }
            arrowIcon.setVisibility(View.GONE);
            mustIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setHint(String txt) {
        inputText.setHint(txt);
    }

    @Override
    public void setLabel(CharSequence arg0) {
        labelView.setText(arg0);
    }

    public void setMarkState(int state) {
        // Assigned before the switch, so an unknown state is still kept in markState.
        markState = state;
        switch (state) {
            case -1:// 默认
                setValue(state + "");
                setDisplayValue("不限");
                break;
            case 0:// 未标注
                setValue(state + "");
                setDisplayValue("未标注");
                break;
            case 1:// 已标注
                setValue(state + "");
                setDisplayValue("已标注");
            default:
                break;
        }
    }

    @Override
    public void setMustinput(String arg0) {
        super.setMustinput(arg0);
        // The must icon appears only while editable, so calling setEdit(false) first keeps it
        // hidden.
        if ("1".equals(arg0) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setValue(String arg0) {
        value = arg0;
    }

    @Override
    public void setViewIgnore(boolean invisableView) {
        if (invisableView) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setWindowMode(boolean windowMode) {
        this.windowMode = windowMode;
    }

    @Override
    public void update(Observable observable, Object data) {

        // 可点
        inputText.setEnabled(true);
        arrowIcon.setEnabled(true);
        fieldLayout.setEnabled(true);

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
            handleResult(context, resultData);
        } while (false);
    }
}
