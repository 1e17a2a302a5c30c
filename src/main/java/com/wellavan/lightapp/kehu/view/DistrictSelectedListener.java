/*
 * Stores the ids and names chosen on the address wheel on the owner. It then builds a comma-joined
 * id string and a display text, and the owner's wheelType sets how many levels each of them
 * includes.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.wheelview.AddressWheelView;

// DistrictSelected Listener
class DistrictSelectedListener implements AddressWheelView.OnSelectedListener {
    final DistrictSelectView_vertical owner;

    DistrictSelectedListener(DistrictSelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectedValues(String countryCode, String countryName, String province_id, String province, String city_id, String city, String district_id, String district) {
        owner.provinceId = province_id;
        owner.cityId = city_id;
        owner.districtId = district_id;
        // The string is rebuilt from empty on every selection, so parts from an earlier pick never
        // carry over.
        owner.addressDetail = "";
        if (!TextUtils.isEmpty(owner.provinceId)) {
            owner.addressDetail += owner.provinceId + ",";
        }
        // The city id is kept only for wheelType "3" or "0", and the district id only for "0". For
        // example, wheelType "3" with ids 11, 1101 and 110101 builds "11,1101,".
        if (!TextUtils.isEmpty(owner.cityId) && ("3".equals(owner.wheelType) || "0".equals(owner.wheelType))) {
            owner.addressDetail += owner.cityId + ",";
        }
        if (!TextUtils.isEmpty(owner.districtId) && "0".equals(owner.wheelType)) {
            owner.addressDetail += owner.districtId;
        }
        // Removes the trailing comma left when a later part was skipped, so "11,1101," becomes
        // "11,1101".
        if (owner.addressDetail.endsWith(",")) {
            owner.addressDetail = owner.addressDetail.substring(0, owner.addressDetail.length() - 1);
        }
        owner.provinceName = province;
        owner.cityName = city;
        owner.districtName = district;
        String content;
        // Type "2" shows the province and "3" shows province plus city. Any other type shows all
        // three names joined with no separator.
        if ("2".equals(owner.wheelType)) {
            content = owner.provinceName;
        } else if ("3".equals(owner.wheelType)) {
            content = owner.provinceName + owner.cityName;
        } else {
            content = owner.provinceName + owner.cityName + owner.districtName;
        }
        owner.contentView.setText(content);
    }
}
