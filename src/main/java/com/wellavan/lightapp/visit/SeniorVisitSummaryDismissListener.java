/*
 * Closes the summary screen's tip dialog when button3 is pressed; clicks on any other view id do
 * nothing.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 普通tip
 *
 */
class SeniorVisitSummaryDismissListener implements ConfirmDialog.ConfirmDialogListener{
    
    final SeniorVisitSummaryActivity activity;
    
    SeniorVisitSummaryDismissListener(SeniorVisitSummaryActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.button3:
                activity.tipDialog.dismiss();
                break;
        }
    }
    
}
