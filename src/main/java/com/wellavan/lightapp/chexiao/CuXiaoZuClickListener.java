/*
 * Opens CuXiaoZuDetailActivity for one promotion group. It reuses the cart line already cached for
 * that group when one exists, and otherwise starts from a fresh special line.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.CuXiaoZuDetailActivity;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;

class CuXiaoZuClickListener
        implements android.view.View.OnClickListener
{
    final ProductValidity zuItem;
    final XiaoShouDanItemModifyActivity activity;
    
    CuXiaoZuClickListener(XiaoShouDanItemModifyActivity xiaoshoudanitemmodifyactivity,
            ProductValidity producteffective)
    {
        activity = xiaoshoudanitemmodifyactivity;
        zuItem = producteffective;
    }
    
    @Override
    public void onClick(View view)
    {
        // The lookup keys on the group code, the cuxiaojia2 price name and the cache key from
        // XiaoShouDanTianXieActivity, so a line saved under another price name is not found here.
        CartItem zuOrder = activity.findItem(zuItem.getCode(),
                activity.getString(R.string.cuxiaojia2),
                XiaoShouDanTianXieActivity.xsCacheKey);
        // With no cached line, a special line for the promotion group is built.
        if (zuOrder == null)
        {
            zuOrder = new CartItem();
            zuOrder.setPromotionId(zuItem.getCode());
            zuOrder.setPromotionName(zuItem.getName());
            zuOrder.setSpecial(true);
            zuOrder.setUnitLabel(activity.getString(R.string.unit_zu));
            zuOrder.setUnit(activity.getString(R.string.unit_zu));
        }
        Intent intent = new Intent(activity.mContext, CuXiaoZuDetailActivity.class);
        intent.putExtra("updateStore", false);
        intent.putExtra("priceName", activity.getString(R.string.cuxiaojia2));
        intent.putExtra("pdCache", zuOrder);
        intent.putExtra("isBack", true);
        // selectedItems is passed through a runtime cast to Serializable, so the list the activity
        // holds must be serializable or this cast throws ClassCastException before the activity
        // starts.
        intent.putExtra("selectedList", (Serializable)activity.selectedItems);
        intent.putExtra("isModify", false);
        activity.startActivity(intent);
    }
}
