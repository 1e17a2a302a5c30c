/*
 * Opens the owner's address wheel on click, but only in China mode or when simple mode is off.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

// DistrictSelectClickListener
class DistrictSelectClickListener implements View.OnClickListener {
    final DistrictSelectView_vertical owner;

    DistrictSelectClickListener(DistrictSelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // In simple mode with a country other than China, the click does nothing.
        if (owner.isChina || !owner.simpleMode) {
            owner.wheelView.show();
        }
    }
}
