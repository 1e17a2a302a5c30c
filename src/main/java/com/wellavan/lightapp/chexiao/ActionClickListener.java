/*
 * Click handler that switches the owning XiaoShouDanItemModifyActivity to its order meeting tab
 * through showOrderMeetingTab, whichever view was tapped.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class ActionClickListener
        implements android.view.View.OnClickListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ActionClickListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.showOrderMeetingTab();
    }
}
