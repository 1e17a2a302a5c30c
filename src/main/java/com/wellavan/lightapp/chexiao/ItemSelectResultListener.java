/*
 * After a sale type is chosen, reapplies that type's price. It shows the gift section only for the
 * selection "10" when CarSaleHelper allows adding gifts by hand.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew;

import java.util.List;

class ItemSelectResultListener
        implements BaseSelectViewNew.OnChangeListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemSelectResultListener(XiaoShouDanItemModifyActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onChanged(List<SelectableOption> selectedOptions)
    {
        // A null or empty selection changes nothing, leaving prices and gift visibility as they
        // were.
        if (selectedOptions != null && selectedOptions.size() > 0)
        {
            activity.applySaleTypePrice();
            if ("10".equals(activity.typeSelector.getSelectedIdsString()) && CarSaleHelper.isGiftAddByHandAllowed())
            {
                activity.giftLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.giftLayout.setVisibility(View.GONE);
                // Hiding the gift section also clears its counts, so gift quantities entered
                // earlier do not survive a switch to another type.
                activity.clearGiftCounts();
            }
        }
    }
}
