/*
 * Hides the soft keyboard each time the float scroll view reports a position, whatever the value.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.view.FloatScrollView;

class FloatScrollListener
        implements FloatScrollView.OnScrollListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    FloatScrollListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
    {
        activity = xiaoshoudanitemmodifyactivity;
    }
    
    @Override
    public void onScrollPosition(int position)
    {
        // mContext is cast to Activity, so this listener only works when the activity's context
        // field holds an Activity.
        StringUtils.hideKeyboard((Activity)activity.mContext);
    }
}
