/*
 * Watches a selection view and reacts only when the first selected option's text equals the
 * termination-of-cooperation string. It then builds a confirm dialog with a tip title and message,
 * stores it in CustomerLoader.terminationDialog, and shows it, so that
 * TerminationDialogClickListener can later dismiss it.
 */
package com.wellavan.lightapp.kehu.customer;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

final class TerminationSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {

    final Context context;

    TerminationSelectListener(Context context) {
        this.context = context;
    }

    @Override
    public void onChanged(List<SelectableOption> selectItems) {
        // A null or empty selection opens nothing. Only the first item is compared, through its
        // toString, so a termination option in any other position is not detected.
        if (selectItems != null && selectItems.size() > 0) {

            if (context.getString(R.string.termination_cooperation).equals(
                    selectItems.get(0).toString())) {
                CustomerLoader.terminationDialog = new ConfirmDialog(context,
                        context.getString(R.string.res_msg_tip),
                        ConfirmDialog.TYPE_CONFIRM, new TerminationDialogClickListener(this));
                CustomerLoader.terminationDialog.setMessage(context
                        .getString(R.string.select_cm_tips));
                CustomerLoader.terminationDialog.show();
            }
        }
    }
}
