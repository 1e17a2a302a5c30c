/*
 * Shows the SKU cart as a list, one row per CartItem, with the name, specification, code and class
 * of its product from the offline store. Each row shows either a delete button or, when the item
 * is in edit mode, a selection checkbox. Both click listeners find the row's item through the tag
 * that getView puts on the delete button; delete taps go to ProductCartAdapterListener, and
 * checkbox taps save the flag and call RefreshListener. hasMissingProduct reports items whose
 * product is gone or has status 0.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.ArrayList;
import java.util.List;

public class SkuCartAdapter extends BaseAdapter {

    /**
     * Read by the click listeners for cache access.
     */
    Context context;
    /**
     * Held as passed in, not copied, so changes made by the caller show after
     * notifyDataSetChanged.
     */
    private List<CartItem> items;

    /**
     * Receives delete taps; while null, taps are ignored.
     */
    ProductCartAdapterListener listener;
    /**
     * Called after a checkbox toggle so the list can be redrawn; may be null.
     */
    RefreshListener refreshListener;
    
    private List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

    public SkuCartAdapter(Context context, List<CartItem> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public CartItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * The two overloads pick the listener by argument type; each replaces only its own field.
     */
    public void setListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setListener(ProductCartAdapterListener listener) {
        this.listener = listener;
    }

	

    /**
     * Scans items in order and stops at the first whose product is absent from the store or has
     * status "0"; an empty list gives false. Each item costs one store lookup.
     */
    public boolean hasMissingProduct() {
        boolean isMissing = false;
        for (int i = 0; i < items.size(); i++) {
            Product product = OfflineProductStore.getInstance(context)
                    .getProductById(items.get(i).getProductId());
            if (product == null || "0".equals(product.status)) {
                isMissing = true;
                break;
            }
        }
        return isMissing;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not item ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are made once per inflated view and reach the item through the tag, so a
        // recycled view needs no new listeners.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.product_cart_listview_item_for_sku, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.product_cart_title_tv);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.deleteTextView = (TextView) convertView
                    .findViewById(R.id.product_cart_product_delete_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            holder.detailView = (TextView) convertView.findViewById(R.id.tvPropDetail);
            holder.codeView = (TextView) convertView.findViewById(R.id.tvProductCode);
            holder.typeView = (TextView) convertView.findViewById(R.id.tvProductType);

            holder.deleteButton.setOnClickListener(new CartDeleteClickListener(this, holder));
            holder.checkBox.setOnClickListener(new CartCheckClickListener(this, holder));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CartItem item = items.get(position);

		// 从ProductStore中获取最新的产品
        Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
        // Returning null for a missing product breaks the adapter contract, so an item whose
        // product is not in the offline store keeps its row, with the deleted tag and its delete
        // button. The click listeners read this tag to find the row's item, so it must be set
        // before the row can be clicked.
        holder.deleteButton.setTag(item);
        holder.deleteTextView.setVisibility(product == null ? View.VISIBLE : View.GONE);
        // A missing product shows only the deleted label and the delete button, even in edit mode,
        // so the item can still be removed.
        if (product == null) {
            holder.titleView.setText("");
            holder.detailView.setVisibility(View.GONE);
            holder.codeView.setText("");
            holder.typeView.setText("");
            holder.checkBox.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setText(ProductPriceHelper.buildProductNameLabel(context, product, false, true));
            if (com.welmerex.gaea.client.util.StringUtils.isEmpty(product.nameSpec)) {
                holder.detailView.setVisibility(View.GONE);
            } else {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.detailView.setText(product.nameSpec);
            }
            holder.codeView.setText(context.getString(R.string.pd_code) + "："  + product.getCode());
            holder.typeView.setText(context.getString(R.string.daily_comment_type_2) + "："  + product.getClassName());

            // A null edit mode counts as off and a null selection shows unchecked. The checked
            // state is set on every bind because a recycled checkbox keeps its old state.
            if (item.getEditMode() != null && item.getEditMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);

                if (item.getSelected() != null && item.getSelected()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Receives the CartItem of a tapped delete button; the adapter itself does not remove the item
     * from its list.
     */
    public interface ProductCartAdapterListener {

        void onDelete(CartItem item);

    }

    /**
     * Called after a checkbox tap has saved the new selection.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * View references kept in the row tag so binds skip findViewById.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView deleteButton;
        TextView deleteTextView;
        CheckBox checkBox;
        TextView detailView;
        TextView codeView;
        TextView typeView;
    }

    
}
