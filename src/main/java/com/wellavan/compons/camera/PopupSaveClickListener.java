/*
 * Handles a popup menu item click. For the title item it saves the stored photo view's bitmap to
 * the gallery, and every click then closes the popup.
 */
package com.wellavan.compons.camera;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

class PopupSaveClickListener implements View.OnClickListener {
    final PhotoLongClickListener listener;
    final PopupWindow window;

    PopupSaveClickListener(PhotoLongClickListener callback, PopupWindow window1){
        super();
        this.listener = callback;
        this.window = window1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitle:
                // Nothing is saved when no photo view was stored by the long-click listener.
                if (listener.owner.activity.photoView != null) {
                    listener.owner.activity.photoView.setDrawingCacheEnabled(true);
                    // The view's drawable must be a BitmapDrawable or this cast throws. The
                    // drawing cache flag is switched on before the save and off after it.
                    Bitmap drawingCache = ((BitmapDrawable) listener.owner.activity.photoView.getDrawable()).getBitmap();
                    listener.owner.activity.saveBitmapToGallery(listener.owner.activity, drawingCache);
                    listener.owner.activity.photoView.setDrawingCacheEnabled(false);
                }
                break;
            default:
                break;
        }
        // Runs for every item, including ones with no action, so any choice closes the menu.
        window.dismiss();
    }
}
