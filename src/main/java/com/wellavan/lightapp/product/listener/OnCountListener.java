/*
 * Callback telling the listener that a count changed, with the new count.
 */
package com.wellavan.lightapp.product.listener;

public interface OnCountListener
{
    void onCountChanged(int count);
}
