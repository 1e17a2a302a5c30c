/*
 * Handles a price typed for the whole sale amount. When the sale lines have counts, the amount is
 * divided into a per-base-unit price and passed to applyPriceToMain. Otherwise the typed price is
 * written back with its last character dropped.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class ItemAmountCountListener
        implements CheXiaoCountView.CheXiaoCountListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemAmountCountListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
    {
        activity = xiaoshoudanitemmodifyactivity;
    }
    
    @Override
    public void onCountChanged(String count, CheXiaoCountView countView)
    {
    }
    
    @Override
    public void onPriceChanged(String price, CheXiaoCountView referView)
    {
        if (!activity.hasSaleCount())
        {
            // substring with Math.max keeps an empty string empty instead of throwing, while "125"
            // is written back as "12".
            referView.setPrice(price.substring(0, Math.max(0, price.length() - 1)), false);
        }
        else
        {
            double total = 0;
            // The last child of saleContent is left out of the sum, and each counted line adds its
            // count times its unit ratio.
            for (int i = 0; i < activity.saleContent.getChildCount() - 1; i++)
            {
                CheXiaoCountView countView = (CheXiaoCountView)activity.saleContent.getChildAt(i);
                double count = StringUtils.parseDouble(((CartItem)countView.getTag()).getCount(), 0);
                double unitRatio = StringUtils.parseDouble(countView.getPdUnit().getUnitRatio(), 1);
                total += count * unitRatio;
            }

            if (total == 0)
            {
                referView.setPrice(price.substring(0, Math.max(0, price.length() - 1)), false);
            }
            else
            {
                // Example: counts 2 and 3 with ratios 1 and 6 give a total of 20, so a price of
                // 100 is applied as 5.0 per base unit with no unit name.
                activity.applyPriceToMain(StringUtils.parseDouble(referView.getPrice(), 0) / total, "");
            }
        }
    }
}
