/*
 * Keeps a selected row's cart item in step with its several per-unit count fields when the adapter
 * shows the multi-unit layout. The adapter creates one instance for each unit CountView it adds to
 * llCountViewJT. On any edit, every sibling CountView is read, converted to base quantity by its
 * unit ratio and summed into the cart item held as rlCart's tag. The difference from the book
 * count is then recomputed and shown in tvCY. A unit change only copies the new unit id and name
 * onto that item.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class CartCountDataListener implements CountView.CountListener {
    private final CheLiangPanDianSelectAdapter adapter;
    private final RelativeLayout rlCart;
    private final LinearLayout llCountViewJT;
    private final CheckBox checkBox;
    private final TextView tvCY;
    CartCountDataListener(final CheLiangPanDianSelectAdapter adapter,
                          final RelativeLayout rlCart,
                          final LinearLayout llCountViewJT,
                          final CheckBox checkBox,
                          final TextView tvCY) {
        this.adapter = adapter;
        this.rlCart = rlCart;
        this.llCountViewJT = llCountViewJT;
        this.checkBox = checkBox;
        this.tvCY = tvCY;
    }

    @Override
    public void onUnitChanged(CountView countView, OfflineProduct unit) {
        // The cart item travels as rlCart's tag, which bindView sets for whichever row the view is
        // currently showing.
        CartItem selectedCartItem = (CartItem) rlCart.getTag();
        selectedCartItem.setUnitId(unit.getUnitId());
        selectedCartItem.setUnitName(unit.getUnitName());
    }

    @Override
    public void onCountChanged(CountView countView, String count) {
        CartItem selectedCartItem = (CartItem) rlCart.getTag();
        if (selectedCartItem != null) {
            double totalcount = 0;
            // The total is rebuilt from every child rather than only the edited field, so the
            // stored count always equals the sum of all fields. For ratios 12 and 1 with entries 2
            // and 5, the total is 2×12 + 5×1 = 29. An empty or unparsable entry counts as 0, and
            // children that are not CountViews are skipped.
            for (int i = 0; i < llCountViewJT.getChildCount(); i++) {
                View v = llCountViewJT.getChildAt(i);
                if (v instanceof CountView) {
                    totalcount += ((CountView) v).getUnit().getRatio() * StringUtils.parseDouble(((CountView) v).getCount(), 0.0);
                }
            }

            selectedCartItem.setCount(StringUtils.toDouble("" + totalcount));

            final Product product = (Product) checkBox.getTag();
            // Difference is counted minus book. A count of 29 against a book count of 30 gives -1,
            // which shows the chexiao_pk text followed by 1 formatted in the product's units.
            double cy_py = StringUtils.parseDouble(selectedCartItem.getCount(), 0.0) - StringUtils.parseDouble(selectedCartItem.getBookCount(), 0.0);
            selectedCartItem.setDiffCount(cy_py);
            // Only an exact zero difference shows the chexiao_pp text on its own, without a
            // quantity.
            if (cy_py == 0) {
                tvCY.setText(adapter.getContext().getString(R.string.chexiao_pp));
            } else {
                tvCY.setText((cy_py > 0 ? adapter.getContext().getString(R.string.chexiao_py) : adapter.getContext().getString(R.string.chexiao_pk)) + "：" + ProductPriceHelper.formatQuantityByUnits(product.getId(), Math.abs(cy_py), adapter.modifyPriceCanZero));
            }
        }
    }
}
