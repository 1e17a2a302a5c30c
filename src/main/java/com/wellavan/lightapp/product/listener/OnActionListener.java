/*
 * Callbacks for an action's start, result, cancellation and end.
 */
package com.wellavan.lightapp.product.listener;

public interface OnActionListener
{
    void onStart();
    
    void onResult(Object result);
    
    void onCancel();
    
    void onFinish();
}
