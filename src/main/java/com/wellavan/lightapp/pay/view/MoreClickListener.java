/*
 * Opens a single-select list of the other settlement accounts when the More row is tapped,
 * preselecting the current choice. It registers PayTypeView so that update() can apply the list
 * result returned under moreKey.
 */
package com.wellavan.lightapp.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.OptionItem;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.view.event.ResultEventCenter;

import java.util.ArrayList;

/**
 * @ClassName: MoreClickListener
 */
class MoreClickListener implements View.OnClickListener{

    final PayTypeView payTypeView;

    MoreClickListener(PayTypeView payTypeView) {
        this.payTypeView = payTypeView;
    }

    @Override
    public void onClick(View v) {
        ResultEventCenter.getInstance().addObserver(payTypeView);
        Intent intent = new Intent(payTypeView.getContext(), SimpleSelectMultActivity.class);
        intent.putExtra("list", payTypeView.otherAccounts);
        // The preselection is sent as a one-element list holding the key of the OptionItem on
        // moreText's tag.
        if(payTypeView.moreText.getTag() != null) {
            ArrayList<String> selectedtList = new ArrayList<String>();
            selectedtList.add(((OptionItem) payTypeView.moreText.getTag()).getKey());
            intent.putExtra("selected", selectedtList);
        }
        intent.putExtra("title", payTypeView.getContext().getString(R.string.pay_type_select));
        intent.putExtra("isSingleSelect", true);
        // update() only accepts a List result for the More row when returnTo equals this key.
        intent.putExtra("returnTo", payTypeView.moreKey);
        payTypeView.getContext().startActivity(intent);
        ((Activity)payTypeView.getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
