/*
 * Click handler that switches XiaoShouDanItemModifyActivity to its exchange tab through
 * showExchangeTab, whichever view was tapped.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class ReloadClickListener
        implements android.view.View.OnClickListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ReloadClickListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.showExchangeTab();
    }
}
