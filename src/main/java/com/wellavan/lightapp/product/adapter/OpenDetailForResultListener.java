/*
 * Opens the configured product detail screen for a result, passing the product's sale entry, its
 * gift entry and the adapter's settings. Each entry is taken from the adapter's cache when one
 * exists. Otherwise a new entry is built, priced and given a unit, but it is not added to the
 * cache.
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

class OpenDetailForResultListener implements View.OnClickListener {
    final DmsCpSelectAdapter host;
    final CheckBox checkBox;

    OpenDetailForResultListener(DmsCpSelectAdapter adapter, CheckBox box) {
        host = adapter;
        checkBox = box;
    }

    @Override
    public void onClick(View view) {
        // 商品详情点击事件
        if (host.getDetailActivity() != null && host.getDetailActivity() != ProductDetailFullViewActivity.class) {
            Product product = (Product) checkBox.getTag();
            CartItem item = host.getCache(product.getId());

            if (item == null) {
                item = new CartItem();
                item.setProductId(((Product) checkBox.getTag()).getId());
                // A new sale entry takes its price from getItemPrice, called with false as the
                // third argument.
                double price = ProductPriceHelper.getItemPrice(item, product, false);
                item.setPrice(price);
                //如果含有可修改单位，则带过去
                if (host.canModifyPrice && product.getAltUnit() != null) {
                    item.setUnitName(product.getAltUnitName());
                    item.setUnitId(product.getAltUnitId());
                } else {
                    // 默认单位
                    OfflineProduct u = OfflineProductStore.getInstance(host.getContext())
                            .getDefaultUnit(item.getProductId());
                    item.setUnitName(u.getUnitName());
                    item.setUnitId(u.getUnitCode());
                }

            }

            // The gift entry is looked up with findCache and true, separately from the getCache
            // result above.
            CartItem giftItem = host.findCache(product.getId(), true);

            if (giftItem == null) {

                // A new gift entry is flagged as a gift and priced at 0.
                giftItem = new CartItem();
                giftItem.setProductId(((Product) checkBox.getTag()).getId());
                giftItem.setPrice(0.0d);
                giftItem.setGift(true);
                OfflineProduct u = OfflineProductStore.getInstance(host.getContext())
                        .getDefaultUnit(giftItem.getProductId());
                if (host.canModifyPrice && product.getAltUnit() != null) {
                    giftItem.setUnitName(product.getAltUnitName());
                    giftItem.setUnitId(product.getAltUnitId());
                } else {
                    giftItem.setUnitName(u.getUnitName());
                    giftItem.setUnitId(u.getUnitCode());
                }
            }

            Intent intent = new Intent(host.getContext(),
                    host.getDetailActivity());

            // Extras are matched by key string, and several keys differ from the values they
            // carry. For example, isJT holds modifyPriceCanZero, cmId holds searchKeyword and
            // isProductModifyPriceCanZero holds isMultiSelect.
            intent.putExtra("priceName", host.getPriceTitle());
            intent.putExtra("pdCache", item);
            intent.putExtra("pdCacheGift", giftItem);
            intent.putExtra("modifyType", host.getCountMode());
            intent.putExtra("pdId", item.getProductId());
            intent.putExtra("isRelInventory", host.isOrderEnabled());
            intent.putExtra("isShowHistory", host.isHistoryShown());
            intent.putExtra("isProductCountCanZero", host.isSelectAllowed());
            intent.putExtra("isCanModifyPrice", host.canModifyPrice);
            intent.putExtra("isLimitPrice", host.isLimitPrice());
            intent.putExtra("isProductModifyPriceCanZero", host.isMultiSelect());
            intent.putExtra("titleName", host.getOrderTitle());
            // The whole selected list is passed, so the list from getSelectedItems must be
            // Serializable for the cast to succeed.
            intent.putExtra("selectedList",
                    (Serializable) host.getSelectedItems());
            intent.putExtra("isJT", host.modifyPriceCanZero);

            intent.putExtra("cmId", host.searchKeyword);

            intent.putExtra("isModify", false);
            // The host context is cast to Activity for startActivityForResult with request code
            // 1002, so the adapter must be built with an Activity context.
            intent.putExtra("isShowPrice", host.isCountShown());
            ((Activity) host.getContext())
                    .startActivityForResult(intent, 1002);
        }
    }
}
