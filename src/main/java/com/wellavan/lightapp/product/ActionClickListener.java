/*
 * Forwards every click on the view it is attached to, whichever view that is, to the held popup's
 * clearInput so the popup's input is cleared.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CountInputPopup action;

    ActionClickListener(CountInputPopup action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.clearInput();
    }
}
