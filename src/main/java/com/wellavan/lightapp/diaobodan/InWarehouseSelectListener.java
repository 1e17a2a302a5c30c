/*
 * Change listener for the add screen's in-warehouse picker. It reads the first selected item of
 * both warehouse pickers and rejects an in-warehouse whose code equals the out-warehouse's, by
 * showing a toast and clearing the in selection. Otherwise, the chosen in-warehouse is stored in
 * WarehouseSettings.
 */
package com.wellavan.lightapp.diaobodan;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.view.BaseSelectViewNew;

import java.util.List;

class InWarehouseSelectListener implements BaseSelectViewNew.OnChangeListener {
    final AddDBDActivity activity;

    InWarehouseSelectListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> list) {
        ChexiaoCheckItem checkItemOut;
        ChexiaoCheckItem checkItemIn;
        // An empty picker yields null, which skips the code comparison and, for the in side, the
        // save below.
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
        // Example: out and in both carry code A, so the toast shows, the in selection is cleared
        // and nothing is stored.
        if (checkItemOut != null && checkItemIn != null && checkItemOut.getCode().equals(checkItemIn.getCode())) {
            activity.showToast(activity.getString(R.string.warehouse_check));
            activity.inWarehouseView.setSelectedItem(null);
            return;
        }
        // With no in-warehouse selected, this code leaves the stored in-warehouse unchanged.
        if (checkItemIn != null) {
            WarehouseSettings.getInstance(activity.mContext).setInWarehouse(checkItemIn);
            return;
        }
    }
}
