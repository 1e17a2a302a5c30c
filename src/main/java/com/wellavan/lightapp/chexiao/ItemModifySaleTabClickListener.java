/*
 * Click handler that makes XiaoShouDanItemModifyActivity show its sale tab through showSaleTab,
 * whichever view was tapped.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class ItemModifySaleTabClickListener
        implements android.view.View.OnClickListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemModifySaleTabClickListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.showSaleTab();
    }
}
