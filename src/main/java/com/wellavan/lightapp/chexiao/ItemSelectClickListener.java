/*
 * Opens the sale type selector when its options are already loaded, and otherwise calls
 * requestData.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.BaseSelectViewNew;

class ItemSelectClickListener
        implements BaseSelectViewNew.OnClickListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemSelectClickListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick()
    {
        // An empty saleTypes is the only trigger for a request, so once it is filled, clicks go
        // straight to the selector.
        if (activity.saleTypes.size() == 0)
        {
            activity.requestData();
        }
        else
        {
            activity.typeSelector.openSelectActivity();
        }
    }
}
