/*
 * Second step of the chain started by DetailVoidConfirmCallback: input copies the activity's bill
 * into the cache, submit shows the message as a toast, and clear does nothing.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.product.listener.OnTextListener;

class DetailVoidResultCallback
        implements OnTextListener
{
    final DetailVoidConfirmCallback voidCallback;
    
    DetailVoidResultCallback(DetailVoidConfirmCallback confirmCallback)
    {
        voidCallback = confirmCallback;
    }
    
    @Override
    public void onClear()
    {
    }
    
    @Override
    public void onInput(String msg)
    {
        voidCallback.activity.copyBillToCache();
    }
    
    @Override
    public void onSubmit(String msg)
    {
        voidCallback.activity.showToast(msg);
    }
}
