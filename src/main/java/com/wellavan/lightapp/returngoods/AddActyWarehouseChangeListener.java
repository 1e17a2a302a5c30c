/*
 * Saves the warehouse choice on the add-return screen each time the selection changes, writing the
 * selector's selected-ids string.
 */
package com.wellavan.lightapp.returngoods;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class AddActyWarehouseChangeListener implements BaseSelectViewNew_vertical.OnChangeListener {

    final CustomerReturnGoodsAddActy addActy;

    AddActyWarehouseChangeListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }

    @Override
    public void onChanged(List<SelectableOption> options) {
        // The key is "return_goods_sh" followed by the logged-in person's user id, so each user
        // keeps a separate saved choice; the options argument is not used.
        AppHelper.saveString(addActy.mContext,
                "return_goods_sh" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()),
                addActy.warehouseSelectView.getSelectedIdsString());
    }
}
