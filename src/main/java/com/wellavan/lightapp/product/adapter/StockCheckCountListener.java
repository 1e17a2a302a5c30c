/*
 * Sums a row's per-unit count fields into one quantity and writes it to the product's cart item
 * whenever any field changes. Each field's count is multiplied by its unit's conversion rate, so
 * counts in different units can be added. The cart item is created on the first non-empty edit.
 * Its difference from book stock is stored and shown in tvCY, and the selection listener gets the
 * selected item count.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class StockCheckCountListener implements CountView.CountListener {
    StockCheckCountListener(StockCheckAdapter adapter, LinearLayout llCountViewJT, CheckBox checkBox, TextView tvCY) {
        this.adapter = adapter;
        this.llCountViewJT = llCountViewJT;
        this.checkBox = checkBox;
        this.tvCY = tvCY;
    }

    @Override
    public void onCountChanged(CountView view, String count) {
        // 更新合计
        double cjnum = 0;
        boolean isEmpty = true;
        for (int i = 0; i < llCountViewJT.getChildCount(); i++) {
            View child = llCountViewJT.getChildAt(i);
            if (child instanceof CountView) {
                cjnum += (((CountView) child).getUnit().getConversionRate() * StringUtils.toDoubleOrDefault(((CountView) child).getCount(), 0));

                // The row counts as empty only when every field holds empty text.
                if (!TextUtils.isEmpty(((CountView) child).getCountText()))
                    isEmpty = false;
            }
        }
        Product product = (Product) checkBox.getTag();
        // The product is dropped from the cache only when every field is blank. A field holding
        // "0" is not blank, so the item stays with amount 0.
        if (isEmpty) {
            adapter.removeCaches(product.getId());
            tvCY.setVisibility(View.GONE);
        } else {
            CartItem cacheOrderItem = adapter.getCache(product.getId());
            // The first edit creates the item with the default unit, price and spec, and takes its
            // book amount from product stock at that moment.
            if (cacheOrderItem == null) {
                cacheOrderItem = new CartItem();
                cacheOrderItem.setProductId(product.getId());
                OfflineProduct productUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cacheOrderItem.getProductId());
                cacheOrderItem.setPrice(ProductPriceHelper.getItemPrice(new CartItem(), product));
                cacheOrderItem.setUnitName(productUnit.getUnitName());
                cacheOrderItem.setUnitId(productUnit.getUnitId());
                cacheOrderItem.setUnitSpec(product.getUnitSpec());
                cacheOrderItem.setOriginalAmount(product.getStock()); // 账面数，差异据此算
                cacheOrderItem.setDifference(0d);
                adapter.getSelectedItems().add(cacheOrderItem);
            }
            // Amount and count both hold the converted total, and bindView splits count back over
            // the units on the next bind.
            cacheOrderItem.setAmount(cjnum);
            cacheOrderItem.setCount(cjnum); // 购物车与提交读实盘数


            // Continuing the example with book stock 30: 27 - 30 = -3, so tvCY shows the
            // chexiao_pk text and 3 formatted by units.
            Double chakuiyan = StringUtils.toDoubleOrDefault(cacheOrderItem.getAmount(), 0) - StringUtils.toDoubleOrDefault(cacheOrderItem.getOriginalAmount(), 0);
            cacheOrderItem.setDifference(chakuiyan);

            tvCY.setVisibility(View.VISIBLE);
            if (chakuiyan == 0) {
                tvCY.setText(adapter.getContext().getString(R.string.chexiao_pp));
            } else {
                tvCY.setText((chakuiyan > 0
                        ? adapter.getContext().getString(R.string.chexiao_py)
                        : adapter.getContext().getString(R.string.chexiao_pk))
                        + "：" + ProductPriceHelper.formatQuantityByUnits(product.getId(), Math.abs(chakuiyan), adapter.showStock));

            }

        }
        // Runs after either branch, so the listener sees the selected count that results from this
        // change.
        if (null != adapter.selectionListener) {
            adapter.selectionListener.onSelectionChanged(adapter.getSelectedItems().size());
        }

    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit) {

    }

    final StockCheckAdapter adapter;
    final LinearLayout llCountViewJT;
    final CheckBox checkBox;
    final TextView tvCY;

}
