/*
 * Form field for picking approval statuses, kept as four 0/1 flags in approvalStatus. openSelector
 * disables the field, registers this view with EventCenter and starts
 * CMCustViewApprovalStatusActivity with the current flags and the returnTo key. update()
 * re-enables the field. When a ResultEvent with a matching key carries an Intent, update()
 * unregisters and hands it to handleResult, which turns the returned flags into a comma-separated
 * value and display text. The default, also restored by reset(), is value "-1" shown as
 * NO_LIMIT_TEXT.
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

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMCustViewApprovalStatusActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class CustomerApprovalStatusView_vertical extends CMCustomView
        implements Observer
 {
	 /**
	  * Resolved once, when the class loads, from the application's resources. setDisplayValue
	  * compares against it to tell the default from a real selection.
	  */
	 public static final String NO_LIMIT_TEXT = ExmobiApp.getInstance()
			 .getString(R.string.no_limit);
	 private String value = "";
	 boolean hasValue = false;
	 private boolean editable = true;
	 /**
	  * Index 0 means no limit and indices 1 to 3 are individual statuses; a 1 marks a selected
	  * entry. handleResult replaces this array with the one the selector returns, and that array
	  * is sent on the next openSelector call.
	  */
	 int[] approvalStatus = new int[4];
    private View mustIcon;
    private View bottomLine;
    private TextView inputText;
    private LinearLayout fieldLayout;
    private ImageView arrowImage;
    private TextView labelView;
    private Context context;
	private boolean windowMode;
	public CustomerApprovalStatusView_vertical(Context paramContext,
                                               AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        ((LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);
        mustIcon = findViewById(R.id.ivMust);
        bottomLine = findViewById(R.id.bottomLine);
        inputText = ((TextView) findViewById(R.id.custview_id_supercmpicker_inputtext));
        fieldLayout = ((LinearLayout) findViewById(R.id.custview_id_supercmpicker_filed));
        fieldLayout.setOnClickListener(new ApprovalStatusClickListener(this));
        arrowImage = ((ImageView) findViewById(R.id.custview_id_supercmpicker_img));
        arrowImage.setOnClickListener(new ApprovalStatusResetListener(this));
        labelView = ((TextView) findViewById(R.id.custview_id_supercmpicker_label));
        // Runs last so the default value and text are applied only after the child views are
        // found, because setDisplayValue uses arrowImage and inputText.
        reset();
    }

    private void handleResult(Context paramContext, Intent paramIntent)
    {
        if (paramIntent != null)
        {
        	approvalStatus = paramIntent.getIntArrayExtra("approvalStatus");
        	String selecteds = "";
        	String displays = "";
            // With flags [0,1,0,1], this builds "1,3," and the two status labels each followed by
            // a comma; the trailing commas are trimmed below. With index 0 set, it stops at once
            // with "-1".
            for (int i = 0; i < approvalStatus.length; i++) {
				// Index 0 selected wins over all others: value becomes "-1" and display shows no
				// limit.
				if (i == 0 && approvalStatus[i] == 1) {
					selecteds = "-1";
					displays = paramContext.getString(R.string.no_limit);
					break;
				}
				if (approvalStatus[i] == 1) 
				{
					selecteds += i + ",";
					if (i == 1) {
						displays += this.context
								.getString(R.string.no_approval)
								+ ",";
					} else if (i == 2) {
						displays += getContext().getString(
								R.string.be_back)
								+ ",";
					} else if (i == 3) {
						displays += getContext().getString(
								R.string.be_pass)
								+ ",";
					}
				}
			}
        	// If nothing was selected, both strings stay empty, and setDisplayValue then falls
        	// back to value "-1" and the no-limit text.
        	if (selecteds.endsWith(",")) {
        		selecteds = selecteds.substring(0, selecteds.length() - 1);
			}
        	if (displays.endsWith(",")) {
        		displays = displays.substring(0, displays.length() - 1);
			}
            setValue(selecteds);
            setDisplayValue(displays);
            
        }else {
            setValue("-1");
            setDisplayValue(NO_LIMIT_TEXT);
        }
    }

    final void openSelector()
    {
        Context localContext = this.context;
        // Nothing happens unless the context is an Activity, which the transition call casts to.
        // The three views stay disabled until update() runs, which blocks repeated taps.
        if ((localContext instanceof Activity)){
            inputText.setEnabled(false);
            arrowImage.setEnabled(false);
            fieldLayout.setEnabled(false);
            // Registration comes before startActivity so the selector's result event can reach
            // update().
            EventCenter.getInstance().addObserver(this);
            Intent localIntent = new Intent(localContext, CMCustViewApprovalStatusActivity.class);
            localIntent.putExtra("approvalStatus", approvalStatus);
            localIntent.putExtra("windowMode", windowMode);
            localIntent.putExtra("returnTo", this.returnTo);
            localContext.startActivity(localIntent);
            ((Activity)localContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

    @Override
    public String getDisplayText()
    {
        return inputText.getText().toString();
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
    	// Clears every flag so the next selector opens with nothing checked.
    	for (int i = 0; i < approvalStatus.length; i++) {
			approvalStatus[i] = 0;
		}
    	setValue("-1");
        setDisplayValue(NO_LIMIT_TEXT);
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
        // Any text other than NO_LIMIT_TEXT counts as a selection and swaps the arrow for the
        // delete icon.
        if ((paramString != null) && (paramString.length() > 0)) {
        	if (!NO_LIMIT_TEXT.equals(paramString)) {
        		hasValue = true;
        		arrowImage.setImageResource(R.drawable.edittext_delete);
			}else {
				hasValue = false;
				arrowImage.setImageResource(R.drawable.arrow_right);
			}
            inputText.setText(paramString);
            inputText.setTextColor(Color.parseColor("#1a1a1a"));
        }else {
        	// Empty or null input falls back to the default. The recursive call with NO_LIMIT_TEXT
        	// takes the first branch, so it stops there and sets the dark text colour.
        	hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
            inputText.setTextColor(Color.parseColor("#cccccc"));
            //反馈给后台的数据和显示值默认为不限
            setValue("-1");
            setDisplayValue(NO_LIMIT_TEXT);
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

    @Override
    public void setLabel(CharSequence paramCharSequence)
    {
        labelView.setText(paramCharSequence);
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
