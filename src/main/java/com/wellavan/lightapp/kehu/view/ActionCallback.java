package com.wellavan.lightapp.kehu.view;

// Callback interface without arguments
public interface ActionCallback {
    /**
     * Called with no arguments, for example when input ends or when there are no items to select.
     */
    void onAction();
}
