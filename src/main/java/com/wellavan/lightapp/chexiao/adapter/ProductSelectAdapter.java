/*
 * Binds one list row per product, showing stock figures, a cart check mark and, for selected
 * products, editable counts in three sections. The selection lives in the base adapter's cache of
 * CartItems keyed by product id. bindView reads it, CartToggleListener adds or removes entries,
 * and ModifyClickListener sends an entry to the detail screen. notifyDataSetChanged reports the
 * selection size before each refresh. modifyPriceCanZero chooses between one count view per
 * section with a unit picker and a stack of per-unit count views built by fillCountViews.
 */
package com.wellavan.lightapp.chexiao.adapter;

import com.wellavan.lightapp.product.model.QueryConfig;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.adapter.BaseProductSelectAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductSelectAdapter extends BaseProductSelectAdapter {
    /**
     * Casts the base class's products entry; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Product getProduct(int position) {
        return (Product)this.products.get(position);
    }

    public ProductSelectAdapter(Context context, List<Product> list) {
        super(context, list);
    }

    /** 是否按商品单位模式显示库存 */
    private boolean productFeatureEnabled = CarSaleHelper.isProductFeatureEnabled();

    public void setProductFeatureEnabled(boolean enabled) {
        this.productFeatureEnabled = enabled;
    }

    public void setDisplayConfig(QueryConfig config) {
        applyConfig(config);
    }

    /**
     * Both accessors reach the same base class selection that getSelectedItems and
     * setSelectedItems use.
     */
    public List<CartItem> getSelectedList() {
        return getSelectedItems();
    }

    public void setSelectedList(List<CartItem> selectedList) {
        setSelectedItems(selectedList);
    }

    // Splits the count over the units: whole amounts in every unit but the last, the rest in the last one.
    private void fillCountViews(Double count, List<OfflineProduct> units, View cartView, View jtCountView,
            View countView, LinearLayout llCountViewJT, int type) {
        // Shows the tiered container and hides the single count view.
        jtCountView.setVisibility(View.VISIBLE);
        // Hides the single count view so that only the stacked rows show for this section.
        countView.setVisibility(View.GONE);
        // Removes rows left by an earlier binding of this recycled view; without this, each bind
        // would append another full set.
        llCountViewJT.removeAllViews();
        double remaining;
        // A null count is treated as zero, which leaves every row's count empty.
        if (count == null) {
            remaining = 0.0;
        } else {
            remaining = count;
        }
        // With no units, nothing is added and the section shows an empty container.
        if (units != null && units.size() > 0) {
            for (int index = 0; index < units.size(); index++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                OfflineProduct unit = units.get(index);
                CountView unitCountView = new CountView(this.getContext());
                unitCountView.setUnitButtonShown(false);
                unitCountView.setUnitLabelVisible(true);
                unitCountView.setUnit(unit);
                // The last unit takes whatever remains as a decimal string, such as 1.0, or an
                // empty text when nothing is left.
                if (units.size() - 1 == index) {
                    unitCountView.setCount(remaining > 0.0 ? "" + remaining : "");
                } else {
                    // Worked example with rates 12 then 1 and a count of 25: the first row gets
                    // (int)(25 / 12) = 2, remaining becomes 25 - 24 = 1, and the last row shows
                    // 1.0. A unit whose whole amount is 0 keeps an empty count. The subtraction
                    // runs through BigDecimal, so that step adds no binary rounding.
                    int whole = (int) (remaining / unit.getRate());
                    if (whole > 0) {
                        remaining = BigDecimal.valueOf(remaining).subtract(BigDecimal.valueOf(whole)
                                .multiply(BigDecimal.valueOf(unit.getRate()))).doubleValue();
                        unitCountView.setCount("" + whole);
                    }
                }
                // type tells the listener which cached count this stack edits; bindView passes 0
                // for delivery, 1 for change and 2 for return. cartView is the row's cart area,
                // whose tag is the cache item.
                unitCountView.setDataListener(new SubtotalCountListener(this, cartView, llCountViewJT, type));
                // Each row gets its own focus listener, which adds the quantity watcher to that
                // row's input and removes it again.
                unitCountView.setOnFocusChangeListener(new CountFocusListener(this, unitCountView));
                // Each row gets its own params object; only rows after the first get a top margin,
                // and both cases set the right margin.
                if (index != 0) {
                    params.setMargins(0, StringUtils.dip2px(this.getContext(), 6.0F),
                            StringUtils.dip2px(this.getContext(), 6.0F), 0);
                    llCountViewJT.addView(unitCountView, params);
                } else {
                    params.setMargins(0, 0, StringUtils.dip2px(this.getContext(), 6.0F), 0);
                    llCountViewJT.addView(unitCountView, params);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_pd_bfhk;
    }

    /**
     * Shared by every CountFocusListener this adapter creates. It holds the watcher attached to
     * the input that has focus and is emptied when focus leaves.
     */
    List<TextWatcher> textWatchers = new ArrayList<>();

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        // A non-null cache item for the product's id means the product is selected, and its counts
        // are shown.
        Product product = (Product)this.products.get(position);
        CartItem cache = this.getCache(((Product)this.products.get(position)).getId());
        ImageView ivCart = (ImageView)holder.findView(convertView, R.id.ivCart);
        RelativeLayout rlCart = (RelativeLayout)holder.findView(convertView, R.id.rlCart);
        ImageView ivProductImage = (ImageView)holder.findView(convertView, R.id.ivProductImage);
        TextView tvKc = (TextView)holder.findView(convertView, R.id.tvCXKC);
        TextView tvPropDetail = (TextView)holder.findView(convertView, R.id.tvPropDetail);
        TextView tvProductName = (TextView)holder.findView(convertView, R.id.tvProductName);
        View llCount = holder.findView(convertView, R.id.llCount);
        // The ZC, HH and TH sections contain the same sub-layout. Their parts are therefore found
        // with findViewById inside each section view, not through the holder. The code later ties
        // the sections to delivery, change and return counts.
        View viewZC = holder.findView(convertView, R.id.viewZC);
        View viewZCLLCount = viewZC.findViewById(R.id.llCount);
        TextView tvLabelZC = (TextView)viewZC.findViewById(R.id.tvLabel);
        CountView countViewZC = (CountView)viewZC.findViewById(R.id.countView);
        View viewZCLLCountJT = viewZC.findViewById(R.id.llCountJT);
        LinearLayout llCountViewJTZC = (LinearLayout)viewZC.findViewById(R.id.llCountViewJT);
        TextView tvLabelJTZC = (TextView)viewZC.findViewById(R.id.tvLabelJT);
        View viewHH = holder.findView(convertView, R.id.viewHH);
        View viewHHLLCount = viewHH.findViewById(R.id.llCount);
        TextView tvLabelHH = (TextView)viewHH.findViewById(R.id.tvLabel);
        CountView countViewHH = (CountView)viewHH.findViewById(R.id.countView);
        View viewHHLLCountJT = viewHH.findViewById(R.id.llCountJT);
        LinearLayout llCountViewJTHH = (LinearLayout)viewHH.findViewById(R.id.llCountViewJT);
        TextView tvLabelJTHH = (TextView)viewHH.findViewById(R.id.tvLabelJT);
        View viewTH = holder.findView(convertView, R.id.viewTH);
        View viewTHLLCount = viewTH.findViewById(R.id.llCount);
        TextView tvLabelTH = (TextView)viewTH.findViewById(R.id.tvLabel);
        CountView countViewTH = (CountView)viewTH.findViewById(R.id.countView);
        View viewTHLLCountJT = viewTH.findViewById(R.id.llCountJT);
        LinearLayout llCountViewJTTH = (LinearLayout)viewTH.findViewById(R.id.llCountViewJT);
        TextView tvLabelJTTH = (TextView)viewTH.findViewById(R.id.tvLabelJT);
        // CartToggleListener and ModifyClickListener read the product tag on the cart icon to
        // learn which product was tapped. Both listeners are created anew on every bind.
        ivCart.setTag(product);
        rlCart.setTag(cache);
        rlCart.setOnClickListener(new CartToggleListener(this, ivCart));
        ivProductImage.setOnClickListener(new ModifyClickListener(this, ivCart));
        // Units are read once per bind from the offline store. They decide whether the unit button
        // shows and supply the rows for the stacked mode.
        List<OfflineProduct> units = OfflineProductStore.getInstance(this.getContext()).getUnits(product.getId());
        tvLabelZC.setText(this.getContext().getString(R.string.chexiao_back_zc));
        tvLabelJTZC.setText(this.getContext().getString(R.string.chexiao_back_zc));
        tvLabelHH.setText(this.getContext().getString(R.string.chexiao_back_hh));
        tvLabelJTHH.setText(this.getContext().getString(R.string.chexiao_back_hh));
        tvLabelTH.setText(this.getContext().getString(R.string.chexiao_back_th));
        tvLabelJTTH.setText(this.getContext().getString(R.string.chexiao_back_th));
        // modifyPriceCanZero picks the stacked per-unit layout for all three sections. Otherwise
        // each section uses its single count view: the unit label shows whenever units exist, and
        // the unit button only when there are two or more.
        if (this.modifyPriceCanZero) {
            viewZCLLCount.setVisibility(View.GONE);
            viewZCLLCountJT.setVisibility(View.VISIBLE);
            viewHHLLCount.setVisibility(View.GONE);
            viewHHLLCountJT.setVisibility(View.VISIBLE);
            viewTHLLCount.setVisibility(View.GONE);
            viewTHLLCountJT.setVisibility(View.VISIBLE);
        } else {
            viewZCLLCount.setVisibility(View.VISIBLE);
            viewZCLLCountJT.setVisibility(View.GONE);
            viewHHLLCount.setVisibility(View.VISIBLE);
            viewHHLLCountJT.setVisibility(View.GONE);
            viewTHLLCount.setVisibility(View.VISIBLE);
            viewTHLLCountJT.setVisibility(View.GONE);
            if (units != null && units.size() != 0) {
                if (units.size() == 1) {
                    countViewZC.setUnitLabelVisible(true);
                    countViewZC.setUnitButtonShown(false);
                    countViewHH.setUnitLabelVisible(true);
                    countViewHH.setUnitButtonShown(false);
                    countViewTH.setUnitLabelVisible(true);
                    countViewTH.setUnitButtonShown(false);
                } else {
                    countViewZC.setUnitLabelVisible(true);
                    countViewZC.setUnitButtonShown(true);
                    countViewHH.setUnitLabelVisible(true);
                    countViewHH.setUnitButtonShown(true);
                    countViewTH.setUnitLabelVisible(true);
                    countViewTH.setUnitButtonShown(true);
                }
            } else {
                countViewZC.setUnitLabelVisible(false);
                countViewZC.setUnitButtonShown(false);
                countViewHH.setUnitLabelVisible(false);
                countViewHH.setUnitButtonShown(false);
                countViewTH.setUnitLabelVisible(false);
                countViewTH.setUnitButtonShown(false);
            }
        }

        tvProductName.setText(ProductPriceHelper.buildProductNameLabel(this.getContext(), product, true, true));
        // The spec view is hidden when empty and shown otherwise, so a recycled row does not
        // keep it hidden.
        if (StringUtils.isEmpty(product.nameSpec)) {
            tvPropDetail.setVisibility(View.GONE);
        } else {
            tvPropDetail.setVisibility(View.VISIBLE);
            tvPropDetail.setText(product.nameSpec);
        }

        // The stock line starts with the store stock. Return stock, then change stock, follow only
        // when the product's quantity of that kind is nonzero and its formatted text is not empty.
        // With both present the line reads: store text, four spaces, return label and figure, four
        // spaces, change label and figure.
        String tvKcStr = this.getContext().getString(R.string.car_sale_store) + "："
                + ProductPriceHelper.formatProductStockByCode(product.getId(), productFeatureEnabled);
        String jungePrice = "";
        String taxFeePrice;
        if (StringUtils.toDouble(product.getReturnQty(), 0.0) != 0.0D) {
            taxFeePrice = ProductPriceHelper.formatProductTertiaryStockByCode(product.getId(), productFeatureEnabled);
            jungePrice = jungePrice + (StringUtils.isEmpty(taxFeePrice) ? "" : this.getContext().getString(R.string.label_return) + taxFeePrice);
        }

        if (StringUtils.toDouble(product.getChangeQty(), 0.0) != 0.0D) {
            taxFeePrice = ProductPriceHelper.formatProductSecondaryStockByCode(product.getId(), productFeatureEnabled);
            if (!StringUtils.isEmpty(taxFeePrice)) {
                if (!TextUtils.isEmpty(jungePrice)) {
                    jungePrice = jungePrice + "    ";
                }

                jungePrice = jungePrice + (StringUtils.isEmpty(taxFeePrice) ? "" : this.getContext().getString(R.string.label_change) + taxFeePrice);
            }
        }

        // The prefix always adds four spaces, so when there is neither return nor change text the
        // line ends in trailing spaces.
        if (!StringUtils.isEmpty(tvKcStr)) {
            jungePrice = tvKcStr + "    " + jungePrice;
        }

        tvKc.setText(jungePrice);
        // Selected rows show the checked icon and the count area. Each section appears only when
        // the product's quantity of that kind converts to a nonzero number.
        if (cache != null) {
            ivCart.setImageResource(R.drawable.daily_checkbox_checked);
            llCount.setVisibility(View.VISIBLE);
            if (this.modifyPriceCanZero) {
                if (StringUtils.toDouble(product.getDeliveryQty(), 0.0) != 0.0D) {
                    viewZC.setVisibility(View.VISIBLE);
                    // In stacked mode the rows are rebuilt from the cached count of this kind.
                    this.fillCountViews(cache.getDeliveryCount(), units, rlCart, viewZCLLCountJT, viewZCLLCount, llCountViewJTZC, 0);
                } else {
                    viewZC.setVisibility(View.GONE);
                }

                if (StringUtils.toDouble(product.getChangeQty(), 0.0) != 0.0D) {
                    viewHH.setVisibility(View.VISIBLE);
                    this.fillCountViews(cache.getChangeCount(), units, rlCart, viewHHLLCountJT, viewHHLLCount, llCountViewJTHH, 1);
                } else {
                    viewHH.setVisibility(View.GONE);
                }

                if (StringUtils.toDouble(product.getReturnQty(), 0.0) != 0.0D) {
                    viewTH.setVisibility(View.VISIBLE);
                    this.fillCountViews(cache.getReturnCount(), units, rlCart, viewTHLLCountJT, viewTHLLCount, llCountViewJTTH, 2);
                } else {
                    viewTH.setVisibility(View.GONE);
                }
            } else {
                viewZCLLCountJT.setVisibility(View.GONE);
                viewZCLLCount.setVisibility(View.VISIBLE);
                viewHHLLCountJT.setVisibility(View.GONE);
                viewHHLLCount.setVisibility(View.VISIBLE);
                viewTHLLCountJT.setVisibility(View.GONE);
                viewTHLLCount.setVisibility(View.VISIBLE);
                OfflineProduct offlineProduct;
                if (StringUtils.toDouble(product.getDeliveryQty(), 0.0) != 0.0D) {
                    viewZC.setVisibility(View.VISIBLE);
                    // In single view mode the unit is the top unit for the cached unit id, falling
                    // back to the product's default unit when the store returns null. The change
                    // and return sections below repeat this with their own unit ids.
                    offlineProduct = OfflineProductStore.getInstance(this.getContext()).getTopUnit(cache.getDeliveryUnitId());
                    if (offlineProduct == null) {
                        offlineProduct = OfflineProductStore.getInstance(this.getContext()).getDefaultUnit(cache.getProductId());
                    }

                    // The old count is cleared before this item's unit and count are applied. A
                    // null cached count shows as empty text; any other count shows as the double's
                    // string, such as 2.0.
                    countViewZC.clearCount();
                    countViewZC.setUnit(offlineProduct);
                    if (cache.getDeliveryCount() == null) {
                        countViewZC.setCount("");
                    } else {
                        countViewZC.setCount(cache.getDeliveryCount() + "");
                    }
                } else {
                    viewZC.setVisibility(View.GONE);
                }

                if (StringUtils.toDouble(product.getChangeQty(), 0.0) != 0.0D) {
                    viewHH.setVisibility(View.VISIBLE);
                    offlineProduct = OfflineProductStore.getInstance(this.getContext()).getTopUnit(cache.getChangeUnitId());
                    if (offlineProduct == null) {
                        offlineProduct = OfflineProductStore.getInstance(this.getContext()).getDefaultUnit(cache.getProductId());
                    }

                    countViewHH.clearCount();
                    countViewHH.setUnit(offlineProduct);
                    if (cache.getChangeCount() == null) {
                        countViewHH.setCount("");
                    } else {
                        countViewHH.setCount(cache.getChangeCount() + "");
                    }
                } else {
                    viewHH.setVisibility(View.GONE);
                }

                if (StringUtils.toDouble(product.getReturnQty(), 0.0) != 0.0D) {
                    viewTH.setVisibility(View.VISIBLE);
                    offlineProduct = OfflineProductStore.getInstance(this.getContext()).getTopUnit(cache.getReturnUnitId());
                    if (offlineProduct == null) {
                        offlineProduct = OfflineProductStore.getInstance(this.getContext()).getDefaultUnit(cache.getProductId());
                    }

                    countViewTH.clearCount();
                    countViewTH.setUnit(offlineProduct);
                    if (cache.getReturnCount() == null) {
                        countViewTH.setCount("");
                    } else {
                        countViewTH.setCount(cache.getReturnCount() + "");
                    }
                } else {
                    viewTH.setVisibility(View.GONE);
                }
            }
        } else {
            // Unselected rows hide the whole count area; the sections inside are not reset.
            ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
            llCount.setVisibility(View.GONE);
        }

        ivProductImage.setVisibility(View.VISIBLE);
        // Only the first comma-separated image name is used. "_small" goes before the last '.'
        // (char 46), so "p/123.jpg" becomes "p/123_small.jpg", and LoginConfig resolves the result
        // to a URL.
        if (product.getImages() != null && !"".equals(product.getImages())) {
            String[] imgUrls = product.getImages().split(",");
            ImageLoader imageLoader;
            // A string made only of commas splits to an empty array; then no image is loaded and
            // the placeholder is not set either.
            if (imgUrls.length > 0) {
                String logoName = imgUrls[0];
                int index = logoName.lastIndexOf(46);
                if (index < 0) {
                    index = logoName.length();
                }
                StringBuffer logoUrlBuffer = new StringBuffer(logoName);
                // A name with no dot gets "_small" appended at the end.
                logoUrlBuffer.insert(index, "_small");
                String largeUrl = LoginConfig.getInstance().resolveUrl(this.getContext(), logoUrlBuffer.toString());
                imageLoader = ImageLoader.getInstance(this.getContext());
                imageLoader.loadImageOrFile(largeUrl).into(ivProductImage);
            }
        } else {
            ivProductImage.setImageResource(R.drawable.order_product_no_pic);
        }
        // The single count views get fresh listeners on every bind, in both modes. Each section
        // has its own data and focus listener class, and the data listeners receive rlCart, whose
        // tag is the cache item.
        countViewZC.setDataListener(new BaseCountListener(this, rlCart));
        countViewZC.setOnFocusChangeListener(new FirstFocusListener(this, countViewZC));

        countViewHH.setDataListener(new SecondCountListener(this, rlCart));
        countViewHH.setOnFocusChangeListener(new SecondFocusListener(this, countViewHH));

        countViewTH.setDataListener(new ThirdCountListener(this, rlCart));
        countViewTH.setOnFocusChangeListener(new ThirdFocusListener(this, countViewTH));

        return convertView;
    }

    @Override
    public int getCount() {
        // The row count is read straight from the products list.
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return (long)position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reports the selection size before the refresh. For example, SelectionCountListener turns
        // it into the submit button count.
        if (this.selectionListener != null) {
            List<CartItem> selectedItems = this.getSelectedItems();
            this.selectionListener.onIndexChanged(selectedItems.size());
        }

        super.notifyDataSetChanged();
    }
}
