/*
 * Callback for the customer price update on the product select screen. onSubmit shows the message
 * and leaves, and onClear ends the progress and refresh states. onInput records the update, sets
 * the price filter and starts the first list load, which is either a scan-code search or the type
 * tree plus a product reload.
 */
package com.wellavan.lightapp.product;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.TreeNode;

import java.util.ArrayList;

class SelectUpdateCallback implements OnTextListener {
    final ProductSelectActivityNew activity;

    SelectUpdateCallback(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String message) {
        this.activity.showToast(message);
        this.activity.back();
    }

    @Override
    public void onClear() {
        this.activity.dismissProgressDialog();
        this.activity.productListView.onRefreshComplete("");
    }

    @Override
    public void onInput(String cmPrice) {
        ArrayList<KeyValueItem> values = new ArrayList<>();
        // Records when, and for which customer id, prices were last updated; both values are
        // stored as strings.
        values.add(new KeyValueItem("last_update_cmprice_time", "" + System.currentTimeMillis()));
        values.add(new KeyValueItem("last_update_cmprice_cmid", this.activity.searchParams.customerId));
        AppHelper.saveValues(this.activity.mContext, values);
        // The received price is kept only when needCmPrice is set; otherwise cmPrice is cleared to
        // an empty string.
        if (this.activity.searchParams.needCmPrice) {
            this.activity.searchParams.filter.cmPrice = cmPrice;
        } else {
            this.activity.searchParams.filter.cmPrice = "";
        }

        // Each price update restarts the list from page 1.
        this.activity.searchParams.filter.page = "1";
        if (!TextUtils.isEmpty(this.activity.searchParams.scanCode)) {
            // A pending scan code turns this load into a search for that code, and
            // finishAfterSearch is set before startSearch is called.
            this.activity.finishAfterSearch = true;
            this.activity.startSearch(this.activity.searchParams.scanCode);
        } else {
            // The drawer needs a root node; this synthetic "-1" root matches the one
            // FilterDrawerClickListener builds outside JPSB mode.
            if (!this.activity.typesRendered) {
                TreeNode rootNode = new TreeNode();
                rootNode.id = "-1";
                rootNode.code = this.activity.getString(R.string.home_all);
                this.activity.renderTypes(rootNode, null, false);
            }

            if (this.activity.defaultTypeView != null) {
                // Clicking the default type view takes the place of reloadProducts, which runs
                // only when there is no default view.
                this.activity.defaultTypeView.performClick();

                // The drawer opens at most once this way, because pendingOpen is cleared before
                // openTypeDrawer and later price updates skip this step.
                if (this.activity.pendingOpen && this.activity.searchParams.showAll && this.activity.hasPendingItem) {
                    this.activity.pendingOpen = false;
                    this.activity.openTypeDrawer();
                }
            } else {
                this.activity.reloadProducts();
            }
        }
    }
}
