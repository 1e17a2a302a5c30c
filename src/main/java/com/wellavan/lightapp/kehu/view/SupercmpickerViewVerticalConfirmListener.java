/*
 * Open-or-clear toggle for a SupercmpickerView_vertical: with no value it opens the selection
 * activity, otherwise it clears the picker and, in roster mode, also resets the area picker of the
 * hosting activity.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.wellavan.lightapp.kehu.CMAddCustomerActivity;
import com.wellavan.lightapp.kehu.CMCustomerBasicInfoEditActivity;

/**
 * SupercmpickerView_vertical：无值时打开选择，有值时清空
 */
class SupercmpickerViewVerticalConfirmListener implements View.OnClickListener{

    final SupercmpickerView_vertical view;

    SupercmpickerViewVerticalConfirmListener(SupercmpickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.hasValue) {
            view.openSelectActivity();
        } else {
            view.clear();
            // 同时重置所在页面中的区域选择控件
            if (view.cmRosterMode) {
                // The host is found by testing the view's context against two activity types, and
                // any other context skips the area reset. Each reset clears the area view, blanks
                // its district id and calls refresh(false), in that order.
                if(view.context instanceof CMAddCustomerActivity){
                    ((CMAddCustomerActivity)view.context).areaPicker.clear();
                    ((CMAddCustomerActivity)view.context).areaPicker.setDistrictId("");
                    ((CMAddCustomerActivity)view.context).areaPicker.refresh(false);
                } else if(view.context instanceof CMCustomerBasicInfoEditActivity){
                    ((CMCustomerBasicInfoEditActivity)view.context).areaView.clear();
                    ((CMCustomerBasicInfoEditActivity)view.context).areaView.setDistrictId("");
                    ((CMCustomerBasicInfoEditActivity)view.context).areaView.refresh(false);
                }
            }
        }
    }
}
