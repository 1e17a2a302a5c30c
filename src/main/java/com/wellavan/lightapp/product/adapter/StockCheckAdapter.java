/*
 * List adapter for a stock-count screen. Each row shows a product's image, name, book stock and
 * counted quantity. When showStock is set, the count is entered in one field per unit, and the
 * fields can be expanded or collapsed; otherwise it is entered in one field for the default unit.
 * bindView builds the row, splits any stored count over the units, and attaches listener objects
 * that write edits back to cached cart items and the difference label. closedIds and openedIds
 * keep each product's expand choice across rebinds, and isMultiSelect rejects counts above the
 * stocks cached in DMSPDActivity.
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
import com.wellavan.base.adapter.BaseListAdapter.ViewHolder;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.kucunpandian.model.StockSummary;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class StockCheckAdapter extends BaseDmsProductAdapter {


    /**
     * Product ids the user expanded with the arrow. bindView expands these even when fewer than
     * two unit fields hold a count.
     */
    List<String> closedIds = new ArrayList<>();
    /**
     * Product ids the user collapsed with the arrow. bindView collapses these even when several
     * fields hold counts.
     */
    List<String> openedIds = new ArrayList<>();

    public StockCheckAdapter(final Context context, final List<Product> com) {
        super(context, com);
    }

    /**
     * 展开layout中的所有countView视图
     */
    void expandRows(LinearLayout layout, ImageView ivArrow) {
        // The "open" tag tells ExpandToggleListener that the next click collapses. Only CountView
        // children are touched; other children keep their visibility.
        ivArrow.setTag("open");
        ivArrow.setImageResource(R.drawable.arrow_circle_t);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof CountView) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 收缩layout中的countView视图，只保留单位与groupKey一致的那一个
     */
    void collapseRows(LinearLayout layout, String groupKey, ImageView ivArrow) {
        // The "close" tag makes the next click expand. Ids are compared as strings, so a null
        // groupKey matches only a unit whose id is also null, and a field without a unit is
        // hidden. Example: groupKey 7 keeps only the field whose unit id is 7.
        ivArrow.setTag("close");
        ivArrow.setImageResource(R.drawable.arrow_circle_b);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof CountView) {
                OfflineProduct unit = ((CountView) view).getUnit();
                if (unit == null || !("" + groupKey).equals("" + unit.getUnitId())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.select_pd_item_dms_pd;
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {


        // The cached cart item, if any, drives both the count fields and the difference label
        // below.
        Product product = products.get(position);
        CartItem cartItem = getCache(product.getId());

        // 小图片和展开图标
        ImageView ivCart = (ImageView) holder.findView(convertView, R.id.ivCart);
        RelativeLayout rlCart = (RelativeLayout) holder.findView(convertView, R.id.rlCart);
        ImageView ivProductImage = (ImageView) holder.findView(convertView, R.id.ivProductImage);


        TextView tvPropDetail = (TextView) holder.findView(convertView, R.id.tvPropDetail);
        TextView tvProductName = (TextView) holder.findView(convertView, R.id.tvProductName);
        TextView tvStoreCount = (TextView) holder.findView(convertView, R.id.tvStoreCount); // 账面库存
        TextView tvCY = (TextView) holder.findView(convertView, R.id.tvCY); // 差异


        // 非计件盘点界面~
        View llCount = holder.findView(convertView, R.id.llCount);
        TextView tvLabel1 = (TextView) holder.findView(convertView, R.id.tvLabel);
        CountView countView1 = (CountView) holder.findView(convertView, R.id.countView);


        // 计件盘点界面~~
        View llCountJT = holder.findView(convertView, R.id.llCountJT);
        LinearLayout llCountViewJT = (LinearLayout) holder.findView(convertView, R.id.llCountViewJT);
        TextView tvLabelJT = (TextView) holder.findView(convertView, R.id.tvLabelJT);
        ImageView ivArrow = (ImageView) holder.findView(convertView, R.id.ivArrow);


        CheckBox checkBox = (CheckBox) holder.findView(convertView, R.id.checkBox);
        // The listeners built below read the product from this tag when an event fires, so they
        // follow whatever product this reused row was last bound to.
        checkBox.setTag(product);
        rlCart.setTag(cartItem);


        // 设置大图
        ivProductImage.setOnClickListener(new StockCheckImageClickListener(this, checkBox));

        // 图片
        if (product.getPicUrls() != null && !"".equals(product.getPicUrls())) {
            // Only the first URL is shown. "_small" goes in before the last dot, so "a/b.jpg"
            // becomes "a/b_small.jpg". A URL with no dot keeps the full picture.
            String[] pics = product.getPicUrls().split(",");
            if (pics.length > 0) {
                // 选取小图
                String lastStr = pics[0];
                int lastPointIndex = lastStr.lastIndexOf('.');
                StringBuilder sb = new StringBuilder(lastStr);
                if (lastPointIndex >= 0) {
                    sb.insert(lastPointIndex, "_small");
                }
                lastStr = LoginConfig.getInstance().resolveUrl(getContext(), sb.toString());

                ImageLoader.getInstance(getContext())
                        .loadImageOrFile(lastStr)
                        .into(ivProductImage);
            }
        } else {
            ivProductImage.setImageResource(R.drawable.order_product_no_pic);
        }

        // Used twice: the arrow shows only when there are two or more units, and in showStock mode
        // one count field is built per unit.
        List<OfflineProduct> units = OfflineProductStore.getInstance(getContext()).getUnits(product.getId());
        if (units == null || units.size() <= 1) {
            ivArrow.setVisibility(View.INVISIBLE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
        }

        // Reset on every bind because the row view is reused. expandRows or collapseRows overwrite
        // it once unit fields are built.
        ivArrow.setTag("open");
        ivArrow.setOnClickListener(new ExpandToggleListener(this, llCountViewJT, ivArrow, product));


        // Recomputed on every bind from the product's default unit, so collapseRows keeps the
        // default unit's field visible.
        product.groupKey = OfflineProductStore.getInstance(getContext()).getDefaultUnit(product.getId()).getUnitId(); // 收起时留默认单位


        // showStock selects the per-unit layout llCountJT; otherwise the single countView1 inside
        // llCount is used.
        if (showStock) {
            llCount.setVisibility(View.GONE);
            llCountJT.setVisibility(View.VISIBLE);
        } else {
            llCount.setVisibility(View.VISIBLE);
            llCountJT.setVisibility(View.GONE);
            countView1.setMinCount(0); // 从0开始盘点~~
            countView1.setUnitLabelVisible(true);
            countView1.setUnitButtonShown(false);  // 不显示 换单位按钮
        }


        tvLabel1.setText(getContext().getString(R.string.real_value_label));
        tvLabelJT.setText(getContext().getString(R.string.real_value_label));


        tvStoreCount.setVisibility(View.VISIBLE);
        String stock = ProductPriceHelper.formatProductStock(product, showStock);
        if (StringUtils.isEmpty(stock))
            stock = "0" + product.getUnit(); // 如果后台报表没给值。且本地也没有
        tvStoreCount.setText(getContext().getString(R.string.book_value_label) + stock);

        tvProductName.setText(ProductPriceHelper.buildProductLabelWithTags(getContext(), product, true, true));

        String nameSpec = product.nameSpec;
        if (StringUtils.isEmpty(nameSpec)) {
            tvPropDetail.setVisibility(View.GONE);
        } else {
            tvPropDetail.setVisibility(View.VISIBLE);
            tvPropDetail.setText(nameSpec);
        }

        ivCart.setVisibility(View.VISIBLE);


        if (showStock) {
            // 显示计件盘点界面
            llCountJT.setVisibility(View.VISIBLE);
            llCount.setVisibility(View.GONE);


            // Removes the fields left by the previous product on this reused row before the new
            // ones are added.
            llCountViewJT.removeAllViews();
            // 绑定量
            double totalCount = 0;
            if (cartItem != null && cartItem.getCount() != null) {
                totalCount = cartItem.getCount();
            }

            if (units != null && units.size() > 0) {
                int itemCount = 0;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < units.size(); i++) {
                    OfflineProduct unit = units.get(i);

                    CountView countView = new CountView(getContext());


                    countView.setMinCount(0); // 从0开始盘点~~
                    countView.setUnitButtonShown(false);
                    countView.setUnitLabelVisible(true);

                    countView.setUnit(unit);

                    // The last unit takes whatever remains as is, fractions included, without
                    // dividing by its rate.
                    if (units.size() - 1 == i) {
                        // 最后一个单位承接剩余数量
                        if (totalCount > 0) {
                            countView.setCount("" + totalCount);
                            itemCount++;
                        } else {
                            countView.setCount("");
                        }

                    } else {
                        // Units are filled greedily in list order. Example: a total of 25 with
                        // rates 12 then 1 gives 2 in the first field, leaving 1, which the last
                        // field shows as "1.0".
                        int itemCountInt = (int) (totalCount / unit.getConversionRate());
                        if (itemCountInt > 0) {
                            // itemCount counts the fields given a non-zero value; it sets the
                            // default expand state below.
                            itemCount++;
                            totalCount -= (itemCountInt * unit.getConversionRate());

                            countView.setCount("" + (itemCountInt));
                        }
                    }

                    // StockCheckCountListener sums every field in this container on any change,
                    // not just the edited one.
                    countView.setDataListener(new StockCheckCountListener(this, llCountViewJT, checkBox, tvCY));
                    countView.setOnFocusChangeListener(new QuantityFocusListener(this, countView));

                    // add to container
                    layoutParams.setMargins(0, 0, 0, StringUtils.dpToPx(getContext(), 6.0F));
                    // The same params object is reused for every field, with the same margin each
                    // pass.
                    llCountViewJT.addView(countView, layoutParams);
                } // end for

                // 展开和收缩
                boolean isExpanded = false;
                // A user collapse wins first, then two or more filled fields expand, and otherwise
                // a user expand decides. Example: counts in both a box and a piece field open the
                // row expanded unless its id is in openedIds.
                if (openedIds.contains(product.getId())) {
                    isExpanded = false;
                } else if (itemCount >= 2) {
                    isExpanded = true;
                } else {
                    isExpanded = closedIds.contains(product.getId());
                }
                if (isExpanded) {
                    expandRows(llCountViewJT,ivArrow);
                } else {
                    collapseRows(llCountViewJT, product.getGroupKey(), ivArrow);
                }

            }
        } else {
            // 显示非计件盘点状态
            llCountJT.setVisibility(View.GONE);
            llCount.setVisibility(View.VISIBLE);
            // Single-field mode shows only the default unit, and the stored count is written into
            // that field unconverted.
            OfflineProduct offlineProduct = OfflineProductStore.getInstance(getContext()).getDefaultUnit(product.getId());

            // 绑定数量
            countView1.clearCount();
            countView1.setUnit(offlineProduct);
            if (cartItem != null && cartItem.getCount() != null) {
                countView1.setCount("" + cartItem.getCount());
            } else {
                countView1.setCount("");
            }

        }


        // 显示与账面数量的差异
        if (cartItem != null) {
            // Example: count 27 against stock 30 gives -3, shown as the chexiao_pk text and 3
            // formatted by units. This uses product stock, not the item's stored book amount.
            tvCY.setVisibility(View.VISIBLE);
            // A missing count or book stock counts as 0. The difference is the counted
            // amount minus the book amount.
            Double chakuiyan = StringUtils.toDoubleOrDefault(cartItem.getCount(), 0) - StringUtils.toDoubleOrDefault(product.getStock(), 0);
            if (chakuiyan == 0) {
                tvCY.setText(getContext().getString(R.string.chexiao_pp));
            } else {
                tvCY.setText((chakuiyan > 0
                        ? getContext().getString(R.string.chexiao_py)
                        : getContext().getString(R.string.chexiao_pk))
                        + "：" + ProductPriceHelper.formatQuantityByUnits(cartItem.getProductId(), Math.abs(chakuiyan), showStock));

            }
        } else {
            tvCY.setVisibility(View.GONE);
        }


        // 设置监听器
        countView1.setDataListener(new SingleCountChangeListener(this, checkBox, tvCY));
        // Listeners go on countView1 in both modes, including when it is hidden.
        countView1.setOnFocusChangeListener(new SingleFocusListener(this, countView1));


        return convertView;
    }





    // 当前获得焦点的输入框上挂载的数量校验监听
    List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();



    @Override
    public boolean isMultiSelect() {
        // Each selected item is checked against DMSPDActivity.cachedStockMap. The limit is
        // stockAmount (missing counts as 0) times stockQuantity (missing counts as 1). pdkc stays
        // -1 when there is no map or summary, which skips the check.
        for (int i = 0; i < getSelectedItems().size(); i++) {
            CartItem cartItem = getSelectedItems().get(i);
            double pdkc = -1; // 盘点库存
            if (DMSPDActivity.cachedStockMap != null) {
                StockSummary summary = DMSPDActivity.cachedStockMap.get(cartItem.getProductId());
                if (summary != null) {
                    double qColumn = StringUtils.toDoubleOrDefault(summary.stockAmount, 0);
                    double rate = StringUtils.toDoubleOrDefault(summary.stockQuantity, 1);
                    pdkc = qColumn * rate;
                }
            }
            if (pdkc >= 0) {
                double countTopValue = StringUtils.toDoubleOrDefault(cartItem.getAmount(), 0);
                // Example: stockAmount 10, stockQuantity 1, amount 12 and top-unit rate 1 give 12
                // > 10. The num_check_tips_30 toast then names the product, and false is returned
                // at the first such item.
                OfflineProduct topUnit = OfflineProductStore.getInstance(getContext()).getTopUnit(cartItem.getUnitId());
                Product product = OfflineProductStore.getInstance(getContext()).getProductById(cartItem.getProductId());
                double rate = (topUnit == null ? 1 : StringUtils.toDoubleOrDefault(topUnit.getConversionRate(), 1));
                if (countTopValue * rate > pdkc) {
                    CharSequence productName = "";
                    if (product != null) {
                        productName = product.getName();
                    }
                    String tips = String.format(getContext().getString(R.string.num_check_tips_30), productName);
                    CustomToast.showToast(getContext(), tips, 0);
                    return false;
                }
            }

        }
        // The base class decides only when no item is over its limit.
        return super.isMultiSelect();
    }


    @Override
    public int getCount() {
        return products.size();
    }


    @Override
    public Object getItem(int position) {
        return products.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not stay with a product when the list
        // changes.
        return position;
    }


    @Override
    public void notifyDataSetChanged() {
        // Reported before the base refresh, so the listener gets the selected count on every data
        // change.
        if (null != selectionListener) {
            selectionListener.onSelectionChanged(getSelectedItems().size());
        }

        super.notifyDataSetChanged();  //通知数据改变
    }
}
