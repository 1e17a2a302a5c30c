/*
 * Callback that reports a new position to the listener.
 */
package com.wellavan.lightapp.product.listener;

public interface OnPositionListener
{
    void onPositionChanged(int position);
}
