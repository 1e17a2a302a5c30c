/*
 * On a long press of a fully loaded photo, opens a full-screen popup menu centred over the pager.
 * The menu has a save item and a cancel item; item clicks go to the save listener, and general
 * clicks go to the dismiss listener.
 */
package com.wellavan.compons.camera;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.wellavan.lightapp.im.widget.ConversationMenu;

import uk.co.senab.photoview.PhotoView;

class PhotoLongClickListener implements View.OnLongClickListener{
    final CameraPreviewActivity.PhotoPagerAdapter owner;

    PhotoLongClickListener(CameraPreviewActivity.PhotoPagerAdapter adapter){
        super();
        this.owner = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        Object tagObj = v.getTag();
        // Only views tagged "success" by the image load callbacks get the menu, so a photo that
        // failed or is still loading shows nothing.
        if (tagObj != null && "success".equals((String) tagObj)) {
            if (v instanceof PhotoView) {
                // Stores the pressed view on the activity; the save listener reads the bitmap from
                // this field.
                owner.activity.photoView = (PhotoView) v;
                ConversationMenu menu = new ConversationMenu(owner.activity);
                PopupWindow popupWindow = new PopupWindow(menu.getView(), LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // A background drawable, together with the focusable and outside-touchable flags,
                // lets a touch outside the menu close the popup on older platform versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                menu.setOnItemClickListener(new PopupSaveClickListener(this, popupWindow));
                menu.setClickListener(new PopupDismissClickListener(this, popupWindow));
                menu.setItemText("保存图片", 65539);
                menu.setItemText("取消", 65537);
                menu.applyCompactBottomStyle();
                popupWindow.showAtLocation(owner.activity.viewPager, Gravity.CENTER, 0, 0);
                // Returns false in every case, so the long press is never reported as consumed.
                return false;
            }
        }
        return false;
    }
}
