/*
 * Animated close for a CountInputPopup. When its window is showing and animOut and view are set,
 * it plays animOut and posts DialogDismissRunnable after the animation's duration.
 */
package com.wellavan.lightapp.product;

import android.os.Handler;

class PopupHideRunnable implements Runnable {
    final CountInputPopup popup;

    PopupHideRunnable(CountInputPopup countInputPopup) {
        popup = countInputPopup;
    }

    @Override
    public void run() {
        if (popup.popup != null && popup.popup.isShowing() && popup.animOut != null && popup.view != null) {
            popup.view.clearAnimation();
            popup.view.startAnimation(popup.animOut);
            new Handler().postDelayed(new DialogDismissRunnable(this), popup.animOut.getDuration());
        }
    }
}
