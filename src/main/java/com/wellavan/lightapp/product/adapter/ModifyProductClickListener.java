/*
 * Opens the adapter's product editing screen for a row, sending that product's sale and gift cart
 * entries. Existing entries come from the adapter. When an entry is absent, a fresh sale entry
 * with a computed price or a zero-price gift entry is built, with its unit taken from the
 * product's selected unit or its default unit. The entries and the adapter's order settings travel
 * as Intent extras, and the screen starts for a result with request code 1002. The adapter's
 * context must therefore be an Activity.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

// 修改产品信息
class ModifyProductClickListener implements View.OnClickListener {

    ModifyProductClickListener(DmsOrderAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no editing screen is configured or when the configured screen is
        // the full detail view.
        if (adapter.getDetailActivity() == null || adapter.getDetailActivity() == ProductDetailFullViewActivity.class) {
            return;
        }

        Product product = (Product) checkBox.getTag();
        CartItem pdCache = adapter.getCache(product.getId());
        if (pdCache == null) {
            pdCache = new CartItem();
            pdCache.setProductId(((Product) checkBox.getTag()).getId());
            // The price comes from the product through ProductPriceHelper before any unit is set
            // on the new entry.
            pdCache.setPrice(ProductPriceHelper.getItemPrice(pdCache, product, false));
            // With price changes locked, a unit already picked on the product is kept. Otherwise
            // the product's default unit from OfflineProductStore is used.
            if (adapter.modifyPriceLocked && product.getSelectedUnit() != null) {
                pdCache.setUnitName(product.getSelectedUnitName());
                pdCache.setUnitId(product.getSelectedUnitId());
            } else {
                OfflineProduct offpro = OfflineProductStore
                        .getInstance(adapter.getContext()).getDefaultUnit(pdCache.getProductId());
                pdCache.setUnitName(offpro.getUnitName());
                pdCache.setUnitId(offpro.getUnitId());
            }
        }
        CartItem pdCacheGift = adapter.findCache(product.getId(), true);
        if (pdCacheGift == null) {
            pdCacheGift = new CartItem();
            pdCacheGift.setProductId(((Product) checkBox.getTag()).getId());
            // A newly built gift entry starts at price 0 and carries the gift flag.
            pdCacheGift.setPrice(0d);
            pdCacheGift.setGift(true);
            OfflineProduct offpro = OfflineProductStore
                    .getInstance(adapter.getContext()).getDefaultUnit(pdCacheGift.getProductId());
            if (adapter.modifyPriceLocked && product.getSelectedUnit() != null) {
                // This compares runtime class simple names. An adapter whose class is named
                // DmsOrderAdapter gives the gift the default unit, and other adapter classes reuse
                // the product's selected unit.
                if ((adapter.getClass().getSimpleName()).equals(DmsOrderAdapter.class.getSimpleName())) {
                    pdCacheGift.setUnitName(offpro.getUnitName());
                    pdCacheGift.setUnitId(offpro.getUnitId());
                } else {
                    pdCacheGift.setUnitName(product.getSelectedUnitName());
                    pdCacheGift.setUnitId(product.getSelectedUnitId());
                }
            } else {
                pdCacheGift.setUnitName(offpro.getUnitName());
                pdCacheGift.setUnitId(offpro.getUnitId());
            }
        }
        Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
        intent.putExtra("priceName", adapter.getPriceLabel());// 价格标签名称
        intent.putExtra("pdCache", pdCache);
        intent.putExtra("pdCacheGift", pdCacheGift);
        intent.putExtra("modifyType", adapter.getCountMode());
        intent.putExtra("pdId", pdCache.getProductId());
        intent.putExtra("isRelInventory", adapter.isRelInventory());
        intent.putExtra("isShowHistory", adapter.isShowHistory());
        intent.putExtra("isProductCountCanZero", adapter.isProductCountCanZero());
        intent.putExtra("isCanModifyPrice", adapter.isCountZeroAllowed());
        intent.putExtra("isLimitPrice", adapter.isLimitPrice());// 是否支持限价
        intent.putExtra("isProductModifyPriceCanZero", adapter.isProductModifyPriceCanZero());
        intent.putExtra("titleName", adapter.getOrderLabel());// 订单标签名称
        // The selected list is cast to Serializable so it can go into the Intent.
        intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());// 已选中列表
        intent.putExtra("isJT", adapter.jt);
        intent.putExtra("cmId", adapter.cmId);
        // This listener always sends false for "isModify".
        intent.putExtra("isModify", false);
        intent.putExtra("isShowPrice", adapter.isPriceShown());
        ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
    }

    private final CheckBox checkBox;

    final DmsOrderAdapter adapter;
}
