/*
 * Runs after the hide-animation delay: sets the content view to View.GONE and then closes the
 * popup through dismissDirectly.
 */
package com.wellavan.lightapp.kaoqin;

class CheckActyPopupDismisser implements Runnable {
    final CheckActyPopup popup;

    CheckActyPopupDismisser(final CheckActyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.checkActy.popupContentView.setVisibility(8);
        this.popup.dismissDirectly();
    }
}
