/*
 * Runs after the hide-animation delay: sets the content view to View.GONE and then closes the
 * popup through dismissDirectly.
 */
package com.wellavan.lightapp.kaoqin;

class MeActyPopupDismisser implements Runnable {
    final MeActyPopup popup;

    MeActyPopupDismisser(final MeActyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        this.popup.meActy.popupContentView.setVisibility(8);
        this.popup.dismissDirectly();
    }
}
