/*
 * Opens a detail screen for the tapped row so it can be edited: the promotion detail screen for
 * promotion rows, the adapter's detail screen otherwise. The bound item comes from the delete
 * icon's tag. The adapter's hooks are copied into extras so the screen applies the same rules as
 * checkCart. The adapter's context must be an Activity because the screen is started for a result.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.CuXiaoZuDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ModifyClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final CartAdapter.ViewHolder holder;
    
    ModifyClickListener(CartAdapter adapter, CartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        CartItem cartItem = (CartItem) holder.deleteIcon.getTag();
        
        Class<? extends Activity> otherCls = null;
        if (cartItem.isPromotion() != null && cartItem.isPromotion() == true) {
            otherCls = CuXiaoZuDetailActivity.class;
        } else {
            otherCls = adapter.getDetailActivity();
        }
        
        Intent intent = new Intent(adapter.context, otherCls);
        // The item is also sent as a one-element list under selectedList.
        List<CartItem> list = new ArrayList<CartItem>();
        list.add(cartItem);
        // Gift rows use their own key and always modify type "2"; other rows use the adapter's
        // type.
        if (cartItem.isGift() != null && cartItem.isGift() == true) {
            intent.putExtra("pdCacheGift", cartItem);
            intent.putExtra("modifyType", "2");
        } else {
            intent.putExtra("pdCache", cartItem);
            intent.putExtra("modifyType", adapter.getModifyType());
        }
        
        intent.putExtra("priceName", adapter.getPriceLabel());
        intent.putExtra("pdId", cartItem.getPdId());
        intent.putExtra("isShowHistory", adapter.isShowHistory());
        intent.putExtra("isRelInventory", adapter.isRelInventory());
        intent.putExtra("isShowEnableStock", adapter.isShowEnableStock());
        intent.putExtra("isProductCountCanZero", adapter.isProductCountCanZero());
        intent.putExtra("isProductCountCanLessThanZero", adapter.isProductCountCanLessThanZero());
        intent.putExtra("isProductModifyPriceCanZero", adapter.isProductModifyPriceCanZero());
        intent.putExtra("isCanModifyPrice", adapter.isCanModifyPrice());
        intent.putExtra("isJT", adapter.isJt);
        
        // Sent only when a cached document exists for cmId; its code is the customer id.
        CacheItem customer = JxcCacheManager.getInstance(adapter.context).loadCmCache(adapter.cmId);
        if (customer != null) {
            intent.putExtra("cmId", customer.getCode());
        }
               
        intent.putExtra("isModify", true);
        intent.putExtra("selectedList", (Serializable) list);
        ((Activity) adapter.context).startActivityForResult(intent,
                1002);
    }            
}
