/*
 * Makes the tab strip single-choice, marking each TabView in tabContainer selected only if it is
 * the clicked view, then showing products for the ChexiaoCheckItem code in the clicked tab's tag.
 * Every child must be a TabView and the tag a ChexiaoCheckItem, or the casts throw.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.view.TabView;

class TiHuoHuiZongTabClickListener implements View.OnClickListener {

    private final TiHuoHuiZongActivity activity;

    TiHuoHuiZongTabClickListener(TiHuoHuiZongActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int index = 0; index < activity.tabContainer.getChildCount(); index++) {
            ((TabView) activity.tabContainer.getChildAt(index)).setTabSelected(activity.tabContainer
                    .getChildAt(index).equals(v));
        }

        activity.showStoreProducts(((ChexiaoCheckItem) v.getTag()).code);
    }

}
