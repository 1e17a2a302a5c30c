/*
 * When the multi-select employee picker on the customer map closes, stores the selected ids as
 * managerIds and passes them to the route picker's setVisitor.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.view.BaseSelectMultView_vertical;

class VisitorSelectListener implements BaseSelectMultView_vertical.OnVerticalSelectEndListener {
    final CRCMapActivity activity;

    VisitorSelectListener(CRCMapActivity crcMapActivity) {
        this.activity = crcMapActivity;
    }

    @Override
    public void onSelectEnd() {
        this.activity.managerIds = this.activity.employeePicker.getSelectedIds();
        this.activity.routePicker.setVisitor(this.activity.managerIds);
    }
}
