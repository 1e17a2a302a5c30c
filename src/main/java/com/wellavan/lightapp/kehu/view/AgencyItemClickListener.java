/*
 * Forwards a click to the item's deleteListener, when one is set, passing the whole item view
 * rather than the clicked child.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 经销商条目的点击监听
 */
class AgencyItemClickListener implements View.OnClickListener {

    final AgencyItemView_vertical view;

    AgencyItemClickListener(AgencyItemView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.deleteListener != null) {
            view.deleteListener.onClick(view);
        }
    }
}
