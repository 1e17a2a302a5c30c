/*
 * List adapter for picking return goods. Each row shows a product's image, name, spec and price,
 * and, when entries for the product exist, a summary of its return and gift entries. Tapping the
 * row opens a detail screen through ReturnGoodsClickListener; tapping the image opens a full view
 * through ReturnGoodsImageClickListener. Both listeners read the product from the checkbox tag.
 * getSelectedItems drops stock-flagged items whenever stock is not shown, and notifyDataSetChanged
 * and the row click both read the list through it.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsAdapter extends BaseProductSelectAdapter {

    public ReturnGoodsAdapter(Context context, List<Product> products) {
        super(context, products);
    }

    @Override
    public void setSelectedItems(List<CartItem> selected) {
        // Passing the adapter's own list returns early, because clearing it first would also empty
        // the source and lose every item.
        if (selected == getSelectedItems()) {
            return;
        }
        getSelectedItems().clear();
        if (selected != null) {
            getSelectedItems().addAll(selected);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_pd_item_return_goods;
    }

    private List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

    @Override
    public View bindView(int position, View convertView, final ViewGroup parent, BaseListAdapter.ViewHolder viewHolder) {
        final Product pdInfo = products.get(position);
        final List<CartItem> infos = getCaches(pdInfo.getId());
        // Entries that findCaches returns with the true flag are listed under the gift label, kept
        // apart from infos.
        List<CartItem> giftInfos = findCaches(pdInfo.getId(), true);
        final ImageView ivCart = viewHolder.findView(convertView, R.id.ivCart);
        final RelativeLayout rlCart = viewHolder.findView(convertView, R.id.rlCart);

        final ImageView ivProductImage = viewHolder.findView(convertView, R.id.ivProductImage);
        final TextView tvProductCode = viewHolder.findView(convertView, R.id.tvProductCode);
        final TextView tvProductName = viewHolder.findView(convertView, R.id.tvProductName);
        final TextView tvCount = viewHolder.findView(convertView, R.id.tvCount);
        viewHolder.findView(convertView, R.id.rlProductImage);
        TextView tvLabelSC = viewHolder.findView(convertView, R.id.order_detail_item_delete);
        // 统一价格
        final TextView tvPrice = viewHolder.findView(convertView, R.id.tvPrice);

        final CheckBox checkBox = viewHolder.findView(convertView, R.id.checkBox);

        checkBox.setTag(pdInfo);
        // Both lists are stored under separate tag keys, so one view carries the return entries
        // and the gift entries side by side.
        rlCart.setTag(R.id.tag_key_sale, infos);
        rlCart.setTag(R.id.tag_key_gift, giftInfos);
        rlCart.setOnClickListener(new ReturnGoodsClickListener(this, checkBox));

        // 产品大图
        ivProductImage.setOnClickListener(new ReturnGoodsImageClickListener(this, checkBox));

        tvProductName.setText(ProductPriceHelper.buildProductNameLabel(getContext(), pdInfo, true, true));
        final String productCode = pdInfo.nameSpec;
        if (StringUtils.isEmpty(productCode)) {
            tvProductCode.setVisibility(View.GONE);
        } else {
            tvProductCode.setVisibility(View.VISIBLE);
            tvProductCode.setText(productCode);
        }
        // The price uses the first return entry when there is one, and the product alone (a null
        // item) otherwise.
        CartItem xxx = infos.size() > 0 ? infos.get(0) : null;
        tvPrice.setText(buildPriceText(pdInfo, xxx));
        ivCart.setVisibility(View.VISIBLE);
        //数量
        if (infos.size() <= 0 && giftInfos.size() <= 0) {
            ivCart.setImageResource(R.drawable.chexiao_add);
            tvCount.setVisibility(View.GONE);
        } else {
            ivCart.setImageResource(R.drawable.chexiao_added);
            tvCount.setVisibility(View.VISIBLE);

            String strSaleCount = "";
            if (infos.size() > 0) {
                strSaleCount = getContext().getString(R.string.tab_th) + "：" + ProductPriceHelper.buildPriceSummary(infos);
            }

            if (giftInfos.size() > 0) {
                // The wide gap is inserted only when a return part already precedes the gift part.
                if (!StringUtils.isEmpty(strSaleCount)) {
                    strSaleCount += "        ";
                }
                strSaleCount += getContext().getString(R.string.gift) + "：" + ProductPriceHelper.buildPriceSummary(giftInfos);
            }
            tvCount.setText(strSaleCount);
        }


        final String logoUrlsText = pdInfo.getImageUrls();
        if (logoUrlsText != null && !"".equals(logoUrlsText)) {
            // Only the first URL of the comma-separated list is shown.
            String[] logoUrls = logoUrlsText.split(",");
            if (logoUrls.length > 0) {
                String logoUrl = logoUrls[0];
                // "_small" is inserted before the last dot to load the thumbnail, for example
                // a.jpg becomes a_small.jpg. A URL with no dot keeps the full picture.
                int index = logoUrl.lastIndexOf('.');
                StringBuffer sb = new StringBuffer(logoUrl);
                if (index >= 0) {
                    sb.insert(index, "_small");
                }
                // The thumbnail path is resolved to a full URL before the image loader fetches it.
                String finalLogoUrl = LoginConfig.getInstance().resolveUrl(getContext(), sb.toString());
                ImageLoader.getInstance(getContext()).loadImageOrFile(finalLogoUrl).into(ivProductImage);
            }
        } else {
            ivProductImage.setImageResource(R.drawable.order_product_no_pic);
        }

        //已下架可删除
        if ("0".equals(pdInfo.status) || "0".equals(pdInfo.getShelfStatus())) {
            tvLabelSC.setVisibility(View.VISIBLE);
        } else {
            tvLabelSC.setVisibility(View.GONE);
        }


        return convertView;
    }


    // 获取价格文本
    public String buildPriceText(final Product product, final CartItem cartItem) {
        String price = ProductPriceHelper.getItemPrice(cartItem, product, false) + "";
        price = ProductPriceHelper.formatNumberFixed(price, ProductPriceHelper.getPriceDecimalMaxLength(), true);
        String unit = ProductPriceHelper.getUnitSuffix(cartItem, product, false);
        return getContext().getString(R.string.price) + "：" + price + getContext().getString(R.string.unit_yuan) + unit;
    }

    public String getTitle() {
        return ExmobiApp.getInstance().getString(R.string.rg_pd);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int arg0) {
        return products.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @Override
    public boolean isCountCanZero() {
        // Whether a count may be zero follows the order config's price-modify setting.
        OrderConfig config = OrderConfig.getInstance(ExmobiApp.getInstance());
        return config.isPriceModify();
    }

    @Override
    public void notifyDataSetChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(getSelectedItems().size());
        }
        super.notifyDataSetChanged();
    }

    @Override
    public List<CartItem> getSelectedItems() {
        // Flagged items are removed from the underlying list itself, so they are dropped for good
        // and not just hidden from this call. An item whose stock flag is null is kept.
        if(!isShowStock()){
            List<CartItem> removeItems = new ArrayList<CartItem>();
            for(CartItem item:super.getSelectedItems()){
                if(item.getStockFlag() != null && item.getStockFlag()){
                    removeItems.add(item);
                }
            }
            // Items are collected first and removed afterwards because removing from the list
            // while the for-each loop walks it would throw ConcurrentModificationException.
            super.getSelectedItems().removeAll(removeItems);
            removeItems.clear();
        }
        return super.getSelectedItems();
    }
}
