/*
 * Reacts to a warehouse pick in HuiKuShenQingActivity. A pick whose ChexiaoCheckItem is marked
 * required is refused with a toast naming its label, and the selection is cleared. Any other pick
 * is saved as the current user's last warehouse code.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

/**
 * 仓库选择类
 *
 */
class WarehouseSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {

    final HuiKuShenQingActivity activity;

    WarehouseSelectListener(HuiKuShenQingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<SelectableOption> items) {
        // A null or empty selection does nothing.
        if (items != null && items.size() > 0) {
            // Only the first selected option is looked at, and it is cast to ChexiaoCheckItem.
            ChexiaoCheckItem obj = (ChexiaoCheckItem)items.get(0);
            if (obj.required) {
                String text = activity.getString(R.string.warehouse_check_hk);
                // The warehouse_check_hk resource is a format string, and the item's label fills
                // its placeholder.
                text = String.format(text, obj.label);
                activity.showToast(text);

                activity.warehouseSelect.setSelectedItem(null);
            } else {
                String personCode = LoginConfig.getInstance().getPersonUserId(activity.mContext);
                // The key is the person user id followed by lastWH, so each login keeps its own
                // last warehouse.
                StringBuilder builder = new StringBuilder();
                builder.append(personCode).append("lastWH");
                AppHelper.saveString(activity.mContext, builder.toString(), obj.getCode());
            }
        }
    }
}
