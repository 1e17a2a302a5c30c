/*
 * Opens the adapter's detail activity for a product row together with its gift line, so both can
 * be handled on that screen. It takes the cached sale and gift CartItems for the product, or
 * builds fresh ones with a price and units. It sends both, plus the adapter's flags and current
 * selection, and starts the activity for request code 1002. Fresh items are only put into the
 * intent and are not added to the adapter's selection.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class ProductEditWithGiftListener implements View.OnClickListener {
    final OrderSelectProductAdapter adapter;
    final CheckBox checkBox;

    ProductEditWithGiftListener(OrderSelectProductAdapter selectproductadapter2, CheckBox checkbox) {
        adapter = selectproductadapter2;
        checkBox = checkbox;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens without a detail activity, or when that activity is the full product
        // view screen.
        if (adapter.getDetailActivity() != null && adapter.getDetailActivity() != ProductDetailFullViewActivity.class) {
            if (adapter.getClass().getSimpleName().equals(OrderSelectProductAdapter.class.getSimpleName())) {
                MobclickAgent.onEvent(adapter.getContext(), "order_select_pd_view");
            }
            Product product = (Product) checkBox.getTag();
            // A cached sale line is sent unchanged, so its price and unit are not recomputed.
            CartItem cartitem = adapter.getCache(product.getProductId());
            if (cartitem == null) {
                cartitem = new CartItem();
                cartitem.setProductId(((Product) checkBox.getTag()).getProductId());
                cartitem.setAmount(Double.valueOf(ProductPriceHelper.getItemPrice(cartitem, product,
                        adapter.jt || !adapter.canModifyPrice, adapter.showStock, adapter.canModifyPrice)));
                // Unlike the add-to-cart listener, jt is not checked here. The selected unit is
                // used whenever prices can be modified and the product has a unit list.
                if (adapter.canModifyPrice && product.getUnitList() != null) {
                    cartitem.setUnitName(product.getSelectUnitName());
                    cartitem.setUnitId(product.getSelectUnitId());
                } else {
                    // The default unit is dereferenced directly, so the store must return one for
                    // this product.
                    OfflineProduct offlineproduct = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartitem.getProductId());
                    cartitem.setUnitName(offlineproduct.getUnitName());
                    cartitem.setUnitId(offlineproduct.getUnitId());
                }
            }
            // The gift line is looked up on its own, so each of the two lines can come from the
            // cache or be new independently of the other.
            CartItem cartitem1 = adapter.findCache(product.getProductId(), true);
            if (cartitem1 == null) {
                cartitem1 = new CartItem();
                cartitem1.setProductId(((Product) checkBox.getTag()).getProductId());
                cartitem1.setAmount(Double.valueOf(0.0D));
                cartitem1.setGift(Boolean.valueOf(true));
                // The default unit is fetched before the branch, even when the selected unit ends
                // up being used.
                OfflineProduct offlineproduct = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartitem1.getProductId());
                if (adapter.canModifyPrice && product.getUnitList() != null) {
                    // The cart analytics event fires only when a new gift line is built in the
                    // selected-unit branch for the exact OrderSelectProductAdapter class. That
                    // branch gives the gift the default unit, and subclasses give it the product's
                    // selected unit.
                    if (adapter.getClass().getSimpleName().equals(OrderSelectProductAdapter.class.getSimpleName())) {
                        MobclickAgent.onEvent(adapter.getContext(), "order_select_pd_cart");
                        cartitem1.setUnitName(offlineproduct.getUnitName());
                        cartitem1.setUnitId(offlineproduct.getUnitId());
                    } else {
                        cartitem1.setUnitName(product.getSelectUnitName());
                        cartitem1.setUnitId(product.getSelectUnitId());
                    }
                } else {
                    cartitem1.setUnitName(offlineproduct.getUnitName());
                    cartitem1.setUnitId(offlineproduct.getUnitId());
                }
            }
            // The launch casts the context to Activity and uses request code 1002, the same code
            // as the promotion-group listener, so results from both screens arrive under one code.
            Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
            if (adapter.promoMode) {
                intent.putExtra("isHideCuXiaoZu", adapter.promoMode);
            }
            intent.putExtra("priceName", adapter.getPriceName());
            intent.putExtra("pdCache", cartitem);
            // pdCacheGift, modifyType and isShowEnableStock are the extras this listener sends
            // beyond those of the promotion-group listener.
            intent.putExtra("pdCacheGift", cartitem1);
            intent.putExtra("modifyType", adapter.getModeKey());
            intent.putExtra("pdId", cartitem.getProductId());
            intent.putExtra("isRelInventory", adapter.isOrderEnabled());
            intent.putExtra("isShowEnableStock", adapter.isShowEnableStock());
            intent.putExtra("isShowHistory", adapter.isCheckable());
            intent.putExtra("isProductCountCanZero", adapter.isReadOnly());
            intent.putExtra("isProductCountCanLessThanZero", adapter.isZeroCountAllowed());
            intent.putExtra("isCanModifyPrice", adapter.isCountCanZero());
            intent.putExtra("isProductModifyPriceCanZero", adapter.isMultiSelect());
            intent.putExtra("titleName", adapter.getOrderLabel());
            intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
            intent.putExtra("isJT", adapter.jt);
            intent.putExtra("cmId", adapter.cmId);
            intent.putExtra("isModify", false);
            ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
        }
    }
}
