/*
 * Finishes an animated close once the hide animation has ended. The content is hidden, then
 * dismissImmediately closes the window without animating again.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class PopupDismissRunnable implements Runnable
{
    final SlidePopup.SlidePopupWindow popup;
    
    PopupDismissRunnable(SlidePopup.SlidePopupWindow aThis)
    {
        popup = aThis;
    }
    
    @Override
    public void run() {
        popup.outer.contentView.setVisibility(View.GONE);
        // 再消失popupWindow
        popup.self.dismissImmediately();
    }
}
