/*
 * Stores a count typed in a DingHuoHuiCountView on the CartItem kept under the view's tag_key_dhh
 * tag. Unlike the sale and return listeners, it neither strips commas nor refreshes a total.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.view.DingHuoHuiCountView;

class ItemDhhCountListener
        implements DingHuoHuiCountView.DingHuoHuiCountListener
{
    final XiaoShouDanItemModifyActivity activity;
    
    ItemDhhCountListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity)
    {
        activity = xiaoshoudanitemmodifyactivity;
    }
    
    @Override
    public void onCountChanged(String count, DingHuoHuiCountView countView)
    {
        CartItem dhhItem = (CartItem)countView.getTag(R.id.tag_key_dhh);
        dhhItem.setCount(StringUtils.parseDecimal(count));
    }
}
