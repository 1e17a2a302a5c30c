/*
 * Draws one row per product in a selection list: a checkbox-style cart icon, the name label and
 * spec, a remaining-stock label and an optional thumbnail. Each bind stores the Product on the
 * row's CheckBox and the cached CartItem (or null) on rlCart, and three listeners read these tags
 * back when tapped. A product counts as picked when getCache finds a CartItem for its id.
 * notifyDataSetChanged reports the size of getSelectedItems to the selection listener before the
 * list redraws.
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
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class CuXiaoXsAdapter extends BaseProductSelectAdapter {

    public CuXiaoXsAdapter(Context context, List<Product> products) {
        super(context, products);

    }

    @Override
    public int getLayoutId() {
        return R.layout.select_pd_item_cxxs;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        Product pd = products.get(position);
        CartItem cache = getCache(pd.getId());
        ImageView cartImage = (ImageView) holder.findView(convertView, R.id.ivCart);
        RelativeLayout rlCart = (RelativeLayout) holder.findView(convertView, R.id.rlCart);
        ImageView iv = (ImageView) holder.findView(convertView, R.id.ivProductImage);
        TextView nameTV = (TextView) holder.findView(convertView, R.id.tvProductCode);
        TextView nameTV2 = (TextView) holder.findView(convertView, R.id.tvProductName);
        TextView priceTV = (TextView) holder.findView(convertView, R.id.tvPrice);
        CheckBox checkBox = (CheckBox) holder.findView(convertView, R.id.checkBox);
        // Recycled rows still carry the previous product's tag, so it is reset on every bind; the
        // add, detail and image listeners all cast this tag to Product.
        checkBox.setTag(pd);
        rlCart.setTag(cache);
        rlCart.setOnClickListener(new CuXiaoXsAddClickListener(this, checkBox));
        convertView.setOnClickListener(new CuXiaoXsDetailClickListener(this, checkBox));
        iv.setOnClickListener(new CuXiaoXsImageClickListener(this, checkBox));

        View llDetail = holder.findView(convertView, R.id.ll_product_detail);
        // The detail block in this layout is hidden on every bind, whatever the cart state.
        llDetail.setVisibility(View.GONE);
        nameTV2.setText(ProductPriceHelper.buildProductNameLabel(getContext(), pd, true, true));
        String nameSpec = pd.nameSpec;
        // An empty spec hides the code line, and a non-empty one shows it again, which a recycled
        // row needs.
        if (StringUtils.isEmpty(nameSpec)) {
            nameTV.setVisibility(View.GONE);
        } else {
            nameTV.setVisibility(View.VISIBLE);
            nameTV.setText(nameSpec);
        }
        priceTV.setText(getLeftCountText(pd));

        cartImage.setVisibility(View.VISIBLE);
        // A cached CartItem means the product is already picked, so the icon shows as checked.
        if (cache != null) {
            cartImage.setImageResource(R.drawable.daily_checkbox_checked);
        } else {
            cartImage.setImageResource(R.drawable.daily_checkbox_unchecked);
        }

        if (showImage) {
            iv.setVisibility(View.VISIBLE);
            // A null or empty image list shows the no-picture placeholder; otherwise only the
            // first comma-separated URL is loaded.
            if (pd.getImageUrls() == null || "".equals(pd.getImageUrls())) {
                iv.setImageResource(R.drawable.order_product_no_pic);
            } else {
                String[] urls = pd.getImageUrls().split(",");
                if (urls.length > 0) {
                    String url = urls[0];
                    // 取第一张图片的缩略图
                    int point = url.lastIndexOf('.');
                    StringBuffer pointUrl = new StringBuffer(url);
                    // "_small" goes before the last dot only when that dot follows the last slash.
                    // For example, "img/p.jpg" becomes "img/p_small.jpg", while "img.d/p" stays
                    // unchanged. With neither a dot nor a slash both indexes are -1, so the URL
                    // stays unchanged.
                    if (point > url.lastIndexOf('/')) {
                        pointUrl.insert(point, "_small");
                    }
                    url = LoginConfig.getInstance().resolveUrl(getContext(), pointUrl.toString());
                    ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(iv);
                }
            }
        } else {
            iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public Product getItemAt(int position) {
        return products.get(position);
    }

    /**
     * Prefers the formatted stock by code; if that is empty it falls back to the left count.
     */
    public String getLeftCountText(Product pd) {
        // The product feature flag from CarSaleHelper is passed through to how the stock for this
        // product id is formatted.
        String stock = ProductPriceHelper.formatProductStockByCode(pd.getId(), CarSaleHelper.isProductFeatureEnabled());

        // If the formatted stock is empty and getLeftCount is 5, the text is the car_left_count_2
        // label followed by "5".
        return getContext().getString(R.string.car_left_count_2) + (StringUtils.isEmpty(stock) ? "" + pd.getLeftCount() : stock);
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the product list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener gets the new selected count before the redraw is requested.
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(getSelectedItems().size());
        }
        super.notifyDataSetChanged();
    }
}
