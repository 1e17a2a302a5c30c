/*
 * Hides the soft keyboard attached to the reason input, then closes the reason popup if it is
 * open.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
    final  CustomerReturnGoodsDetailActy activity ;

    HideKeyboardClickListener(CustomerReturnGoodsDetailActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(View v) {
        // Failures while hiding the keyboard are only printed, so the popup is still dismissed
        // below.
        try
        {
            InputMethodManager imm = (InputMethodManager) v
                    .getContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.reasonEdit.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The null and visibility checks let this run when the popup was never created or is
        // already closed.
        if (activity.reasonPopup != null
                && activity.reasonPopup.isShowing())
        {
            activity.reasonPopup.dismiss();
        }
    }
}
