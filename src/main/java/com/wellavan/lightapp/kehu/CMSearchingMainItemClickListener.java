/*
 * Opens a detail screen for a tapped row of CMSearchingMainActivity, choosing the source list by
 * searchType. Type 1 opens CRCDetailsActivity with the customer id and jsonParams. Type 2 opens
 * CMLinkManDetailActivity with the LinkmanItem and its account flag. Any other searchType ignores
 * the tap.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightcrm.linkman.CMLinkManDetailActivity;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

class CMSearchingMainItemClickListener implements AdapterView.OnItemClickListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainItemClickListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.searchType == 1) {
            // The position is reduced by one before indexing, so position 1 maps to customers[0].
            // Positions past the data are ignored.
            if (position - 1 < activity.customers.size()) {
                CustomerInfo info = (CustomerInfo) activity.customers.get(position - 1);
                Intent i = new Intent(activity, CRCDetailsActivity.class);
                i.putExtra("cmId", info.id);
                i.putExtra("jsonhashmap", activity.jsonParams);
                activity.startActivityForResult(i, 0);
                // The customer detail screen opens with a slide animation, which the contact
                // branch does not set.
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } else if (activity.searchType == 2) {
            // The same one-row offset applies to the contact list.
            if (position - 1 < activity.linkmanItems.size()) {
                LinkmanItem mLinkmanInfo = (LinkmanItem) activity.linkmanItems.get(position - 1);
                Intent intent = new Intent(activity, CMLinkManDetailActivity.class);
                intent.putExtra("linkman", mLinkmanInfo);
                // openaccount is true only when checkedIds holds "1" for this contact's id. A
                // missing entry gives false.
                intent.putExtra("openaccount", "1".equals(activity.checkedIds.get(mLinkmanInfo.id)));
                activity.startActivityForResult(intent, 0);
            }
        }
    }

}
