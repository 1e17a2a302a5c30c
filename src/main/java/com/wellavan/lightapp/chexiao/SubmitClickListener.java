package com.wellavan.lightapp.chexiao;

import android.view.View;

/**
 * Switches the modify screen to the sale tab.
 */
class SubmitClickListener
        implements android.view.View.OnClickListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    SubmitClickListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.showSaleTab();
    }
}
