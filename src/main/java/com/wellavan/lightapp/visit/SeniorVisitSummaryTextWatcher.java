/*
 * Saves the summary draft on every text edit: the new text goes under saveKey and the image
 * preview's viewId under viewIdKey, so both are written together.
 */
package com.wellavan.lightapp.visit;

import android.text.Editable;

import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;

class SeniorVisitSummaryTextWatcher implements MultilineTextView_Vertical.OnTextChangedListener
{
    
    final SeniorVisitSummaryActivity activity;
    
    SeniorVisitSummaryTextWatcher(SeniorVisitSummaryActivity acty)
    {
        this.activity=acty;
    }
    
    @Override
    public void onTextChanged(Editable s)
    {
        activity.saveDraft(activity.saveKey,s.toString());
        activity.saveDraft(activity.viewIdKey,"" + activity.imagePreview.viewId);
    }
}
