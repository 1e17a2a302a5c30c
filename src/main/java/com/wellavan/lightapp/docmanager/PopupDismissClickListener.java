/*
 * Click listener that only closes the popup it was given; the long-press menu uses it for taps
 * other than the delete entry.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener{
final PopupWindow popupWindow;
final MyDownloadLongClickListener owner;
     PopupDismissClickListener(MyDownloadLongClickListener owner, PopupWindow popupWindow){
       this.owner = owner;
	   this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view){
        popupWindow.dismiss();
    }
}
