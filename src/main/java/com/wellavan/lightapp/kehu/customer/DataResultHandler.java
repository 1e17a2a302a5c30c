/*
 * Turns an ADDRESSES_DONE message carrying a ReceiveAddressResponse into one SelectCallback call
 * on the thread that owns this handler; other message codes are ignored.
 */
package com.wellavan.lightapp.kehu.customer;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.response.ReceiveAddressResponse;

final class DataResultHandler extends Handler
{
    final CustomerLoader.SelectCallback callback;
    
    DataResultHandler(CustomerLoader.SelectCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            case CustomerLoader.ADDRESSES_DONE:
                
                ReceiveAddressResponse resp = (ReceiveAddressResponse) msg.obj;
                
                // Only the code "1" counts as success and passes status 1 with the address list
                // and the default address. Any other code, including a null one, gives status 2
                // with both values null.
                if("1".equals(resp.code))
                {
                    if (callback != null)
                    {
                        callback.onSelected(1,
                                resp.receiveAddresses, resp.defaultAddress);
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onSelected(2,null,null);
                    }
                }
                
                break;
            default:
                break;
        }
    }
}
