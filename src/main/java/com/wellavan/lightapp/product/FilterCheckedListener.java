/*
 * Reloads products from page "1" whenever a bound checkable button changes. The checked value
 * passed in is not read here; the reload runs the same way for either state.
 */
package com.wellavan.lightapp.product;

import android.widget.CompoundButton;

class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ProductSelectActivityNew activity;

    FilterCheckedListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        activity.searchParams.filter.page = "1";
        activity.reloadProducts();
    }
}
