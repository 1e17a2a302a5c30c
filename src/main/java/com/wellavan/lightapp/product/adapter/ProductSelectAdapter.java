/*
 * Shows either promotion groups or single products for picking. When categories is non-empty,
 * every row is a ProductValidity group drawn with the cuxiaozu layout; otherwise rows come from
 * products and use the cxxs layout. getLayoutId, getCount, getItem and bindView all test the same
 * condition, and changing it in one place alone would mismatch layouts and data. The adapter also
 * keeps a separate list of picked ProductItems for the recent-order screens, with listeners told
 * about each addition.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 促销组或商品的选择列表
 */
public class ProductSelectAdapter extends BaseProductSelectAdapter {

    private List<TextWatcher> textWatchers = new ArrayList<>();

    public ProductSelectAdapter(Context context, List<Product> products) {
        super(context, products);

    }

    @Override
    public int getLayoutId() {
        // This must stay in step with bindView, which looks up views that exist only in the chosen
        // layout.
        return (categories != null && categories.size() > 0) ? R.layout.select_pd_item_cuxiaozu : R.layout.select_pd_item_cxxs;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        if (categories != null && categories.size() > 0) {
            ProductValidity pd = categories.get(position);
            CartItem cache = getCache(pd.getId());
            ImageView cartImage = (ImageView) holder.findView(convertView, R.id.ivCart);
            RelativeLayout rlCart = (RelativeLayout) holder.findView(convertView, R.id.rlCart);
            ImageView iv = (ImageView) holder.findView(convertView, R.id.ivProductImage);
            TextView timeTV = (TextView) holder.findView(convertView, R.id.tvTime);
            TextView nameTV = (TextView) holder.findView(convertView, R.id.tvName);
            TextView priceTV = (TextView) holder.findView(convertView, R.id.tvPrice);
            View llCount = holder.findView(convertView, R.id.llCount);
            TextView tvLabel = (TextView) holder.findView(convertView, R.id.tvLabel);
            CountView cvCount = (CountView) holder.findView(convertView, R.id.countView);
            View llCountJT = holder.findView(convertView, R.id.llCountJT);
            LinearLayout llCountViewJT = (LinearLayout) holder.findView(convertView, R.id.llCountViewJT);
            TextView tvLabelJT = (TextView) holder.findView(convertView, R.id.tvLabelJT);
            CheckBox checkBox = (CheckBox) holder.findView(convertView, R.id.checkBox);
            // CuXiaoZuItemClickListener casts this tag to ProductValidity.
            checkBox.setTag(pd);
            rlCart.setTag(cache);
            // In group mode the whole row opens the group detail screen, and the cart icon has no
            // listener of its own.
            convertView.setOnClickListener(new CuXiaoZuItemClickListener(this, checkBox));


            // Group rows never show the count controls.
            llCount.setVisibility(View.GONE);
            llCountJT.setVisibility(View.GONE);

            nameTV.setText(pd.getName());
            timeTV.setText(getContext().getString(R.string.end_date) + "：" + pd.getEndDate());
            // A price of 12.5 reads as the cuxiaojia label, then "：¥12.5/", then the unit_zu
            // string.
            priceTV.setText(getContext().getString(R.string.cuxiaojia) + "：¥" + pd.getPrice() + "/" + getContext().getString(R.string.unit_zu));

            cartImage.setVisibility(View.VISIBLE);
            if (cache != null) {
                cartImage.setImageResource(R.drawable.chexiao_added);
            } else {
                cartImage.setImageResource(R.drawable.chexiao_add);
            }

            if (showImage) {
                iv.setVisibility(View.VISIBLE);
                if (pd.getImages() == null || "".equals(pd.getImages())) {
                    iv.setImageResource(R.drawable.order_product_no_pic);
                } else {

                    String[] urls = pd.getImages().split(",");
                    if (urls.length > 0) {
                        String url = urls[0];
                        // 取第一张图片的缩略图
                        int point = url.lastIndexOf('.');
                        StringBuffer pointUrl = new StringBuffer(url);
                        // Unlike CuXiaoXsAdapter, the last dot anywhere in the URL is used, with
                        // no check against the last slash; for example, "a/p.png" becomes
                        // "a/p_small.png".
                        if (point >= 0) {
                            pointUrl.insert(point, "_small");
                        }
                        url = LoginConfig.getInstance().resolveUrl(getContext(), pointUrl.toString());
                        ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(iv);
                    }

                }
            } else {
                iv.setVisibility(View.GONE);

            }

            // Whatever the branch above set, group rows finish binding with the image view hidden.
            iv.setVisibility(View.GONE);
        } else {
            Product pd = products.get(position);
            CartItem cache = getCache(pd.getId());
            ImageView cartImage = (ImageView) holder.findView(convertView, R.id.ivCart);
            RelativeLayout rlCart = (RelativeLayout) holder.findView(convertView, R.id.rlCart);
            TextView tvCuXiao = (TextView) holder.findView(convertView, R.id.tvCuXiao);
            View rlProductImage = holder.findView(convertView, R.id.rlProductImage);
            ImageView iv = (ImageView) holder.findView(convertView, R.id.ivProductImage);
            TextView nameTV = (TextView) holder.findView(convertView, R.id.tvProductCode);
            TextView nameTV2 = (TextView) holder.findView(convertView, R.id.tvProductName);
            TextView priceTV = (TextView) holder.findView(convertView, R.id.tvPrice);
            TextView modifyCountTV = (TextView) holder.findView(convertView, R.id.tvModifyCount);
            TextView tvModifyPrice = (TextView) holder.findView(convertView, R.id.tvModifyPrice);
            TextView deleteTV = (TextView) holder.findView(convertView, R.id.order_detail_item_delete);
            LinearLayout ll = (LinearLayout) holder.findView(convertView, R.id.ll_product_detail);

            CheckBox checkBox = (CheckBox) holder.findView(convertView, R.id.checkBox);
            checkBox.setTag(pd);
            rlCart.setTag(cache);
            // In product mode, tapping the cart opens the modify screen and tapping the image
            // opens the full detail screen.
            rlCart.setOnClickListener(new ProductModifyClickListener(this, checkBox));
            iv.setOnClickListener(new ProductDetailClickListener(this, checkBox));

            nameTV2.setText(ProductPriceHelper.buildProductNameLabel(getContext(), pd, true, true));
            String nameSpec = pd.nameSpec;
            if (StringUtils.isEmpty(nameSpec)) {
                nameTV.setVisibility(View.GONE);
            } else {
                nameTV.setVisibility(View.VISIBLE);
                nameTV.setText(nameSpec);
            }
            // The price text depends on the cached item as well, since both getItemPrice and
            // getUnitSuffix receive the cache.
            priceTV.setText(getPriceText(pd, cache));

            cartImage.setVisibility(View.VISIBLE);
            // The detail block is hidden in both states; only the added or add icon differs.
            if (cache != null) {
                cartImage.setImageResource(R.drawable.chexiao_added);
                ll.setVisibility(View.GONE);
            } else {
                cartImage.setImageResource(R.drawable.chexiao_add);
                ll.setVisibility(View.GONE);
            }

            if (showImage) {
                rlProductImage.setVisibility(View.VISIBLE);
                if (pd.getImageUrls() == null || "".equals(pd.getImageUrls())) {
                    iv.setImageResource(R.drawable.order_product_no_pic);
                } else {

                    String[] urls = pd.getImageUrls().split(",");
                    if (urls.length > 0) {
                        String url = urls[0];
                        // 取第一张图片的缩略图
                        int point = url.lastIndexOf('.');
                        StringBuffer pointUrl = new StringBuffer(url);
                        if (point >= 0) {
                            pointUrl.insert(point, "_small");
                        }
                        url = LoginConfig.getInstance().resolveUrl(getContext(), pointUrl.toString());
                        ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(iv);
                    }

                }

                // 价格锁定且商品有促销时显示促销标签
                if (isPriceLocked() && JxcCacheManager.getInstance(getContext()).hasPromotions(pd.getId())) {
                    tvCuXiao.setVisibility(View.VISIBLE);
                } else {
                    tvCuXiao.setVisibility(View.GONE);
                }
            } else {
                rlProductImage.setVisibility(View.GONE);

            }


            // Delete shows only in group mode for a product with status "0" or count text "0";
            // because isGroupMode returns false here, it stays hidden.
            if (("0".equals(pd.status) || "0".equals(pd.getCountText())) && isGroupMode()) {
                deleteTV.setVisibility(View.VISIBLE);
            } else {
                deleteTV.setVisibility(View.GONE);
            }

        }
        return convertView;

    }




