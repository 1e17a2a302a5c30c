/*
 * Runs after the show animation has had time to finish. Toggling the content off and on forces a
 * fresh layout, and any leftover animation is cleared.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class PopupRefreshRunnable implements Runnable
{
    final SlidePopup owner;
    
    PopupRefreshRunnable(SlidePopup aThis)
    {
        this.owner = aThis;
    }
    
    @Override
    public void run() {
        // 刷新内容布局
        owner.contentView.setVisibility(View.GONE);
        owner.contentView.setVisibility(View.VISIBLE);
        owner.contentView.clearAnimation();
    }
}
