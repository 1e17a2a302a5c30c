/*
 * Confirm button for CountInputPopup. It saves the typed value to the selected item, reports it to
 * the popup's listener, and clears the input.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.wellavan.base.db.jxccache.JxcCacheManager;

class ProductInputConfirmListener implements View.OnClickListener {
    final CountInputPopup dialog;

    ProductInputConfirmListener(CountInputPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing is saved or reported without a listener, but the input is still cleared below.
        if (this.dialog.listener != null) {
            if (this.dialog.selected != null) {
                // The typed text is stored on the selected item and written to the cache before
                // the listener is told, so the listener sees the saved value.
                this.dialog.selected.setInputValue(this.dialog.input.getText().toString());
                JxcCacheManager.getInstance(this.dialog.context).updatePdCache(this.dialog.selected);
            }

            // The listener is also called when no item is selected, and then receives null along
            // with the raw text.
            this.dialog.listener.onConfirm(this.dialog.selected, this.dialog.input.getText().toString());
        }

        this.dialog.clearInput();
    }
}
