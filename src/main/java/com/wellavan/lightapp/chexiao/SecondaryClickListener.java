/*
 * Click handler that switches XiaoShouDanItemModifyActivity to its return tab through
 * showReturnTab, whichever view was tapped.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class SecondaryClickListener
        implements android.view.View.OnClickListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    SecondaryClickListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.showReturnTab();
    }
}
