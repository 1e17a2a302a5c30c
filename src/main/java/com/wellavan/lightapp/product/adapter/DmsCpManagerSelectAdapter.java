/*
 * Binds each product row of a selection list in which products are toggled in and out of the cart.
 * For each row it reads the cached cart item by product id, fills in the name, barcode, code and
 * thumbnail, and draws the cart icon from the item's selected and checked flags. Clicks on the
 * cart area go to a CartToggleListener, which edits the selected items and then calls
 * notifyDataSetChanged. That override reports the checked count to the selection listener before
 * the list redraws.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.sku.util.CartCounter;

import java.util.List;

/**
 * 产品列表控件 适配器
 */
public class DmsCpManagerSelectAdapter extends BaseProductSelectAdapter {

    public DmsCpManagerSelectAdapter(Context context, List<Product> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_pd_item_cp_manager;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {

        final Product product = products.get(position);
        CartItem cache = getCache(product.getId());

        ImageView ivCart = (ImageView) holder.findView(convertView, R.id.ivCart);
        RelativeLayout rlCart = (RelativeLayout) holder.findView(convertView, R.id.rlCart);
        ImageView ivProductImage = (ImageView) holder.findView(convertView, R.id.ivProductImage);
        TextView tvBarCode = (TextView) holder.findView(convertView, R.id.tvBarCode);
        TextView tvProductName = (TextView) holder.findView(convertView, R.id.tvProductName);
        TextView tvCode = (TextView) holder.findView(convertView, R.id.tvCode);
        CheckBox cb = (CheckBox) holder.findView(convertView, R.id.checkBox);

        // The click listener reads the product back from the checkbox tag. The cart area's tag
        // holds the cached item, which may be null.
        cb.setTag(product);
        rlCart.setTag(cache);
        // A new listener is made on each bind, so it always points at this row's checkbox and its
        // freshly set tag.
        rlCart.setOnClickListener(new CartToggleListener(this, cb));

        OfflineProductStore opStore = OfflineProductStore.getInstance(getContext());
        opStore.getUnits(product.getId());

        // 产品名称
        tvProductName.setText(ProductPriceHelper.buildProductNameLabel(getContext(),
                product, true, true));

        tvBarCode.setText(getContext().getString(R.string.barcode) + "：" + product.getBarcode());

        tvCode.setText(getContext().getString(R.string.code) + "：" + product.getCode());

        ivCart.setVisibility(View.VISIBLE);
        /**
         * 第一次进入时,当购物车中商品有数据时,如果是默认勾选,则勾选商品，否则，则不勾选
         * 当用户手动勾选商品,则后续操作都是用户手动操作
         * */
        if (null != cache) {
            // Only a selected entry uses its checked flag. An unselected entry that is still
            // cached is drawn checked, and a product with no entry is drawn unchecked.
            if (cache.isSelected() != null && cache.isSelected()) {
                if (cache.isChecked() != null && cache.isChecked()) {
                    ivCart.setImageResource(R.drawable.daily_checkbox_checked);
                } else {
                    ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
                }
            } else {
                ivCart.setImageResource(R.drawable.daily_checkbox_checked);
            }
        } else {
            ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
        }

        // 产品图片
        String url = product.getImageUrls();
        // Only the first comma-separated URL is shown.
        if (url != null && !"".equals(url)) {
            String[] pics = url.split(",");
            String pic = "";
            // A value made only of commas splits into an empty array, and then no image is loaded.
            if (pics.length > 0) {
                pic = pics[0];
                int index = pic.lastIndexOf('.');
                StringBuffer buf = new StringBuffer(pic);
                // With no dot in the name the full picture is used.
                if (index > pic.lastIndexOf('/')) {
                    buf.insert(index, "_small");
                }
                pic = buf.toString();
                // The thumbnail path is resolved through LoginConfig before ImageLoader fetches
                // it.
                url = LoginConfig.getInstance().resolveUrl(getContext(), pic);
                ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(ivProductImage);
            }
        } else {
            ivProductImage.setImageResource(R.drawable.order_product_no_pic);
        }

        return convertView;
    }

    /**
     * 根据位置获得产品
     *
     * @param position 位置
     * @return 产品
     */
    public Product getProductAt(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return getProductAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the row id.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener receives the checked count of the selected items before the redraw, and it
        // is skipped when no listener is set.
        if (selectionListener != null)
            selectionListener.onSelectionChanged(CartCounter.getInstance(getContext())
                    .countChecked(getSelectedItems()));

        super.notifyDataSetChanged();
    }

}
