/*
 * Cancel button for CountInputPopup. It only clears the popup's input and leaves any selected item
 * and listener untouched.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class EditCancelClickListener implements View.OnClickListener {
    final CountInputPopup dialog;

    EditCancelClickListener(CountInputPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.clearInput();
    }
}
