/*
 * Toggles the vertical position select view. With no value yet, a click opens the selector; once a
 * value exists, the same click clears it.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class PositionToggleClickListener implements View.OnClickListener {
    PositionToggleClickListener(PositionSelectView_vertical selectView) {
        super();
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        if (!selectView.hasValue) {
            selectView.openSelector();
        } else {
            selectView.clearValue();
        }

    }

    final PositionSelectView_vertical selectView;
}
