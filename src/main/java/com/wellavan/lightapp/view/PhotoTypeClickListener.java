/*
 * Opens the photo type selector on the single-select view on any click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class PhotoTypeClickListener implements View.OnClickListener {
    PhotoTypeClickListener(PhotoTypeSelectSingleView selectView) {
        super();
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        selectView.openSelector();
    }

    final PhotoTypeSelectSingleView selectView;
}
