/*
 * Reacts to a warehouse choice on TiHuoShenQingActivity by either rejecting it or loading its
 * products. Only the first selected option is used, and a null or empty list is ignored.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class TiHuoShenQingWarehouseSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {
    private final TiHuoShenQingActivity activity;

    TiHuoShenQingWarehouseSelectListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onChanged(List<SelectableOption> list) {
        if (list != null && list.size() > 0) {
            ChexiaoCheckItem warehouse = (ChexiaoCheckItem) list.get(0);

            // A warehouse whose required flag is set is refused: a toast built from the
            // warehouse_check_th text and its label is shown, and the selector is cleared.
            if (warehouse.required) {
                activity.showToast(String.format(activity.getString(R.string.warehouse_check_th),
                        warehouse.label));
                activity.warehouseSelector.setSelectedItem(null);
            } else {
                // remember the last chosen warehouse per user
                AppHelper.saveString(activity.mContext, LoginConfig.getInstance()
                        .getPersonUserId(activity.mContext) + "lastWH", warehouse.getKey());
                // Products are queried with the same key that was just stored, so the saved choice
                // and the loaded list match.
                activity.queryProductByCode(warehouse.getKey());
            }
        }
    }

}
