/*
 * Count callbacks for a multi-unit row. Changes are written back to the row's CartItem and saved
 * with JxcCacheManager.insertPdCache, so the cache follows each edit.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.view.CountView;

class CountChangeListener implements CountView.CountListener {

    final JqCartAdapter adapter;
    final JqCartAdapter.ViewHolder holder;

    CountChangeListener(JqCartAdapter jqcartadapter, JqCartAdapter.ViewHolder viewholder) {
        adapter = jqcartadapter;
        holder = viewholder;
    }

    @Override
    public void onUnitChanged(CountView countview, OfflineProduct offlineproduct) {
        // Unlike onCountChanged, this reads the tag without a null check.
        CartItem cartitem = (CartItem) holder.deleteIcon.getTag();
        cartitem.setUnitId(offlineproduct.getUnitId());
        cartitem.setUnitName(offlineproduct.getUnitName());
        JxcCacheManager.getInstance(adapter.context).insertPdCache(cartitem);
    }

    @Override
    public void onCountChanged(CountView countview, String s) {
        CartItem cartitem = (CartItem) holder.deleteIcon.getTag();
        if (cartitem != null) {
            // sum each unit's count multiplied by its conversion ratio
            double d = 0.0D;
            // Only CountView children are counted, so labels or other views in jtLayout are
            // ignored. Example: a box with ratio 12 and count 2 plus a piece with ratio 1 and
            // count 5 gives 29.
            for (int i = 0; i < holder.jtLayout.getChildCount(); i++) {
                View view = holder.jtLayout.getChildAt(i);
                if (view instanceof CountView) {
                    d += ((CountView) view).getUnit().getUnitRatio()
                            * StringUtils.toDouble(((CountView) view).getCount(), 0.0D);
                }
            }

            // The total is already in base units, so the item is saved in the product's default
            // unit, whatever unit was last chosen.
            OfflineProduct offlineproduct = OfflineProductStore.getInstance(adapter.context).getDefaultUnit(
                    cartitem.getProductId());
            cartitem.setCount(StringUtils.formatNumber((new StringBuilder()).append("").append(d).toString()));
            cartitem.setUnitId(offlineproduct.getUnitId());
            cartitem.setUnitName(offlineproduct.getUnitName());
            JxcCacheManager.getInstance(adapter.context).insertPdCache(cartitem);
        }
    }
}