    /**
     * Builds "<price label>：<currency symbol><amount><unit suffix>", with the amount fixed to
     * getPriceDecimalMaxLength decimals. When canModifyPrice is set, the price and suffix
     * overloads are called with a false flag; otherwise their two-argument forms are used.
     */
    public String getPriceText(Product pd, CartItem cache) {
        String priceText;
        if (canModifyPrice) {
            priceText = getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol) +
                    ProductPriceHelper.formatNumberFixed(ProductPriceHelper.getItemPrice(cache, pd, false) + "", ProductPriceHelper.getPriceDecimalMaxLength(), true) +
                    ProductPriceHelper.getUnitSuffix(cache, pd, false);
        } else {
            String productPrice = ProductPriceHelper.formatNumberFixed(ProductPriceHelper.getItemPrice(cache, pd) + "", ProductPriceHelper.getPriceDecimalMaxLength(), true);
            String unitSuffix = ProductPriceHelper.getUnitSuffix(cache, pd);
            priceText = getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol) + productPrice + unitSuffix;
        }
        return priceText;
    }

    @Override
    public Object getItem(int position) {
        return (categories != null && categories.size() > 0) ? categories.get(position) : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * ProductModifyClickListener sends this value as tab_type.
     */
    public String getTabType() {
        return "cxxs";
    }

    /**
     * Returning false keeps the delete label hidden in product rows.
     */
    public boolean isGroupMode() {
        return false;
    }

    @Override
    public int getCount() {
        return (categories != null && categories.size() > 0) ? categories.size() : products.size();
    }

    @Override
    public Class<?> getDetailActivity() {
        return super.getDetailActivity();
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is reported before the redraw, as in CuXiaoXsAdapter.
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(getSelectedItems().size());
        }
        super.notifyDataSetChanged();
    }

    /** 最近订货等选择界面: 价格/单位类型, 已选商品 (ProductItem) 及其监听 */
    private String priceType;
    /**
     * priceType and unitType are only stored by their setters in this class.
     */
    private String unitType;
    /**
     * This holds ProductItems added by addToCart, kept apart from the CartItems that
     * getSelectedItems returns.
     */
    private List cartList = new ArrayList();
    private ProductSelectedListener productSelectedListener;
    private OnClickAddedListener onClickAddedListener;
    private QuantityListener quantityListener;

    public interface ProductSelectedListener {
        void onProductSelected(String productId);
    }

    public interface OnClickAddedListener {
        void onClickAdded(ProductItem product);
    }

    public interface QuantityListener {
        void onQuantityChanged(String productId, int quantity);
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    /** The order cart's lines by product id: rows of products in it show as added. */
    public void setCartData(LinkedHashMap<String, CartItem> cartData) {
        // A null map clears the selection with null. Otherwise the values are copied in the map's
        // insertion order, and getCache then finds them so their rows show as added.
        setSelectedItems(cartData == null ? null : new ArrayList<CartItem>(cartData.values()));
    }

    public void setCartList(List cartList) {
        // A null argument is replaced by an empty list so that addToCart can always iterate it.
        this.cartList = cartList == null ? new ArrayList() : cartList;
    }

    public List getCartList() {
        return cartList;
    }

    public void setProductSelectedListener(ProductSelectedListener listener) {
        this.productSelectedListener = listener;
    }

    public void setOnClickAddedListener(OnClickAddedListener listener) {
        this.onClickAddedListener = listener;
    }

    public void setQuantityListener(QuantityListener listener) {
        this.quantityListener = listener;
    }

    /** Puts the product among the picked ones, in place of an earlier pick of the same id. */
    public void addToCart(ProductItem product) {
        // The scan runs to the end, so index ends at the last match. For a list [A, B] and a new
        // B, index is 1 and B is replaced in place. A product whose id is null never matches and
        // is appended each time.
        int index = -1;
        for (int i = 0; i < cartList.size(); i++) {
            if (product.id != null && product.id.equals(((ProductItem) cartList.get(i)).id)) {
                index = i;
            }
        }
        if (index >= 0) {
            cartList.set(index, product);
        } else {
            cartList.add(product);
        }
        if (quantityListener != null) {
            // The quantity listener is always told 1, whether the product was replaced or
            // appended.
            quantityListener.onQuantityChanged(product.id, 1);
        }
        if (onClickAddedListener != null) {
            onClickAddedListener.onClickAdded(product);
        }
    }
}
