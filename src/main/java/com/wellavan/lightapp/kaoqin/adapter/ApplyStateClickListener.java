/*
 * Opens a four-option action sheet for one applyType "3" row of ApplyListAdapter, using the
 * adapter's context for the sheet and its strings. tripState "99" enables only the first option,
 * while "0", "2" and "3" enable options two to four; any other value leaves the sheet's own
 * enabled states. The sheet is shown at the bottom of the hosting window, and an
 * OptionMenuListener given this listener and the sheet handles whichever option is tapped.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.view.Gravity;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentMeActy;
import com.wellavan.lightapp.view.FourButtonActionSheet;

class ApplyStateClickListener implements View.OnClickListener {

    /**
     * Its context must be a NewKaoQinApplyFragmentMeActy, since onClick and OptionMenuListener
     * cast it to that type.
     */
    final ApplyListAdapter owner;

    /**
     * Read by OptionMenuListener when an option is tapped and passed on as the "id" extra.
     */
    final String applyId;

    final String state;

    ApplyStateClickListener(ApplyListAdapter applyListAdapter, String applyId, String state) {
        this.owner = applyListAdapter;
        this.applyId = applyId;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        final FourButtonActionSheet sheet = new FourButtonActionSheet(owner.context);
        String[] options = new String[] {
                owner.context.getString(R.string.label_kaoqin_32),
                owner.context.getString(R.string.label_kaoqin_33),
                owner.context.getString(R.string.label_kaoqin_34),
                owner.context.getString(R.string.label_kaoqin_35)
        };
        // The menu listener gets the sheet itself so each option handler can dismiss it.
        sheet.setItems(options, new OptionMenuListener(this, sheet));

        final String status = state;
        if ("99".equals(status)) {
            sheet.setButton1Enabled(true);
            sheet.setButton2Enabled(false);
            sheet.setButton3Enabled(false);
            sheet.setButton4Enabled(false);
        } else if ("0".equals(status) || "2".equals(status) || "3".equals(status)) {
            sheet.setButton1Enabled(false);
            sheet.setButton2Enabled(true);
            sheet.setButton3Enabled(true);
            sheet.setButton4Enabled(true);
        }

        // Anchoring to the decor view positions the popup against the whole window, centered
        // horizontally at the bottom with no offset.
        sheet.showAtLocation(
                ((NewKaoQinApplyFragmentMeActy)owner.context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }
}
