/*
 * When the popup closes, turns the activity's arrow back with rotateArrow(false), but only while
 * arrowUp says it is raised.
 */
package com.wellavan.lightapp.kehu;

import android.widget.PopupWindow;

class CMSearchingMainDismissListener implements PopupWindow.OnDismissListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainDismissListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

        if (activity.arrowUp) {
            activity.rotateArrow(false);
        }

    }

}
