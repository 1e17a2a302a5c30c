/*
 * Forwards a press on the confirm dialog's first button to the detail activity's approval submit,
 * passing the text stored in the view's tag.
 */
package com.wellavan.lightapp.returngoods;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DialogButtonClickListener implements ConfirmDialog.ConfirmDialogListener{
   final CustomerReturnGoodsDetailActy activity ;
    DialogButtonClickListener(CustomerReturnGoodsDetailActy activity1) {
        activity = activity1 ;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag(R.id.tag_key_myalertdialog);
        switch (v.getId())
        {
        case R.id.button1:
            // A missing tag becomes the empty string; presses on any other button id do nothing.
            activity.submitApproval(tag == null ? "" : tag.toString());
            break;
        default:
            break;
        }
    }
}
