/*
 * Shows the activity's animated popup when the view is clicked, passing the top bar, an x offset
 * of 0 and a y offset of half a dp converted to pixels.
 */
package org.apache.cordova;

import android.view.View;

import com.welmerex.gaea.client.core.DisplayUtils;

class TopbarPopupClickListener implements View.OnClickListener {
    final UiHandler handler;

    TopbarPopupClickListener(UiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        int offsetX = 0;
        this.handler.activity.mAnimPopupWindowL.show(this.handler.activity.topbar, offsetX, DisplayUtils.dpToPx(this.handler.activity.mContext, 0.5f));
    }
}
