/*
 * Turns edits in a row's single count field into the product's cart item and its difference label.
 * The product comes from the row checkbox tag set in bindView. An empty entry drops the product's
 * cached item. Any other text creates the item on first use, stores the parsed count and its
 * difference from book stock, and refreshes tvCY. In both cases the adapter's selection listener
 * then gets the selected item count.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class SingleCountChangeListener implements CountView.CountListener {
    SingleCountChangeListener(StockCheckAdapter adapter, CheckBox checkBox, TextView tvCY) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.tvCY = tvCY;
    }

    @Override
    public void onCountChanged(CountView view, String _count) {
        Product product = (Product)this.checkBox.getTag();
        // Empty text means nothing counted, so the product's cached item is removed and the
        // difference label hidden.
        if(StringUtils.isEmpty(_count)) {
            this.adapter.removeCaches(product.getId());
            this.tvCY.setVisibility(View.GONE);
        } else {
            CartItem cacheOrderItem = adapter.getCache(product.getId());
            // A new item takes price, default unit and spec once, and its book amount from product
            // stock. Later edits change only amount, count and difference.
            if(cacheOrderItem == null) {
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

            cacheOrderItem.setAmount(StringUtils.parseDouble(_count));
            cacheOrderItem.setCount(StringUtils.parseDouble(_count)); // 购物车与提交读实盘数

            // 计算差异
            Double chakuiyan = StringUtils.toDoubleOrDefault(cacheOrderItem.getAmount(), 0) - StringUtils.toDoubleOrDefault(cacheOrderItem.getOriginalAmount(), 0);
            // Example: count "5" against book stock 8 gives -3, so tvCY shows the chexiao_pk text
            // followed by 3 formatted in the product's units. A count of "8" gives 0 and the
            // chexiao_pp text.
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
        if(null != adapter.selectionListener) {
            adapter.selectionListener.onSelectionChanged(adapter.getSelectedItems().size());
        }

    }

    @Override
    public void onUnitChanged(CountView view, OfflineProduct unit) {
    }

    final StockCheckAdapter adapter;
    final CheckBox checkBox;
    final TextView tvCY;
}
