/*
 * Single-field counterpart of CartCountDataListener. It writes the typed count straight onto the
 * row's cart item (rlCart's tag), recomputes the difference from the book count and updates tvCY.
 * Unit changes are ignored, and rows without a cart item are skipped because the adapter attaches
 * this listener to every row.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class SingleCountDataListener implements CountView.CountListener {
    private final CheLiangPanDianSelectAdapter adapter;
    private final RelativeLayout rlCart;
    private final CheckBox checkBox;
    private final TextView tvCY;

    SingleCountDataListener(final CheLiangPanDianSelectAdapter adapter, final RelativeLayout rlCart, final CheckBox checkBox, final TextView tvCY){
        this.adapter = adapter;
        this.rlCart = rlCart;
        this.checkBox = checkBox;
        this.tvCY = tvCY;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {

    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        CartItem selectedCartItem = (CartItem) rlCart.getTag();
        if (selectedCartItem != null) {
            // Unlike the multi-unit listener, no unit ratio is applied, so the value is stored
            // exactly as typed.
            selectedCartItem.setCount(StringUtils.toDouble(count));
            final Product product = (Product) checkBox.getTag();
            // 计算出差异数量
            double cy_py = StringUtils.parseDouble(selectedCartItem.getCount(), 0.0) - StringUtils.parseDouble(selectedCartItem.getBookCount(), 0.0);
            selectedCartItem.setDiffCount(cy_py);
            // Only an exact zero shows the chexiao_pp text on its own, without a quantity.
            if (cy_py == 0) {
                tvCY.setText(adapter.getContext().getString(R.string.chexiao_pp));
            } else {
                tvCY.setText((cy_py > 0 ? adapter.getContext().getString(R.string.chexiao_py) : adapter.getContext().getString(R.string.chexiao_pk)) + "：" + ProductPriceHelper.formatQuantityByUnits(product.getId(), Math.abs(cy_py), adapter.modifyPriceCanZero));
            }
        }
    }
}
