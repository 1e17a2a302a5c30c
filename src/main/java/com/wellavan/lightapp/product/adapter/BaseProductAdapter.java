/*
 * Abstract cart list adapter; subclasses supply the row views. It provides item access, a check
 * for products that are missing or disabled in OfflineProductStore, and a validate pass that
 * builds a ListState message. Validation looks up each item's product in the store and stops at
 * the first failing item. Any selected product still in the list then overrides that message.
 * Subclasses decide whether a zero count passes by overriding allowZeroCount.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Chooses which unit name goes in validation messages: the stored product's unit when true,
     * the cart item's own unit when false.
     */
    protected boolean useAltUnit;
    protected List<? extends CartItem> items;
    /**
     * Starts empty in the constructor; validate prunes it and reports its first remaining entry.
     */
    protected List<Product> selectedItems;
    protected OnItemListener listener;

    public BaseProductAdapter(Context context, List<? extends CartItem> items, boolean useAltUnit) {
        this.context = context;
        this.items = items;
        this.useAltUnit = useAltUnit;
        this.selectedItems = new ArrayList<>();
    }

    public CartItem getItemAt(int index) {
        return items.get(index);
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stops at the first item whose product cannot be found or whose product status is "0"; an
     * empty list returns false.
     */
    public boolean hasMissingProduct() {
        boolean missing = false;
        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
            if (product == null || "0".equals(product.status)) {
                missing = true;
                break;
            }
        }
        return missing;
    }

    /**
     * Hook read by validate; returning false makes a parsed count of exactly 0 fail validation.
     */
    public boolean allowZeroCount() {
        return true;
    }

    /**
     * Checks run in a fixed order for each item: above the maximum quantity, null count, negative,
     * then zero when zero is not allowed. For example, with a maximum of 9999 and a count of
     * "10000", the message is the product name, the tip text, 9999 and the unit.
     */
    public ListState validate() {
        ListState state = new ListState();
        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
            // Items whose product is not found in the store are skipped, so they never fail these
            // checks.
            if (product != null) {
                if (StringUtils.toDouble(item.getCount(), 0.0) > ProductPriceHelper.getMaxQuantity()) {
                    state.checked = false;
                    state.text = product.getName() + ExmobiApp.getInstance()
                            .getString(R.string.num_check_tips_14)
                            + ProductPriceHelper.getMaxQuantity()
                            + (useAltUnit ? product.getUnitName() : item.getUnitName());
                    break;
                }
                if (item.getCount() == null) {
                    state.checked = false;
                    state.text = product.getName()
                            + ExmobiApp.getInstance().getString(
                            R.string.num_check_tips_21);
                    break;
                }
                if (StringUtils.toDouble(item.getCount(), 0.0) < 0.0) {
                    state.checked = false;
                    state.text = product.getName()
                            + ExmobiApp.getInstance()
                            .getString(R.string.num_check_tips_16)
                            + (useAltUnit ? product.getUnitName() : item.getUnitName());
                    break;
                }
                if (item.getCount() != null
                        && StringUtils.toDouble(item.getCount(), 0.0) == 0.0
                        && !allowZeroCount()) {
                    state.checked = false;
                    state.text = product.getName()
                            + ExmobiApp.getInstance()
                            .getString(R.string.num_check_tips_17)
                            + (useAltUnit ? product.getUnitName() : item.getUnitName());
                    break;
                }
            }
        }
        // Removal goes through a separate list because removing from selectedItems while iterating
        // it would fail.
        List<Product> removeItems = new ArrayList<>();
        for (Product selectedItem : selectedItems) {
            if (!items.contains(selectedItem)) {
                removeItems.add(selectedItem);
            }
        }
        selectedItems.removeAll(removeItems);
        // Runs after the per-item loop, so this message replaces any item-level message.
        if (selectedItems.size() > 0) {
            state.checked = false;
            state.text = String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_22), selectedItems.get(0).getName());
        }
        // A ListState with no text is hidden, so a passing list shows nothing.
        if (TextUtils.isEmpty(state.text)) {
            state.visible = false;
        }
        return state;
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
        return position;
    }

}
