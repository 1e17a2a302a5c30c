/*
 * Change listener for the out-warehouse picker on the add screen. It takes the first selection of
 * each picker and rejects the out-warehouse when its code matches the in-warehouse's or its
 * required flag is set; either case shows a toast and clears the out selection. An accepted
 * out-warehouse is passed by code to selectCustomer and saved in WarehouseSettings.
 */
package com.wellavan.lightapp.diaobodan;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.view.BaseSelectViewNew;

import java.util.List;

class OutWarehouseSelectListener implements BaseSelectViewNew.OnChangeListener {
    final AddDBDActivity activity;

    OutWarehouseSelectListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> list) {
        ChexiaoCheckItem checkItemOut;
        ChexiaoCheckItem checkItemIn;
        if (activity.outWarehouseView.getSelectedItems().size() > 0) {
            checkItemOut = (ChexiaoCheckItem) activity.outWarehouseView.getSelectedItems().get(0);
        } else {
            checkItemOut = null;
        }
        if (activity.inWarehouseView.getSelectedItems().size() > 0) {
            checkItemIn = (ChexiaoCheckItem) activity.inWarehouseView.getSelectedItems().get(0);
        } else {
            checkItemIn = null;
        }
        // The same-code check runs first, so a warehouse that matches the in side gets the
        // duplicate toast even if required is also set.
        if (checkItemOut != null && checkItemIn != null && checkItemOut.getCode().equals(checkItemIn.getCode())) {
            activity.showToast(activity.getString(R.string.warehouse_check));
            activity.outWarehouseView.setSelectedItem(null);
            return;
        }
        // The toast text is the warehouse_check_3 string with the item's label filled in.
        if (checkItemOut != null && checkItemOut.required) {
            activity.showToast(String.format(activity.getString(R.string.warehouse_check_3), new Object[]{checkItemOut.label}));
            activity.outWarehouseView.setSelectedItem(null);
            return;
        }
        if (checkItemOut != null) {
            // Only an accepted, non-null out-warehouse reaches this point, so the customer lookup
            // and the save always happen together.
            activity.selectCustomer(checkItemOut.getCode());
            WarehouseSettings.getInstance(activity.mContext).setOutWarehouse(checkItemOut);
            return;
        }
    }
}
