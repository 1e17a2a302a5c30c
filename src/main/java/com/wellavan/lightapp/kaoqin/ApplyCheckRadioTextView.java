/*
 * A vertical radio field whose commitSelection shows or hides the activity's continue section.
 * Choosing the option whose text matches continue_str shows continueLayout and turns the bottom
 * line on; any other choice, or no choice, hides it and turns the line off.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.RadioTextView_vertical;

class ApplyCheckRadioTextView extends RadioTextView_vertical {
    final NewKaoQinApplyCheckActy activity;

    ApplyCheckRadioTextView(NewKaoQinApplyCheckActy activity, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = activity;
    }

    @Override
    public void commitSelection() {
        // The check reads the activity's continueRadioView rather than this instance and compares
        // it to the localized continue_str. A null continueLayout is skipped, but the bottom line
        // is still updated.
        if(!TextUtils.isEmpty(activity.continueRadioView.getSelectedText())&&
                activity.getString(R.string.continue_str).equals(activity.continueRadioView.getSelectedText())){
            if(activity.continueLayout!=null) {
                activity.continueLayout.setVisibility(View.VISIBLE);
            }
            activity.continueRadioView.setBottomLineStatus(true);
        }else{
            if(activity.continueLayout!=null) {
                activity.continueLayout.setVisibility(View.GONE);
            }
            activity.continueRadioView.setBottomLineStatus(false);
        }
    }

    /** The text of the chosen option, "" before a choice. */
    String getSelectedText() {
        return getFieldValue() == null ? "" : getFieldValue().toString();
    }
}
