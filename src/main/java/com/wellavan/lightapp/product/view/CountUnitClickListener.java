/*
 * Opens a single-choice unit picker for the CountView's current product. It first registers the
 * view with EventCenter, then builds the product's unit list from OfflineProductStore and marks
 * the current unit as selected. It starts SimpleSelectMultActivity with the view's uuid as the
 * return address. CountView.update later matches that uuid on a ResultEvent and applies the chosen
 * unit.
 */
package com.wellavan.lightapp.product.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.product.model.SelectableProduct;
import com.wellavan.lightapp.view.event.EventCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class CountUnitClickListener implements View.OnClickListener {
    final CountView owner;

    CountUnitClickListener(CountView countView) {
        this.owner = countView;
    }

    @Override
    public void onClick(View view) {
        // Registration happens before the null check, so a tap with no unit set still leaves the
        // view observing until it is detached or a matching result arrives.
        EventCenter.getInstance().addObserver(this.owner);
        OfflineProduct cu = this.owner.getUnit();
        if (cu != null) {
            List units = OfflineProductStore.getInstance(this.owner.getContext()).getUnits(cu.getProductId());
            OfflineProduct defaultUnit = OfflineProductStore.getInstance(this.owner.getContext()).getDefaultUnit(cu.getProductId());
            List<SelectableProduct> items = new ArrayList();
            for (int i = 0; i < units.size(); i++) {
                SelectableProduct selectableProduct = new SelectableProduct((OfflineProduct) units.get(i));
                if (defaultUnit != null) {
                    // Every entry gets the default unit's name as its remark, not its own name.
                    selectableProduct.setRemark(defaultUnit.getName());
                }
                items.add(selectableProduct);
            }
            ArrayList selected = new ArrayList();
            // Only the current unit's id is preselected.
            selected.add(cu.getId());
            Intent intent = new Intent(this.owner.getContext(), SimpleSelectMultActivity.class);
            intent.putExtra("selected", (Serializable) selected);
            intent.putExtra("list", (Serializable) items);
            intent.putExtra("title", this.owner.getContext().getString(R.string.select_pd_unit));
            intent.putExtra("isShowSearch", false);
            intent.putExtra("isSingleSelect", true);
            // The picker's result must carry this uuid, because CountView.update ignores events
            // with any other id.
            intent.putExtra("returnTo", this.owner.uuid);
            this.owner.getContext().startActivity(intent);
        }
    }
}
