/*
 * Opens the owner adapter's configured detail screen for a tapped product row and hands it the
 * product's sale and gift cart items. Each item comes from the adapter's cache when present;
 * otherwise a new item with a price and a unit is built here and not cached, so both extras are
 * always set. The product is read from the row checkbox's tag, and the screen is started for a
 * result from the adapter's context, which must be an Activity.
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

class CartProductItemClickListener implements View.OnClickListener {
    final CheckBox checkBox;

    final CartProductAdapter owner;

    CartProductItemClickListener(CartProductAdapter adapter, CheckBox box) {
        owner = adapter;
        checkBox = box;
    }

    @Override
    public void onClick(android.view.View view) {
        // ProductDetailFullViewActivity is excluded here; DetailClickListener opens that screen
        // with only a pdId extra.
        if ((owner.getDetailActivity() != null) && (owner.getDetailActivity() != ProductDetailFullViewActivity.class)) {
            Product product = ((Product) checkBox.getTag());
            CartItem saleItem = owner.getCache(product.getId());
            if (saleItem == null) {
                saleItem = new CartItem();
                saleItem.setProductId(((Product) checkBox.getTag()).getId());
                // The price comes from ProductPriceHelper.getItemPrice using the adapter's
                // price-editing and show-detail flags, before the new item has a unit, since the
                // unit is set just below.
                saleItem.setPrice(Double.valueOf(ProductPriceHelper.getItemPrice(saleItem, product, !owner.canModifyPrice, owner.showDetail, owner.canModifyPrice)));
                // With price editing allowed and unit info on the product, the product's current
                // unit is used; otherwise the store's default unit for the product id.
                if ((owner.canModifyPrice) && (product.getUnitInfo() != null)) {
                    saleItem.setUnitName(product.getUnitName());
                    saleItem.setUnitId(product.getUnitId());
                } else {
                    OfflineProduct unit = OfflineProductStore.getInstance(owner.getContext()).getDefaultUnit(saleItem.getProductId());
                    saleItem.setUnitName(unit.getUnitName());
                    saleItem.setUnitId(unit.getUnitId());
                }
            }
            CartItem giftItem = owner.findCache(product.getId(), true);
            if (giftItem == null) {
                giftItem = new CartItem();
                giftItem.setProductId(((Product) checkBox.getTag()).getId());
                // A new gift item is free: price 0 with the gift flag set.
                giftItem.setPrice(Double.valueOf(0));
                giftItem.setGift(Boolean.valueOf(true));
                OfflineProduct defaultUnit = OfflineProductStore.getInstance(owner.getContext()).getDefaultUnit(giftItem.getProductId());
                if ((owner.canModifyPrice) && (product.getUnitInfo() != null)) {
                    // Comparing simple class names means only a plain CartProductAdapter gets the
                    // default unit for the gift; a subclass gets the product's current unit.
                    if (owner.getClass().getSimpleName().equals(CartProductAdapter.class.getSimpleName())) {
                        giftItem.setUnitName(defaultUnit.getUnitName());
                        giftItem.setUnitId(defaultUnit.getUnitId());
                    } else {
                        giftItem.setUnitName(product.getUnitName());
                        giftItem.setUnitId(product.getUnitId());
                    }
                } else {
                    giftItem.setUnitName(defaultUnit.getUnitName());
                    giftItem.setUnitId(defaultUnit.getUnitId());
                }
            }
            // Besides both items, the extras carry the adapter's labels, type key and current
            // selection, plus false for the inventory, stock, history, zero or negative count,
            // zero price and modify flags.
            Intent intent = new Intent(owner.getContext(), owner.getDetailActivity());
            intent.putExtra("isHideCuXiaoZu", !owner.isPriceLocked());
            intent.putExtra("priceName", owner.getPriceLabel());
            intent.putExtra("pdCache", saleItem);
            intent.putExtra("pdCacheGift", giftItem);
            intent.putExtra("modifyType", owner.getTypeKey());
            intent.putExtra("pdId", saleItem.getProductId());
            intent.putExtra("isRelInventory", false);
            intent.putExtra("isShowEnableStock", false);
            intent.putExtra("isShowHistory", false);
            intent.putExtra("isProductCountCanZero", false);
            intent.putExtra("isProductCountCanLessThanZero", false);
            // "isCanModifyPrice" is filled from canModifyPrice.
            intent.putExtra("isCanModifyPrice", owner.canModifyPrice);
            intent.putExtra("isProductModifyPriceCanZero", false);
            intent.putExtra("titleName", owner.getOrderLabel());
            // The cast lets the selection go in as one extra; it throws at runtime if the returned
            // list is not Serializable.
            intent.putExtra("selectedList", ((Serializable) owner.getSelectedItems()));
            intent.putExtra("isJT", owner.modifyPriceCanZero);
            intent.putExtra("cmId", owner.searchKeyword);
            intent.putExtra("isModify", false);
            ((Activity) owner.getContext()).startActivityForResult(intent, 1002);
        }
    }
}
