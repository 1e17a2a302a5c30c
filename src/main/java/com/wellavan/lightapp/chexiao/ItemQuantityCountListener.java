/*
 * Listens to each sale line's count view. A count edit updates the tagged CartItem and the sale
 * total. A price edit also sends a per-base-unit price, with the unit name, to the main line.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

class ItemQuantityCountListener
        implements CheXiaoCountView.CheXiaoCountListener
{
    final XiaoShouDanItemModifyActivity activity;

    ItemQuantityCountListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
    {
        activity = xiaoshoudanitemmodifyactivity;
    }

    @Override
    public void onCountChanged(String count, CheXiaoCountView countView)
    {
        CartItem cartItem = (CartItem)countView.getTag();
        // Thousands separators are removed first, so "1,200" is stored as 1200.
        count = count.replaceAll(",", "");
        cartItem.setCount(StringUtils.parseDecimal(count));
        activity.updateSaleTotal();
    }

    @Override
    public void onPriceChanged(String price, CheXiaoCountView countView)
    {
        CartItem cartItem = (CartItem)countView.getTag();
        OfflineProduct pdUnit = countView.getPdUnit();
        price = price.replaceAll(",", "");
        cartItem.setPrice(StringUtils.parseDecimal(price));
        double minPrice = StringUtils.parseDouble(cartItem.getPrice(), 0);
        double unitRatio = StringUtils.parseDouble(pdUnit.getUnitRatio(), 1);
        // The stored price is read back and divided by the unit ratio; for example, 60 on a unit
        // with ratio 12 applies 5.0 together with that unit's name.
        activity.applyPriceToMain(minPrice / unitRatio, pdUnit.getUnitName());
        activity.updateSaleTotal();
    }
}
