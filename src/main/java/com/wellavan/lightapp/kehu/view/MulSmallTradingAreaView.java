/*
 * Shows a picked trading area's name in a text row and keeps the picked item's id as the field
 * value. A tap on the row that passes a two-second guard registers the view with EventCenter. It
 * then starts TradingAreaListActivity in small-area, multi-select mode, passing the current id and
 * this field's fieldId as "returnTo". When a ResultEvent whose key equals fieldId arrives carrying
 * an Intent, update unregisters the view and copies the "selectitem" KeyValueItem's name into the
 * text and its id into value. Detaching also unregisters, so registration lasts from a tap until a
 * matching result or a detach.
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

import java.util.Observable;
import java.util.Observer;

/**
 * 多选小商圈
 */
public class MulSmallTradingAreaView extends CMCustomView implements Observer {
    /**
     * Time in milliseconds of the latest tap seen by onSelectClick; it starts at 0, so the first
     * tap always gets through.
     */
    protected long lastClickTime;
    /**
     * Only forwarded to the picker as the "windowMode" extra, so it must be set before the tap
     * that opens the picker.
     */
    private boolean windowMode;

    private Context context;

    private TextView inputText;
    private View fieldView;
    private TextView labelView;

    private ImageView arrowImage;
    private View mustIcon;
    private View bottomLine;
    /**
     * Id of the selected item. It is never null because setValue turns null into "", and getText
     * returns this id, not the name.
     */
    private String value = "";

    private boolean editable = true;
    /**
     * True while the input shows non-empty text; only setDisplayValue writes it.
     */
    boolean hasDisplayValue = false;

    public MulSmallTradingAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);
        fieldView = findViewById(R.id.custview_id_supercmpicker_filed);
        mustIcon = findViewById(R.id.ivMust);
        bottomLine = findViewById(R.id.bottomLine);
        inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
        inputText.setHint(this.context.getString(R.string.pleaseSelect));
        fieldView.setOnClickListener(new TradingAreaSmallClickListener(this));
        arrowImage = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
        arrowImage.setOnClickListener(new TradingAreaSmallToggleListener(this));
        labelView = (TextView) findViewById(R.id.custview_id_supercmpicker_label);

        // Runs after arrowImage is looked up, because setDisplayValue changes its icon; it leaves
        // value "" and the arrow icon showing.
        this.clear();

        setTag("smalltrading");
    }

    /**
     * A null Intent or a missing "selectitem" extra leaves the text and value unchanged; otherwise
     * the name goes to the display and the id to value.
     */
    private void applySelectedItem(Context ctx, Intent data) {
        if (data != null) {
            KeyValueItem selectedItem = (KeyValueItem) data.getSerializableExtra("selectitem");
            if (selectedItem != null) {
                setDisplayValue(selectedItem.getName());
                setValue(selectedItem.getId());
            }
        }
    }

    final void onSelectClick() {
        // Taps under 2000 ms apart are dropped, and a dropped tap still moves lastClickTime. So
        // with taps at 0, 1500 and 3000 ms, only the first opens the picker.
        if(System.currentTimeMillis() - lastClickTime < 2000) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // With a non-Activity context nothing is launched, though the tap still counts toward the
        // two-second guard.
        if (this.context instanceof Activity) {
            // Registration comes before the launch so the result event can reach update; update or
            // onDetachedFromWindow removes it again.
            EventCenter.getInstance().addObserver(this);
            Activity hostActivity = (Activity) this.context;
            Intent intent = new Intent(this.context, TradingAreaListActivity.class);

            intent.putExtra("title", getLabel() + getResources().getString(R.string.select));

            intent.putExtra("windowMode", windowMode);
            intent.putExtra("isbig", false);
            intent.putExtra("isMulselect", true);
            // The current id goes to the picker as "selectedId", and is "" when nothing is picked.
            intent.putExtra("selectedId", getValue());

            // update accepts only a ResultEvent whose key equals this fieldId, so this extra
            // routes the answer back to this field.
            intent.putExtra("returnTo", this.fieldId);

            hostActivity.startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public String getDisplayText() {
        return inputText.getText().toString();
    }

    @Override
    public CharSequence getLabel() {
        // With a description, labelView holds text built by TextSpanUtil, so the plain label saved
        // by setLabel is returned instead.
        return hasDescription ? labelText : labelView.getText().toString();
    }

    @Override
    public CharSequence getText() {
        return getValue();
    }

    public String getValue() {
        return value;
    }

    @Override
    public void clear() {
        this.setValue("");
        this.setDisplayValue("");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the registration so a result posted after detach is not applied to this view.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBottomLineStatus(boolean isvisible) {
        if (isvisible) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDisplayValue(String val) {
        // Non-empty text swaps the arrow for the delete icon and sets hasDisplayValue; empty or
        // null restores the arrow and blanks the text.
        if (!TextUtils.isEmpty(val)) {
            hasDisplayValue = true;
            arrowImage.setImageResource(R.drawable.edittext_delete);
            inputText.setText(val);
            inputText.setTextColor(Color.parseColor("#1A1A1A"));
        } else {
            hasDisplayValue = false;
            arrowImage.setImageResource(R.drawable.arrow_right);
            inputText.setText("");
            inputText.setTextColor(Color.parseColor("#1A1A1A"));
        }
    }

    @Override
    public void setEdit(boolean isEdit) {
        // Turning editing off hides the arrow and required icons; turning it back on does not show
        // them again.
        editable = isEdit;

        inputText.setEnabled(isEdit);
        inputText.setFocusable(isEdit);
        fieldView.setEnabled(isEdit);

        if (!isEdit) {
            String text = inputText.getText().toString();
            // When a disabled field shows the "please select" string as real text, that text is
            // blanked.
            if (context.getString(R.string.pleaseSelect).equals(text) || text == null) {
                inputText.setText(null);
            }
            arrowImage.setVisibility(View.GONE);
            mustIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setHint(String message) {
        inputText.setHint(message);
    }

    @Override
    public void setLabel(CharSequence label) {
        labelView.setText(label);
        // A null label blanks labelView but keeps the previous labelText.
        if (label != null) {
            labelText = label.toString();
        }

        if(hasDescription && label != null) {
            TextSpanUtil.setEllipsizedTextClickable(context, labelView, 2, label.toString(), null, R.drawable.view_description, new TradingAreaSmallCallback(this));
        }
    }

    @Override
    public void setMustinput(String flag) {
        super.setMustinput(flag);
        // The icon appears only for flag "1" while editable, and other flags leave it as it is. So
        // after setEdit(false), "1" no longer shows it.
        if ("1".equals(flag) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setValue(String val) {
        // Null or empty input is stored as "", which keeps value non-null for getText and the
        // "selectedId" extra.
        if (TextUtils.isEmpty(val))
            this.value = "";
        else
            this.value = val;
    }

    @Override
    public void setViewIgnore(boolean ignore) {
        if (ignore) setVisibility(View.GONE);
        else setVisibility(View.VISIBLE);
    }

    public void setWindowMode(boolean windowMode) {
        this.windowMode = windowMode;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other events, and results for other fields, are ignored. The matching one removes the
        // observer first, so each registration applies at most one result.
        if (arg != null && arg instanceof ResultEvent && fieldId.equals(((ResultEvent) arg).key) && ((ResultEvent) arg).data instanceof Intent) {
            Intent data = (Intent) ((ResultEvent) arg).data;
            EventCenter.getInstance().deleteObserver(this);
            applySelectedItem(this.context, data);
        }
    }
}
