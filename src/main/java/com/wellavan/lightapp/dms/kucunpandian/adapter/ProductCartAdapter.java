/*
 * Renders cart items from an inventory check: each row looks up the product and its top unit in
 * the offline store, then shows the product label, its name spec, the book stock, the counted
 * quantity and a difference line. showDiscount is passed to each stock and quantity formatting
 * call.
 */
package com.wellavan.lightapp.dms.kucunpandian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ProductCartAdapter extends BaseAdapter {
    private Context context;
    private List<CartItem> items;
    private boolean showDiscount;
    private String filterText;

    public CartItem getCartItem(int position) {
        return this.items.get(position);
    }

    public ProductCartAdapter(Context context2, List<CartItem> data, boolean showDis, String keyword) {
        this.context = context2;
        this.items = data;
        this.showDiscount = showDis;
        this.filterText = keyword;
    }

    /**
     * Only replaces the stored keyword; it does not refresh the list.
     */
    public void setFilterText(String filterText2) {
        this.filterText = filterText2;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return getCartItem(position);
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int pos, View cView, ViewGroup parent) {
        CartViewHolder vh;
        if (cView == null) {
            vh = new CartViewHolder();
            cView = View.inflate(this.context, R.layout.product_cart_listview_item_for_cxpdcy, null);
            vh.priceView = (TextView) cView.findViewById(R.id.tvDisPrice);
            vh.diffView = (TextView) cView.findViewById(R.id.tvJe);
            vh.titleView = (TextView) cView.findViewById(R.id.product_cart_title_tv);
            vh.detailView = (TextView) cView.findViewById(R.id.tvPropDetail);
            cView.setTag(vh);
        } else {
            vh = (CartViewHolder) cView.getTag();
        }
        CartItem data = this.items.get(pos);
        vh.titleView.setMaxLines(2);
        Product pro = OfflineProductStore.getInstance(this.context).getProductById(data.getProductId());
        // The top unit is looked up by the item's unit id; it may be null, which the unit name and
        // stock fallback below allow for.
        OfflineProduct offlineProduct = OfflineProductStore.getInstance(this.context).getTopUnit(data.getUnitId());
        // Writes the top unit's name back onto the cart item itself, so the item changes as a side
        // effect of being displayed.
        if (offlineProduct != null) {
            data.setUnitName(offlineProduct.getUnitName());
        }
        // Difference is real minus book, with unparsable values treated as 0; for example book
        // "10" and real "7" gives -3.
        double diffVal = StringUtils.toDouble(data.getDiffCount(), 0.0d);
        String countStr = ProductPriceHelper.formatProductStock(pro, this.showDiscount);
        // With no formatted book stock, shows 0 followed by the top unit name, or plain "0" when
        // no top unit was found.
        if (StringUtils.isEmpty(countStr)) {
            countStr = "0" + (offlineProduct == null ? "" : offlineProduct.getUnitName());
        }
        vh.priceView.setText(this.context.getString(R.string.book_value) + "：" + countStr + "    " + this.context.getString(R.string.real_value) + "：" + ProductPriceHelper.formatItemQuantity(data, this.showDiscount));
        // Balanced rows show only the chexiao_pp text; otherwise the sign picks chexiao_py (above
        // 0) or chexiao_pk (below 0), and the magnitude is formatted in product units, so -3 is
        // shown as 3 with the chexiao_pk label.
        if (diffVal == 0.0d) {
            vh.diffView.setText(this.context.getString(R.string.chexiao_pp));
        } else {
            String diffStr = (diffVal > 0.0d ? this.context.getString(R.string.chexiao_py) : this.context.getString(R.string.chexiao_pk)) + "：" + ProductPriceHelper.formatQuantityByUnits(data.getProductId(), Math.abs(diffVal), this.showDiscount);
            vh.diffView.setText(diffStr);
        }
        vh.titleView.setText(ProductPriceHelper.buildProductLabelWithTags(this.context, pro, true, true));
        // pro is dereferenced here and in the helpers without a null check, so every cart item's
        // product id must exist in the offline store.
        if (StringUtils.isEmpty(pro.nameSpec)) {
            vh.detailView.setVisibility(View.GONE);
        } else {
            vh.detailView.setVisibility(View.VISIBLE);
            vh.detailView.setText(pro.nameSpec);
        }

        return cView;
    }

    static class CartViewHolder {
        public TextView detailView;
        public TextView diffView;
        public TextView priceView;
        public TextView titleView;

        CartViewHolder() {
        }
    }
}
