/*
 * Shows cart items as count-entry rows, one row per CartItem, with product data from the offline
 * product store. getView builds each row in one of two modes: with useAltUnit it splits the stored
 * total across one input per sub-unit, otherwise it shows a single input in the item's own unit.
 * Every row's listeners reach the current CartItem through the tag on the delete button, which
 * getView resets on each call, so recycled views act on the item now shown. Count edits are
 * written to the cache by the count listeners, while the remark popup and the focus watchers share
 * state held in this adapter.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.CountInputPopup;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

public class CartCountAdapter extends BaseProductAdapter {

    /**
     * Shared by every row's focus listeners: a watcher is added when an input gains focus, and the
     * list is cleared when any input loses focus, with only its first entry detached.
     */
    List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();
    /**
     * One instance serves all count inputs; on the Done action it clears focus and hides the
     * keyboard.
     */
    private TextView.OnEditorActionListener editorActionListener = new EditorDoneListener(this);

    /**
     * Field initializers run after the super constructor, so the popup gets the context the base
     * constructor stored. One popup is shared by all rows; confirming it saves the item and
     * redraws the list.
     */
    CountInputPopup countInputPopup = new CountInputPopup(context, new CountConfirmListener(this));

    @Override
    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    public CartCountAdapter(Context context, List<? extends CartItem> items, boolean useAltUnit) {
        super(context, items, useAltUnit);
    }

    /**
     * Label text shown beside both count areas of each product row; getView reads it on every
     * bind.
     */
    public String getActionLabel() {
        return context.getString(R.string.label_store_5);
    }

    /**
     * Always true here, so getView never hides the remark area in this class.
     */
    public boolean isRemarkVisible() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are created only when a view is inflated; they hold the holder, not the item,
        // and read the item from its delete-button tag on each event.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.product_cart_listview_item_for_store, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.product_cart_title_tv);
            holder.detailView = (TextView) convertView.findViewById(R.id.tvPropDetail);
            holder.storeCountView = (TextView) convertView.findViewById(R.id.tvStoreCount);
            holder.remarkView = (TextView) convertView.findViewById(R.id.product_cart_remark_et);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.deleteTextView = (TextView) convertView
                    .findViewById(R.id.product_cart_product_delete_tv);
            holder.remarkLayout = convertView.findViewById(R.id.llRemark);

            holder.countLayout = convertView.findViewById(R.id.llCount);
            holder.label = (TextView) convertView.findViewById(R.id.tvLabel);
            holder.countView = (CountView) convertView.findViewById(R.id.countView);

            holder.countLayoutJT = convertView.findViewById(R.id.llCountJT);
            holder.countViewContainerJT = (LinearLayout) convertView.findViewById(R.id.llCountViewJT);
            holder.labelJT = (TextView) convertView
                    .findViewById(R.id.tvLabelJT);

            // Single-unit input: edits go to MainCountListener, and its focus listener attaches
            // the number watcher.
            holder.countView.getCountInput().setOnEditorActionListener(editorActionListener);
            holder.countView.setDataListener(new MainCountListener(this, holder));
            holder.countView.setOnFocusChangeListener(new MainCountFocusListener(this, holder));

            holder.deleteButton.setOnClickListener(new CartRemoveClickListener(this, holder));

            holder.remarkView.setOnClickListener(new RemarkClickListener(this, holder));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CartItem item = items.get(position);
        Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
        // A null row view breaks the adapter contract, so an item whose product is not in the
        // offline store keeps its row, with the deleted tag and its delete button.
        holder.deleteButton.setTag(item);
        // The deleted label shows only when the product is missing; the branch below hides the
        // detail, store-count and both count areas for that case.
        holder.deleteTextView.setVisibility(product == null ? View.VISIBLE : View.GONE);
        if (product == null) {
            holder.titleView.setText("");
            holder.detailView.setVisibility(View.GONE);
            holder.storeCountView.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.GONE);
            holder.countLayoutJT.setVisibility(View.GONE);
        } else {

            holder.label.setText(getActionLabel());
            holder.labelJT.setText(getActionLabel());

            if (!isRemarkVisible()) {
                holder.remarkLayout.setVisibility(View.GONE);
            }



            // 当前商品的子单位
            List<OfflineProduct> subUnits = OfflineProductStore.getInstance(
                    context).getUnits(product.getId());
            // In single-unit mode the number of sub-units sets the input's unit controls: none
            // hides label and picker, one shows the label only, two or more also show the picker
            // button.
            if (useAltUnit) {
                holder.countLayout.setVisibility(View.GONE);
                holder.countLayoutJT.setVisibility(View.VISIBLE);
            } else {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.countLayoutJT.setVisibility(View.GONE);
                if (subUnits == null || subUnits.size() == 0) {
                    // 无子单位
                    holder.countView.setUnitLabelVisible(false);
                    holder.countView.setUnitButtonShown(false);
                } else if (subUnits.size() == 1) {
                    // 1个子单位
                    holder.countView.setUnitLabelVisible(true);
                    holder.countView.setUnitButtonShown(false);
                } else {
                    // 多个子单位
                    holder.countView.setUnitLabelVisible(true);
                    holder.countView.setUnitButtonShown(true);
                }
            }


            // Split mode rebuilds the per-unit inputs on every bind.
            if (useAltUnit) {

                holder.countLayoutJT.setVisibility(View.VISIBLE);
                holder.countLayout.setVisibility(View.GONE);
                // A recycled row still holds the previous item's inputs, so they are removed
                // before new ones are added.
                holder.countViewContainerJT.removeAllViews();

                // 如果商品的订货单位向下拆分的话
                double count = 0;
                // The stored count is the total that JtCountListener builds as the sum of count
                // times ratio; null is shown as zero.
                if (item.getCount() == null) {
                    count = 0;// 总数量
                } else
                    count = item.getCount();// 总数量

                // With no sub-units nothing is added, leaving the split area empty.
                if (subUnits != null && subUnits.size() > 0) {// 有子单位
                    // Units are taken in the order getUnits returns; every unit but the last takes
                    // whole multiples of its ratio and the last takes what remains. For a total of
                    // 27 with units of ratio 12 and 1, the first input shows 2, the total drops to
                    // 27 - 24 = 3, and the last shows 3.0.
                    for (int i = 0; i < subUnits.size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        OfflineProduct unit = subUnits.get(i);
                        CountView countView = new CountView(context);
                        countView.setUnitButtonShown(false);// 无箭头
                        countView.setUnitLabelVisible(true);// 显示单位
                        countView.setUnit(unit);
                        if (subUnits.size() - 1 == i) {// 最后一个为散数
                            // The remainder is shown without dividing by this unit's ratio, and a
                            // zero remainder leaves the input empty.
                            countView.setCount(count > 0 ? ("" + count) : "");
                        } else {// 其它则商品单位
                            // The cast truncates, so 27 / 12 = 2.25 gives 2; a zero result leaves
                            // this input without a count and the total unchanged.
                            int itemQuantity = (int) (count / unit.getRatio());// 相除取整，计算商品订货单位数量
                            if (itemQuantity > 0) {// 如果有整箱，则用总数量减去乘以单位比例后为剩余的散数
                                count = (count - itemQuantity * unit.getRatio());
                                countView.setCount("" + itemQuantity);
                            }
                        }

                        countView.getCountInput().setOnEditorActionListener(editorActionListener);
                        // Each input's listener re-adds all inputs of the row, so editing one
                        // recomputes the stored total from every unit.
                        countView.setDataListener(new JtCountListener(this, holder));
                        // Focus is tracked per input view, so the number watcher is attached to
                        // the one being edited.
                        countView.setOnFocusChangeListener(new JtCountFocusListener(this, countView));

                        // The first input has no top margin. Each input gets its own params
                        // object, so its margins are not shared with the others.
                        if (i != 0) { // 第一个不设置上外边距
                            params.setMargins(0, StringUtils.dp2px(context, 6.0F), StringUtils.dp2px(context, 6.0F), 0);
                            holder.countViewContainerJT.addView(countView, params);
                        } else {
                            params.setMargins(0, 0, StringUtils.dp2px(context, 6.0F), 0);
                            holder.countViewContainerJT.addView(countView, params);
                        }

                    }

                }

            } else {

                holder.countLayoutJT.setVisibility(View.GONE);
                holder.countLayout.setVisibility(View.VISIBLE);
                // The item's own unit is looked up first; when the store has none for that id, the
                // product's default unit is shown.
                OfflineProduct unit = OfflineProductStore
                        .getInstance(context).getTopUnit(item.getUnitId());// 商品使用的Unit
                if (unit == null) {
                    // 以默认单位显示
                    unit = OfflineProductStore.getInstance(context)
                            .getDefaultUnit(item.getProductId());

                }
                // Clears the value left by a recycled row before setting the unit and count.
                holder.countView.clearCount();
                holder.countView.setUnit(unit);

                // A null count shows an empty input; otherwise the double is shown as text, such
                // as 5.0.
                if (item.getCount() == null) {
                    holder.countView.setCount("");
                } else {
                    holder.countView.setCount(""
                            + item.getCount());
                }
            }

            holder.titleView.setText(ProductPriceHelper.buildProductNameLabel(context, product, false, true));
            if (com.welmerex.gaea.client.util.StringUtils.isEmpty(product.nameSpec)) {
                holder.detailView.setVisibility(View.GONE);
            } else {
                holder.detailView.setText(product.nameSpec);
                holder.detailView.setVisibility(View.VISIBLE);
            }

            String remark = item.getRemark();
            // An empty or blank remark shows the input prompt, fully highlighted; otherwise the
            // remark is followed by two spaces and the modify label, and only that label is
            // highlighted.
            if (remark == null || TextUtils.isEmpty(remark.trim())) {
                holder.remarkView.setText(ReportTextUtils.highlightKeyword(context.getString(R.string.input_pd_remark), context.getString(R.string.input_pd_remark), Color.parseColor("#0275d8")));
            } else {
                holder.remarkView.setText(ReportTextUtils.highlightKeyword(remark + "  " + context.getString(R.string.modify_remark), context.getString(R.string.modify_remark), Color.parseColor("#0275d8")));
            }

            // The last reported store count appears only when the item carries one.
            if (com.welmerex.gaea.client.util.StringUtils.isEmpty(item.getStoreCount())) {
                holder.storeCountView.setVisibility(View.GONE);
            } else {
                holder.storeCountView.setVisibility(View.VISIBLE);
                holder.storeCountView.setText(context.getString(R.string.last_report_store_count) + item.getStoreCount());
            }


        }

        return convertView;
    }

    /**
     * View references cached in the row tag so each bind skips findViewById; fields ending in JT
     * belong to the split-unit area.
     */
    static class ViewHolder {
        TextView titleView;
        TextView remarkView;
        TextView storeCountView;
        ImageView deleteButton;
        TextView deleteTextView;
        TextView detailView;

        View remarkLayout;

        View countLayout;
        TextView label;
        CountView countView;

        View countLayoutJT;
        LinearLayout countViewContainerJT;
        TextView labelJT;
    }
}
