/*
 * Sends any click on its view to CrcDetailFragment.openDirectorySelect and keeps no state of its
 * own.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final CrcDetailFragment fragment;
    ResetClickListener(CrcDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDirectorySelect();
    }
}
