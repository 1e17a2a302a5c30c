/*
 * Answers the confirm dialog of a BaseSelectMultView_vertical. Button1 runs attachAndReload first,
 * then tells the select listener onOpen. Button2 only tells it onClose. When the listener is null,
 * button1 still reloads and button2 does nothing; other ids are ignored.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

class SelectMultVerticalDialogListener implements com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener
{
    final BaseSelectMultView_vertical view;
    
    SelectMultVerticalDialogListener(BaseSelectMultView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                this.view.attachAndReload();
                if (this.view.selectListener != null) {
                    this.view.selectListener.onOpen();
                }
                break;
            case R.id.button2:
                if (this.view.selectListener != null) {
                    this.view.selectListener.onClose();
                }
                break;
        }
    }
}
