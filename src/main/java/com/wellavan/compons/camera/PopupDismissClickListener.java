/*
 * Closes the given popup window on any click. It serves as the menu's general click listener,
 * while item clicks go to the save listener.
 */
package com.wellavan.compons.camera;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
    final PhotoLongClickListener listener;
    final PopupWindow window;

    PopupDismissClickListener(PhotoLongClickListener callback, PopupWindow window1){
        super();
        listener = callback;
        window = window1;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
