/*
 * Mirrors ItemQuantityCountListener for return lines. Count and price edits update the tagged
 * CartItem and refresh the return total. A price edit also passes a per-base-unit price, with the
 * unit name, to applyPriceToReturn.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

/**
 * 退货商品数量、价格变化监听
 * */
class ItemTotalCountListener implements CheXiaoCountView.CheXiaoCountListener
{
    final XiaoShouDanItemModifyActivity activity;

    ItemTotalCountListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
    {
        activity = xiaoshoudanitemmodifyactivity;
    }

    @Override
    public void onCountChanged(String count, CheXiaoCountView countView)
    {
        CartItem cartItem = (CartItem)countView.getTag();
        // Commas are stripped, so "2,500" is stored as 2500.
        count = count.replaceAll(",", "");
        cartItem.setCount(StringUtils.parseDecimal(count));
        activity.updateReturnTotal();
    }

    @Override
    public void onPriceChanged(String price, CheXiaoCountView countView)
    {
        CartItem cartItem = (CartItem)countView.getTag();
        OfflineProduct unit = countView.getPdUnit();
        price = price.replaceAll(",", "");
        cartItem.setPrice(StringUtils.parseDecimal(price));
        double returnPrice = StringUtils.parseDouble(cartItem.getPrice(), 0);
        double unitRatio = StringUtils.parseDouble(unit.getUnitRatio(), 1);
        // Example: a return price of 36 on a unit with ratio 6 is applied as 6.0 per base unit.
        activity.applyPriceToReturn(returnPrice / unitRatio, unit.getUnitName());
        activity.updateReturnTotal();
    }
}
