package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class HolderNetErrorRetryListener
        implements NoNetView.NetErrorOptClickListener
{

    HolderNetErrorRetryListener(ClockInHandler param)
    {
        handler = param;
    }

    @Override
    public void netErrorOptClick()
    {
        // Shows the list again before refreshing so its refresh header can be seen.
        handler.fragment.noNetView.setVisibility(View.GONE);
        handler.fragment.listView.setVisibility(View.VISIBLE);
        handler.fragment.listView.startRefresh();
    }

    final ClockInHandler handler;
}
