/*
 * Sets the maximum length of the mobile number input when a country is picked: "11" for the
 * Chinese choice, otherwise the text form of Integer.MAX_VALUE.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.kehu.view.DistrictSelectView_vertical;

class DistrictSelectListener implements DistrictSelectView_vertical.OnCountrySelectListener {
    final DMAddEmpActivity activity;

    DistrictSelectListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountrySelected(boolean isChinese) {
        if (isChinese) {
            activity.mobileInput.setMaxlen("11");
        } else {
            activity.mobileInput.setMaxlen(String.valueOf(Integer.MAX_VALUE));
        }
    }
}
