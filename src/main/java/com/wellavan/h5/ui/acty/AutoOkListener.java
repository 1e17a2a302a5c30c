/*
 * Lets a single tap on a tree node confirm the selection at once, by clicking the picker's OK
 * button on the owning activity.
 */
package com.wellavan.h5.ui.acty;

import com.wellavan.h5.ui.treeselect.TreeSelectAdapter;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

class AutoOkListener implements TreeSelectAdapter.OnSingleSelectListener {
    final TreeSingleSelectHandler handler;

    AutoOkListener(TreeSingleSelectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSingleSelect(OrgNode node) {
        // okButton is a static field, so the click goes to whichever picker last set it, and
        // onClick then builds and returns the result.
        handler.activity.okButton.performClick();
    }
}
