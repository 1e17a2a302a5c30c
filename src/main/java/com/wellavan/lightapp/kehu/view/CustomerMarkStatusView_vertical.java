/*
 * Shows one picker row for a customer's mark status and keeps it in two forms: the number in
 * markStatus (-1 unset, 0 not marked, 1 marked) with its string copy in markText, and the text
 * shown in the input. openMarkSelector starts CMCustViewMarkStatusActivity with the current status
 * and the inherited returnTo key, disables the row and registers this view with EventCenter.
 * update later receives the ResultEvent whose key matches returnTo, unregisters, and passes the
 * returned Intent through onIntentResult into setMarkState. setMarkState updates markText, the
 * shown text and the arrow icon together.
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
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class CustomerMarkStatusView_vertical extends CMCustomView implements Observer {
    
    private LinearLayout fieldLayout;
    
    private TextView    labelView;
    
    /**
     * Value reported by getValue. The constructor's setMarkState call overwrites the initial value
     * with "-1".
     */
    private String      markText = "";
    
    private ImageView   arrowIcon;

    
    private View      mustIcon;
    
    private View bottomLine;
    
    private TextView inputText;
    
    private Context context;
    
    private boolean windowMode;
    
    /**
     * True while the input shows non-empty text; only setDisplayValue changes it.
     */
    boolean hasValue = false;
    
    private boolean editable = true;
    
    /**
     * Sent to the selector as the preselected status and read back from its result; setMarkState
     * renders only -1, 0 and 1.
     */
    int markStatus = -1;
    
    public CustomerMarkStatusView_vertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);
        
        mustIcon = view
                .findViewById(R.id.ivMust);
        bottomLine = view
                .findViewById(R.id.bottomLine);
        
        inputText = (TextView) view.findViewById(R.id.custview_id_supercmpicker_inputtext);
        inputText.setHint(this.context.getString(R.string.pleaseSelect)); // 默认情况输入框显示“请选择”
        
        fieldLayout = (LinearLayout) view
                .findViewById(R.id.custview_id_supercmpicker_filed);
        // The row and the arrow icon get different listeners; setDisplayValue swaps the arrow's
        // image between an arrow and a delete icon depending on whether text is shown.
        fieldLayout.setOnClickListener(new MarkStatusClickListener(this));
        
        arrowIcon = (ImageView) view
                .findViewById(R.id.custview_id_supercmpicker_img);
        arrowIcon.setOnClickListener(new MarkStatusResetListener(this));
        
        labelView = (TextView) view
                .findViewById(R.id.custview_id_supercmpicker_label);
        
        // Renders the unset state: markText becomes "-1", the input is emptied so the hint shows,
        // and the arrow image is set.
        setMarkState(markStatus);
    }
    
    
    /**
     * Unregisters from EventCenter so a selector result arriving after the view has left the
     * window is not applied and the shared observable holds no reference to it.
     */
    protected void onDetachedFromWindow() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }
    
    /**
     * Runs for every EventCenter notification while registered. The row is re-enabled before the
     * key check, so any event, even one for another field, undoes the disabling done in
     * openMarkSelector. Only a ResultEvent whose key equals returnTo and whose data is an Intent
     * is consumed, and the view unregisters before applying it, so one result is applied per
     * opening.
     */
    public void update(Observable arg0, Object data) {
        inputText.setEnabled(true);
        arrowIcon.setEnabled(true);
        fieldLayout.setEnabled(true);
        if (data != null && data instanceof ResultEvent
                && returnTo.equals(((ResultEvent) data).key)) {
            Object obj = ((ResultEvent) data).data;
            if (obj instanceof Intent) {
                Intent intent = (Intent) obj;
                EventCenter.getInstance().deleteObserver(this);
                onIntentResult(context, intent);
            }
        }
    }

    /**
     * A null Intent clears markText to an empty string and empties the display. Otherwise a
     * missing markStatus extra falls back to -1, the unset state.
     */
    private void onIntentResult(Context context, Intent data) {
        if (data != null) {
            markStatus = data.getIntExtra("markStatus", -1);
            setMarkState(markStatus);
        } else {
            setValue("");
            setDisplayValue("");
        }
    }
    
    /**
     * 打开标记状态选择页面
     */
    final void openMarkSelector() {

        // Nothing happens unless the context is an Activity, because the launch and transition
        // calls need one; the row then stays enabled.
        if (context instanceof Activity) {
            // Disabled views ignore taps, so the selector cannot be opened again until update
            // re-enables them.
            inputText.setEnabled(false);
            arrowIcon.setEnabled(false);
            fieldLayout.setEnabled(false);
            // Registered before the activity starts, so the result event reaches this view.
            EventCenter.getInstance().addObserver(this);

            Intent data = new Intent(context, CMCustViewMarkStatusActivity.class);
            data.putExtra("markStatus", markStatus);
            data.putExtra("returnTo", returnTo);
            data.putExtra("windowMode", windowMode);
            ((Activity) context).startActivity(data);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
    
    @Override
    public CharSequence getLabel() {
        return labelView.getText().toString();
    }

    @Override
    public CharSequence getValue() {
        return markText;
    }
    
    /**
     * 获取输入结果 输入框输入的文本内容减去‘请选择’即返回真正的输入的内容
     *
     */
    @Override
    public String getDisplayValue() {
        String result = inputText.getText().toString();
        // Treats the placeholder text as no value, so a row still showing it reports an empty
        // string.
        if (context.getString(R.string.pleaseSelect).equals(result)
                || result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 设置是否隐藏控件
     */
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
        inputText.setEnabled(isEditable);
        inputText.setFocusable(isEditable);
        fieldLayout.setEnabled(isEditable);
        // Only the read-only case touches the icons: the arrow is removed, the required marker is
        // hidden, and a placeholder left in the text is cleared.
        if (!isEditable) {
            String txt = inputText.getText().toString();
            if (context.getString(R.string.pleaseSelect).equals(txt) || txt == null) {
                inputText.setText(null);
            }
            arrowIcon.setVisibility(View.GONE);
            mustIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }
    
    /**
     * Example: setMarkState(1) stores "1" in markText and shows the marked string in dark text
     * with the delete icon; setMarkState(-1) stores "-1" and shows nothing. Any other number is
     * kept in markStatus but changes neither markText nor the display.
     */
    public void setMarkState(int markState) {
        this.markStatus = markState;
        switch (markState) {
        case -1:
            setValue(""+markStatus);
            setDisplayValue("");
            break;

        case 0:
            setValue(""+markStatus);
            setDisplayValue(getContext().getString(R.string.no_mark));
            break;

        case 1:
            setValue(""+markStatus);
            setDisplayValue(getContext().getString(R.string.marked));
            break;

        default:
            break;
        }
    }

    @Override
    public void setMustinput(String type) {
        super.setMustinput(type);
        // The required marker is shown only while the row is editable, so calling setEdit(false)
        // first keeps it hidden. This method does not hide the marker.
        if ("1".equals(type) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setValue(String value) {
        markText = value;
    }

    @Override
    public void setDisplayValue(String value) {
        // Null or empty text returns the row to its unset look: arrow image, light gray colour and
        // empty text, so the hint appears.
        if (value != null && value.length() > 0) {
            hasValue = true;
            arrowIcon.setImageResource(R.drawable.edittext_delete);
            inputText.setText(value);
            inputText.setTextColor(Color.parseColor("#1a1a1a"));
        } else {
            hasValue = false;
            arrowIcon.setImageResource(R.drawable.arrow_right);
            inputText.setTextColor(Color.parseColor("#cccccc"));
            inputText.setText("");
        }
    }

    public void setHint(String text) {
        inputText.setHint(text);
    }

    @Override
    public void resetValue() {
        // Back to the unset state, which leaves markText as "-1".
        markStatus = -1;
        setMarkState(markStatus);
    }

    
    public void setBottomLineStatus(boolean showLine) {
        bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }


    /**
     * Read only when the selector is opened, where it is sent as the windowMode extra.
     */
    public void setWindowMode(boolean mode) {
        windowMode = mode;

    }
}
