/*
 * Popup window whose dismiss plays the owner's hide animation on its content root and then closes
 * after the animation's duration, through HidePopupRunnable calling dismissDirect. If the owner's
 * popupWindow is not showing, or the animation or root is null, dismiss does nothing.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

class FilterPopupWindow extends PopupWindow {
    final ClockInListHolder owner;
    FilterPopupWindow(ClockInListHolder owner, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.owner = owner;
    }
    
    final void dismissDirect() {
        super.dismiss();
    }
    
    @Override
    public void dismiss() {
        if (this.owner.popupWindow!=null && this.owner.popupWindow.isShowing()) {
            if (owner.hideAnimation!=null && this.owner.contentRoot!=null) {
                this.owner.contentRoot.clearAnimation();
                this.owner.contentRoot.startAnimation(this.owner.hideAnimation);
                new Handler().postDelayed(new HidePopupRunnable(this), this.owner.hideAnimation.getDuration());
            }
        }
        
    }

}
