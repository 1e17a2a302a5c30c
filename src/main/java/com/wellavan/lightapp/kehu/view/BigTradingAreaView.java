/*
 * A form picker field for a large trading area. Tapping it opens TradingAreaListActivity, seeded
 * with the small-area id and the current selection. The choice comes back as a ResultEvent on
 * EventCenter, whose Intent holds a KeyValueItem under "selectitem". onSelectResult then sets the
 * display text and the selected id and notifies an optional OnBigTradingSelectListener. Editable
 * state, the required star and label rendering follow the CMCustomView hooks this class overrides.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.TradingAreaListActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class BigTradingAreaView extends CMCustomView implements Observer {
    private String smallTradingArea;
    /**
     * Time of the last tap on the picker, used by openTradingAreaList to drop repeated taps.
     */
    protected long lastClickTime;
    private boolean windowMode;

    private View mustMark;
    private View bottomLine;

    /**
     * Optional. It is called after a selection is applied, with the id already normalised by
     * setValue.
     */
    OnBigTradingSelectListener listener;

    public interface OnBigTradingSelectListener{
        void onSelected(String selectedId);
    }

    public void setOnBigTradingSelectListener(OnBigTradingSelectListener listener){
        this.listener=listener;
    }

    /**
     * 用于设置comPickerview
     * @param edit 可编辑状态
     */
    @Override
    public void setEdit(boolean edit) {
        // Disabling also clears a placeholder "please select" text and hides the clear icon and
        // required star. Calling setMustinput afterwards will not bring the star back, because
        // that method checks editable.
        editable = edit;
        inputText.setEnabled(edit);
        inputText.setFocusable(edit);
        pickerArea.setEnabled(edit);
        if (!edit){//EVF的不可编辑状态
            String selectText = inputText.getText().toString();
            if (context.getString(R.string.pleaseSelect).equals(selectText) || selectText == null){
                inputText.setText(null);
            }
            clearIcon.setVisibility(View.GONE);
            //隐藏星号
            mustMark.setVisibility(View.INVISIBLE);
        }
    }


    private String originalValue = "";

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public boolean isValueChanged() {
        // Compares against the id set through setOriginalValue, which defaults to "". A field that
        // was never given a value and has no selection counts as unchanged.
        return !originalValue.equals(getSelectedId());
    }

    @Override
    public void setMustinput(String value)
    {
        super.setMustinput(value);

        //必填时只显示星号
        if("1".equals(value) && editable){
            mustMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewIgnore(boolean viewIgnore){
        if(viewIgnore)
            this.setVisibility(View.GONE);
        else
            this.setVisibility(View.VISIBLE);
    }

    /**
     * 用于设置显示值,如名称
     * @param value
     */
    @Override
    public void setDisplayValue(String value)
    {
        // A non-empty value switches the right icon to the delete drawable and sets hasValue. An
        // empty value restores the arrow drawable. The text color is the same in both cases.
        if (!TextUtils.isEmpty(value)) {
            hasValue = true;
            clearIcon.setImageResource(R.drawable.edittext_delete);
            inputText.setText(value);
            inputText.setTextColor(Color.parseColor("#1A1A1A"));
        } else {
            hasValue = false;
            clearIcon.setImageResource(R.drawable.arrow_right);
            inputText.setText("");
            inputText.setTextColor(Color.parseColor("#1A1A1A"));
        }
    }
    private boolean editable = true;

    @Override
    protected void onDetachedFromWindow() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setValue(String codeValue)
    {
        // null and "" both become "", so selectedId is never null through this setter.
        if (TextUtils.isEmpty(codeValue))
        {
            selectedId = "";
        }
        else
        {
            selectedId = codeValue;
        }
    }

    String selectedId = "";

    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public CharSequence getValue() {
        return getSelectedId();
    }

    @Override
    public void clearValue() {
        // Resets both the id and the shown text. The constructor uses this to start empty with the
        // arrow icon.
        setValue("");
        setDisplayValue("");
    }

    @Override
    public String getDisplayText() {
        return inputText.getText().toString();
    }

    @Override
    public void update(Observable observerable, Object data) {
        if (data != null && data instanceof ResultEvent) {
            // The observer is removed only when the target matches and the payload is an Intent.
            // Any other event leaves this view registered.
            if (returnTo.equals(((ResultEvent) data).target)) {
                if (((ResultEvent) data).data instanceof Intent) {
                    Intent result = ((Intent) ((ResultEvent) data).data);
                    EventCenter.getInstance().deleteObserver(this);
                    this.onSelectResult(context, result);
                }
            }
        }
    }

    private void onSelectResult(Context context, Intent result) {
        if (result != null) {
            // A result without "selectitem" changes nothing and does not call the listener.
            Serializable ser = result.getSerializableExtra("selectitem");

            if (ser != null) {
                KeyValueItem searchitem = (KeyValueItem) ser;
                String newSelectedId = searchitem.getValue();
                String selectedDisplayName = searchitem.getDisplayValue();
                // The display text is set before the id, and the listener receives the normalised
                // selectedId rather than the raw value.
                setDisplayValue(selectedDisplayName);
                setValue(newSelectedId);
                if (listener != null){
                    listener.onSelected(selectedId);
                }
            }

        }
    }

    /**
     * 打开商圈选择列表
     */
    final void openTradingAreaList() {
        // Each ignored tap also resets the timer, so steady tapping stays blocked. For example,
        // taps at 0 s, 1.5 s and 3.0 s open only once, because 3.0 s is only 1.5 s after the
        // previous tap. The first tap always passes, since lastClickTime starts at 0.
        if (System.currentTimeMillis() - lastClickTime < 2 * 1000) {// 2秒内重复点击不处理
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // With a non-Activity context, nothing opens and no observer is added.
        if (context instanceof Activity) {
            EventCenter.getInstance().addObserver(this);
            Intent intent = new Intent(context, TradingAreaListActivity.class);
            intent.putExtra("title", getLabel() + getResources().getString(R.string.select));
            intent.putExtra("windowMode", windowMode);
            // The selection list receives the small-area id under "tradingid" and the current
            // choice under "selectedId", so it can mark the selection.
            intent.putExtra("isbig",true);
            intent.putExtra("tradingid",smallTradingArea);
            intent.putExtra("selectedId",getSelectedId());
            intent.putExtra("returnTo",returnTo);
            context.startActivity(intent);

            ((Activity) context).overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    public void setWindowMode(boolean windowMode) {
        this.windowMode = windowMode;
    }

    private Context context;
    private View pickerArea;
    private TextView inputText;
    private ImageView clearIcon;
    private TextView labelView;
    boolean hasValue=false;

    public BigTradingAreaView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);

        pickerArea=this.findViewById(R.id.custview_id_supercmpicker_filed);

        //左边label下方的必填星号
        mustMark = findViewById(R.id.ivMust);


        bottomLine=findViewById(R.id.bottomLine);

        inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
        inputText.setHint(this.context.getString(R.string.pleaseSelect));
        pickerArea.setOnClickListener(new BigTradingAreaClickListener(this));

        clearIcon=(ImageView)findViewById(R.id.custview_id_supercmpicker_img);
        clearIcon.setOnClickListener(new BigTradingAreaToggleListener(this));
        labelView = (TextView)findViewById(R.id.custview_id_supercmpicker_label);

        // Starts with an empty selection and the arrow icon, before any setter runs.
        clearValue();
        setTag("bigtrading");

    }

    public void setSmallTradingArea(String smallTradingArea){
        this.smallTradingArea=smallTradingArea;
    }

    public void setHint(String hint){
        this.inputText.setHint(hint);
    }

    @Override
    public void setBottomLineStatus(boolean lineStatus) {
        bottomLine.setVisibility(lineStatus?View.VISIBLE:View.GONE);

    }

    @Override
    public void setLabel(CharSequence label) {
        labelView.setText(label);
        if(label!=null)
            labelText = label.toString();
        // With showDescription on, TextSpanUtil rewrites the label view's text with a description
        // drawable and a click callback. The plain label is therefore kept in labelText.
        if (showDescription && label != null) TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(), null,
                R.drawable.view_description, new BigTradingAreaCallback(this));
    }

    @Override
    public CharSequence getLabel() {
        // In description mode the view text holds the extra span content, so the stored labelText
        // is returned instead.
        return showDescription?labelText:labelView.getText().toString();
    }
}
