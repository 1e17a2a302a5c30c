/*
 * Opens the AlertDialog activity for an image when a photo page is long-pressed.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightapp.im.activity.ImPhotoListActivity;

class PhotoLongClickListener
        implements android.view.View.OnLongClickListener {

    final PhotoPagerAdapter adapter;
    final int position;

    PhotoLongClickListener(PhotoPagerAdapter photopageradapter, int i) {
        this.adapter = photopageradapter;
        this.position = i;
    }

    public boolean onLongClick(View view) {
        // Acts only inside ImPhotoListActivity, starting the dialog with request code 3 and
        // passing the page position, the image message type ordinal and the save-locally flag.
        if (this.adapter.context instanceof ImPhotoListActivity) {
            ((ImPhotoListActivity) this.adapter.context).startActivityForResult(new Intent(this.adapter.context, AlertDialog.class).putExtra("position", this.position).putExtra("type", EMMessage.Type.IMAGE.ordinal()).putExtra("issavelocal", true), 3);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
