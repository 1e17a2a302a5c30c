/*
 * Opens the selector on the vertical position select view on any click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class PositionSelectClickListener implements View.OnClickListener {
    PositionSelectClickListener(PositionSelectView_vertical selectView) {
        super();
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        selectView.openSelector();
    }

    final PositionSelectView_vertical selectView;
}
