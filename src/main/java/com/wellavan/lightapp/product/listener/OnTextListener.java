/*
 * Callbacks for text being typed, cleared and submitted.
 */
package com.wellavan.lightapp.product.listener;

public interface OnTextListener
{
    void onInput(String text);
    
    void onClear();
    
    void onSubmit(String text);
}
