/*
 * Form field for one cooperation status, held as markState from -1 to 3. setMarkState maps each
 * state to a value string and a label, and the constructor applies -1 so the field starts at no
 * limit. openSelector disables the field, registers with EventCenter and starts
 * CMCustViewCoopreateStatusActivity with the current state, the window mode, the showStop flag and
 * returnTo. update() re-enables the field and passes a matching Intent to handleResult, which
 * reads "markStatus" back through setMarkState.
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
import com.wellavan.lightapp.kehu.CMCustViewCoopreateStatusActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class CustomerCoopreateStatusView_vertical extends CMCustomView
        implements Observer
 {
	private String value = "";
	boolean hasValue = false;
	private boolean editable = true;
	/**
	 * Sent to the selector as "isShowStop", so it must be set through setIsShowStop before
	 * openSelector runs.
	 */
	public boolean showStop = false;
	int markState = -1;// 默认不限
    private View mustIcon;
    private View bottomLine;
    private TextView inputText;
    private LinearLayout fieldLayout;
    private ImageView arrowImage;
    private TextView labelView;
    private Context context;
	private boolean windowMode;
	public CustomerCoopreateStatusView_vertical(Context paramContext,
                                                AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        ((LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);
        mustIcon = findViewById(R.id.ivMust);
        bottomLine = findViewById(R.id.bottomLine);
        inputText = ((TextView) findViewById(R.id.custview_id_supercmpicker_inputtext));
        // The hint shows only while the text is empty, as after handleResult receives a null
        // intent.
        inputText.setHint(getContext().getString(R.string.select_cooperation_status));
        fieldLayout = ((LinearLayout) findViewById(R.id.custview_id_supercmpicker_filed));
        fieldLayout.setOnClickListener(new CoopreateStatusClickListener(this));
        arrowImage = ((ImageView) findViewById(R.id.custview_id_supercmpicker_img));
        arrowImage.setOnClickListener(new CoopreateStatusResetListener(this));
        labelView = ((TextView) findViewById(R.id.custview_id_supercmpicker_label));
        // Applied after the child views are found, because setDisplayValue uses arrowImage and
        // inputText.
        setMarkState(markState);
    }

    private void handleResult(Context paramContext, Intent paramIntent)
    {
        if (paramIntent != null){
        	// A result without the extra falls back to -1, which means no limit.
        	markState = paramIntent.getIntExtra("markStatus", -1);
        	setMarkState(markState);
        }else {
        	// A null intent clears the value and text to empty, so the field shows its hint rather
        	// than no limit. reset() is what restores -1.
        	setValue("");
        	setDisplayValue("");
        }
    }

    final void openSelector()
    {
        Context localContext = this.context;
        // Only an Activity context opens the selector. The three views stay disabled until
        // update() runs, which blocks a second tap.
        if ((localContext instanceof Activity)){
        	inputText.setEnabled(false);
			arrowImage.setEnabled(false);
			fieldLayout.setEnabled(false);
            
            // Registration comes before startActivity so the selector's result event can reach
            // update().
            EventCenter.getInstance().addObserver(this);
            Intent localIntent = new Intent(localContext, CMCustViewCoopreateStatusActivity.class);
            localIntent.putExtra("markStatus", markState);
            localIntent.putExtra("windowMode", windowMode);
            localIntent.putExtra("isShowStop", showStop);
            localIntent.putExtra("returnTo", this.returnTo);
            localContext.startActivity(localIntent);
            ((Activity)localContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

    @Override
    public String getDisplayText()
    {
    	String displayText = inputText.getText().toString();  
        // 处理没有选择过  
        if (context.getString(R.string.pleaseSelect).equals(displayText) || (displayText == null)) {  
            return "";  
        }  
        return displayText;  
    }

    @Override
    public CharSequence getLabelText()
    {
        return labelView.getText().toString();
    }

    @Override
    public CharSequence getValue()
    {
        return value;
    }

    @Override
    public void reset()
    {
        // Returns the field to state -1: value "-1" with the no-limit label.
        markState = -1;
        setMarkState(markState);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistering on detach stops EventCenter from notifying a view that is no longer shown.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBottomLineStatus(boolean flag)
    {
        bottomLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDisplayValue(String paramString)
    {
        if ((paramString != null) && (paramString.length() > 0)) {
        	// The no-limit label counts as no selection: hasValue stays false and the arrow icon
        	// is kept. Any other label shows the delete icon.
        	if (!getContext().getString(R.string.no_limit).equals(paramString)) {
        		hasValue = true;
        		arrowImage.setImageResource(R.drawable.edittext_delete);
			}else {
				hasValue = false;
				arrowImage.setImageResource(R.drawable.arrow_right);
			}
            inputText.setText(paramString);
            inputText.setTextColor(Color.parseColor("#1a1a1a"));
        }else {
        	// Empty or null input blanks the text in grey without touching value, so a caller that
        	// clears the display must also clear value, as handleResult does.
        	hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
            inputText.setTextColor(Color.parseColor("#cccccc"));
            inputText.setText("");
        }
    }

    @Override
    public void setEdit(boolean editable) {
		this.editable = editable;
		inputText.setEnabled(editable);
		inputText.setFocusable(editable);
		fieldLayout.setEnabled(editable);
		// Read-only mode clears a leftover pleaseSelect text and hides the arrow and the required
		// marker.
		if (!editable) {
			String text = inputText.getText().toString();
			if (context.getString(R.string.pleaseSelect).equals(text)
					|| text == null) {
				inputText.setText(null);
			}
			arrowImage.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

    public void setHint(String paramString)
    {
        inputText.setHint(paramString);
    }


	 public void setIsShowStop(boolean isShowStop){
		 showStop = isShowStop;
	 }
    @Override
    public void setLabel(CharSequence paramCharSequence)
    {
        labelView.setText(paramCharSequence);
    }
    
    public void setMarkState(int state){
    	markState = state;
	     // Each known state stores its number as the value; for example, 2 becomes "2" with the
	     // label_cm_2 text. For any other number, markState is kept but the value and display stay
	     // as they were.
	     switch (markState) {
	         case -1:
	        	 setValue(state + "");
	        	 setDisplayValue(getContext().getString(R.string.no_limit));
	             break;
	         case 0:
	        	 setValue(state + "");
	        	 setDisplayValue(getContext().getString(R.string.termination_cooperation));
	             break;
	         case 1:
	        	 setValue(state + "");
	        	 setDisplayValue(getContext().getString(R.string.cooperation));
	             break;
	         case 2:
	        	 setValue(state + "");
	        	 setDisplayValue(getContext().getString(R.string.label_cm_2));
	             break;
	         case 3:
	        	 setValue(state + "");
	        	 setDisplayValue(getContext().getString(R.string.label_cm_1));
	             break;
	         default:
	             break;
	         }
    }

    @Override
    public void setMustinput(String paramString)
    {
        super.setMustinput(paramString);
        // The required marker is shown only for "1" while editable, so it stays hidden on
        // read-only fields whichever of setEdit or setMustinput runs first.
        if ("1".equals(paramString) && editable)
            mustIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setValue(String paramString)
    {
        value = paramString;
    }

    @Override
    public void setViewIgnore(boolean paramBoolean)
    {
        if (paramBoolean) {
            setVisibility(View.GONE);
        } else
            setVisibility(View.VISIBLE);
    }

    @Override
    public void update(Observable paramObservable, Object paramObject)
    {
        // Re-enabled on every notification, including events for other keys or with other data.
        inputText.setEnabled(true);
		arrowImage.setEnabled(true);
		fieldLayout.setEnabled(true);
        if ((paramObject != null) && (paramObject instanceof ResultEvent))
        {
            ResultEvent localResultEvent = (ResultEvent)paramObject;
            // The key check skips results meant for other fields using EventCenter. Unregistering
            // before handling means one result is applied once.
            if ((this.returnTo.equals(localResultEvent.key)) && ((localResultEvent.data instanceof Intent)))
            {
                Intent localIntent = (Intent)localResultEvent.data;
                EventCenter.getInstance().deleteObserver(this);
                handleResult(this.context, localIntent);
            }
            return;
        }
    }
    
    public void setWindowMode(boolean windowMode){
		this.windowMode = windowMode;
	}
}
