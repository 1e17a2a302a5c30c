/*
 * Uses the same price-spreading logic as ItemAmountCountListener, but for one group of lines. The
 * group key is the Integer stored under tag_key_dhh. That key is used both to check layoutHasCount
 * and to look up the group's layout in layoutMap, so only that group's lines are summed and
 * repriced.
 */
package com.wellavan.lightapp.chexiao;

import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class ItemPriceCountListener
        implements CheXiaoCountView.CheXiaoCountListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemPriceCountListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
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
        //该组无数量，价格直接赋回
        if (!activity.layoutHasCount((Integer)referView.getTag(R.id.tag_key_dhh)))
        {
            referView.setPrice(price.substring(0, Math.max(0, price.length() - 1)), false);
        }
        //有数量
        else
        {
            
            // layoutMap must hold a LinearLayout for every key that layoutHasCount accepts, or the
            // loop below fails on a null layout.
            LinearLayout dhhLayout = (LinearLayout)activity.layoutMap.get(referView.getTag(R.id.tag_key_dhh));
            
            //计算标准单位总数量
            double total = 0;
            // As in ItemAmountCountListener, the layout's last child is skipped; for example,
            // counts 4 and 1 with ratios 1 and 12 give a total of 16.
            for (int i = 0; i < dhhLayout.getChildCount() - 1; i++)
            {
                CheXiaoCountView countView = (CheXiaoCountView)dhhLayout.getChildAt(i);
                
                double count = StringUtils.parseDouble(((CartItem)countView.getTag()).getCount(), 0);
                double unitRatio = StringUtils.parseDouble(countView.getPdUnit().getUnitRatio(), 1);
                total += count * unitRatio;
            }
            //总数量为零
            if (total == 0)
            {
                referView.setPrice(price.substring(0, Math.max(0, price.length() - 1)), false);
            }
            else
            {
                // With a total of 16 and an entered price of 48, 3.0 per base unit is applied to
                // this same group only.
                activity.applyPriceToLayout(StringUtils.parseDouble(referView.getPrice(), 0) / total,
                        "",
                        (Integer)referView.getTag(R.id.tag_key_dhh));
            }
        }
    }
}
