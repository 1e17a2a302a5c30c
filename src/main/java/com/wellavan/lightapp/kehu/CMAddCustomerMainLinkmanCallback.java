/*
 * Reacts to the "main linkman" choice on one linkman row of the add-customer form. Choosing the
 * yes option clears the main flag on every row in the activity's linkman list and then sets it on
 * this row, so at most one row ends up main. Any other choice opens a tip dialog whose listener
 * can set this row back to main.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.view.AddCustomerLinkManView;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class CMAddCustomerMainLinkmanCallback implements BaseSelectViewNew_vertical.OnSelectModifyListener {

	final CMAddCustomerActivity activity;
	
	final AddCustomerLinkManView linkManView;
	
	CMAddCustomerMainLinkmanCallback(CMAddCustomerActivity activity, AddCustomerLinkManView linkManView) {
		this.activity = activity;
		this.linkManView = linkManView;
	}
	
    @Override
    public void onModify(List<SelectableOption> list) {
        // A null or empty selection changes nothing.
        if (list == null || list.size() == 0) {
            return;
        }

        SelectableOption selectR = list.get(0);
        // Matches by comparing the option's toString with the localized yes string, so the result
        // depends on that text.
        if (activity.mContext.getString(R.string.yes).equals(selectR.toString())) {
            for (int i = 0; i < activity.linkmanList.getChildCount(); i++) {
                AddCustomerLinkManView view = (AddCustomerLinkManView) activity.linkmanList
                        .getChildAt(i);
                view.setIsMain(false);
            }

            linkManView.setIsMain(true);

        } else {

            // 提示
            activity.tipDialog = new ConfirmDialog(
                    activity.mContext,
                    activity.mContext.getString(R.string.res_msg_tip),
                    activity.mContext.getString(R.string.cm_str_mainlinkhint),
                    ConfirmDialog.TYPE_TIP,
                    new CMAddCustomerMainLinkmanDialogListener(this));

            activity.tipDialog
                    .show();
        }
	}
}
