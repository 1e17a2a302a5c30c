/*
 * List adapter for a stock-count selection screen. Each row shows a product and its book stock for
 * the column chosen by cacheKey; once selected, the row also shows the counted quantity and the
 * difference between counted and book. Tapping a row runs ProductCheckClickListener, which adds or
 * removes a CartItem in the selection. bindView looks that item up with getCache and stores it as
 * rlCart's tag, where the count listeners read it back. The modifyPriceCanZero flag chooses
 * between one CountView per unit (CartCountDataListener) and a single countView
 * (SingleCountDataListener).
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

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

public class CheLiangPanDianSelectAdapter extends BaseProductSelectAdapter {

    /**
     * Both bindView and ProductCheckClickListener compare this with three fixed keys. Any other
     * value, including null, leaves the book value text as the recycled view had it and leaves a
     * new item's count and book count unset.
     */
    String cacheKey = null;

    /**
     * Package-visible so both kinds of focus listener can add a watcher when a field gains focus
     * and remove and clear it when focus leaves.
     */
    List<TextWatcher> textWatchers = new ArrayList<>();

    public CheLiangPanDianSelectAdapter(Context context, List<Product> products, String cacheKey) {
        super(context, products);
        this.cacheKey = cacheKey;
    }


    @Override
    public int getLayoutId() {
        return R.layout.select_pd_item_pd;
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
    public void notifyDataSetChanged() {
        // The selection listener hears the new selected count before the list redraws.
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(getSelectedItems().size());
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder viewHolder) {
        final Product product = products.get(position);
        // 优先从缓存中查找
        final CartItem selectedCartItem = CheLiangPanDianSelectAdapter.this.getCache(product.getId());
        ImageView ivCart = viewHolder.findView(convertView, R.id.ivCart);
        RelativeLayout rlCart = viewHolder.findView(convertView, R.id.rlCart);
        final TextView tvPropDetail = viewHolder.findView(convertView, R.id.tvPropDetail);
        TextView tvProductName = viewHolder.findView(convertView, R.id.tvProductName);
        TextView tvStoreCount = viewHolder.findView(convertView, R.id.tvStoreCount);
        final TextView tvCY = viewHolder.findView(convertView, R.id.tvCY);
        View llCount = viewHolder.findView(convertView, R.id.llCount);
        final TextView tvLabel = viewHolder.findView(convertView, R.id.tvLabel);
        final CountView countView = viewHolder.findView(convertView, R.id.countView);
        View llCountJT = viewHolder.findView(convertView, R.id.llCountJT);
        final LinearLayout llCountViewJT = viewHolder.findView(convertView, R.id.llCountViewJT);
        TextView tvLabelJT = viewHolder.findView(convertView, R.id.tvLabelJT);
        final CheckBox checkBox = viewHolder.findView(convertView, R.id.checkBox);

        // The listeners read these tags when an event fires rather than capturing values.
        // Rebinding a recycled row replaces the tags, so the listeners always act on the product
        // the row now shows.
        checkBox.setTag(product);
        rlCart.setTag(selectedCartItem);

        rlCart.setOnClickListener(new ProductCheckClickListener(this, checkBox));

        final List<OfflineProduct> units = OfflineProductStore.getInstance(getContext()).getUnits(product.getId());
        OfflineProduct defaultUnit = OfflineProductStore.getInstance(getContext()).getDefaultUnit(product.getId());

        // Default visibility for the chosen layout; the selection branch below sets it again.
        if (modifyPriceCanZero) {
            llCount.setVisibility(View.GONE);
            llCountJT.setVisibility(View.VISIBLE);
        } else {
            llCount.setVisibility(View.VISIBLE);
            llCountJT.setVisibility(View.GONE);
            countView.setCountEditable(true);
            countView.setUnitSelectable(false);
        }
        tvLabel.setText(getContext().getString(R.string.real_value_label));
        tvLabelJT.setText(getContext().getString(R.string.real_value_label));

        tvStoreCount.setVisibility(View.VISIBLE);
        // Book value comes from the stock figure that matches the cache key, so the row and the
        // click handler stay on the same stock column.
        if ("cx_pd_zc_cache".equals(cacheKey)) {
            tvStoreCount.setText(getContext().getString(R.string.book_value_label) + ProductPriceHelper.formatProductStock(product, modifyPriceCanZero));
        } else if ("cx_pd_hh_cache".equals(cacheKey)) {
            tvStoreCount.setText(getContext().getString(R.string.book_value_label) + ProductPriceHelper.formatProductSecondaryStock(product, modifyPriceCanZero));
        } else if ("cx_pd_th_cache".equals(cacheKey)) {
            tvStoreCount.setText(getContext().getString(R.string.book_value_label) + ProductPriceHelper.formatProductTertiaryStock(product, modifyPriceCanZero));
        }

        tvProductName.setText(ProductPriceHelper.buildProductNameLabel(getContext(), product, true, true));

        final String propDetail = product.nameSpec;
        if (StringUtils.isEmpty(propDetail)) {
            tvPropDetail.setVisibility(View.GONE);
        } else {
            tvPropDetail.setVisibility(View.VISIBLE);
            tvPropDetail.setText(propDetail);
        }

        ivCart.setVisibility(View.VISIBLE);
        // 数量
        if (selectedCartItem != null) {
            ivCart.setImageResource(R.drawable.daily_checkbox_checked);
            // 差异数量
            tvCY.setVisibility(View.VISIBLE);
            // Uses the same formula as the count listeners, so a rebound row shows the same text
            // it had right after an edit.
            double cy_py = StringUtils.parseDouble(selectedCartItem.getCount(), 0.0) - StringUtils.parseDouble(selectedCartItem.getBookCount(), 0.0);
            if (cy_py == 0) {
                tvCY.setText(getContext().getString(R.string.chexiao_pp));
            } else {
                tvCY.setText((cy_py > 0 ? getContext().getString(R.string.chexiao_py) : getContext().getString(R.string.chexiao_pk)) + "：" + ProductPriceHelper.formatQuantityByUnits(product.getId(), Math.abs(cy_py), modifyPriceCanZero));
            }

            if (modifyPriceCanZero) {
                llCountJT.setVisibility(View.VISIBLE);
                llCount.setVisibility(View.GONE);

                // Cleared before rebuilding because a recycled row still holds the unit views
                // added for its previous product.
                llCountViewJT.removeAllViews();
                // count is in base units and shrinks as each earlier unit takes its whole part.
                double count = selectedCartItem.getCount() == null ? 0 : selectedCartItem.getCount();
                if (units != null && units.size() > 0) {
                    for (int i = 0; i < units.size(); i++) {
                        final OfflineProduct unit = units.get(i);

                        final CountView unitCountView = new CountView(getContext());
                        unitCountView.setUnitSelectable(false);
                        unitCountView.setCountEditable(true);
                        unitCountView.setUnit(unit);

                        //数量重算
                        if (units.size() - 1 == i) {
                            unitCountView.setCount("" + (count > 0 ? count : ""));
                        } else {
                            int t = (int) (count / unit.getRatio());
                            if (t > 0) {
                                count -= (t * unit.getRatio());
                                unitCountView.setCount("" + t);
                            }
                        }

                        // Every unit view shares the same rlCart and llCountViewJT, so an edit in
                        // any field recomputes the total across all of them.
                        unitCountView.setDataListener(new CartCountDataListener(CheLiangPanDianSelectAdapter.this, rlCart, llCountViewJT, checkBox, tvCY));
                        unitCountView.setOnFocusChangeListener(new CartQuantityFocusListener(CheLiangPanDianSelectAdapter.this, unitCountView));

                        // Each view gets its own params object, and its margins are set before
                        // each add; only the first view has no top margin.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i != 0) {
                            params.setMargins(0, StringUtils.dip2px(getContext(), 6.0f), StringUtils.dip2px(getContext(), 6.0f), 0);
                            llCountViewJT.addView(unitCountView, params);
                        } else {
                            params.setMargins(0, 0, StringUtils.dip2px(getContext(), 6.0f), 0);
                            llCountViewJT.addView(unitCountView, params);
                        }
                    }
                }
            } else {
                llCountJT.setVisibility(View.GONE);
                llCount.setVisibility(View.VISIBLE);

                // The unit is looked up from the saved unit id; if none is found, the product's
                // default unit is used instead.
                OfflineProduct topUnit = OfflineProductStore.getInstance(getContext()).getTopUnit(selectedCartItem.getUnitId());
                if (topUnit == null) {
                    topUnit = OfflineProductStore.getInstance(getContext()).getDefaultUnit(selectedCartItem.getProductId());
                }

                // Cleared first so a recycled view does not keep the previous product's count.
                countView.clearCount();
                countView.setUnit(topUnit);
                if (selectedCartItem.getCount() == null) {
                    countView.setCount("");
                } else {
                    countView.setCount("" + selectedCartItem.getCount());
                }
            }
        } else {
            // An unselected row hides both count layouts and the difference text.
            ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
            // 差异数量隐藏
            llCount.setVisibility(View.GONE);
            llCountJT.setVisibility(View.GONE);
            tvCY.setVisibility(View.GONE);
        }

        // The single-field listeners are attached on every row, selected or not.
        // SingleCountDataListener does nothing while the row's cart item tag is null.
        countView.setDataListener(new SingleCountDataListener(this, rlCart, checkBox, tvCY));
        countView.setOnFocusChangeListener(new SingleQuantityFocusListener(this, countView));

        return convertView;
    }
}
