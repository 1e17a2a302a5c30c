/*
 * Opens InspectProcessActivity for the tapped inspection item. It passes the item together with
 * the cache path, visit, customer and flag values taken from the activity, and waits for a result
 * under request code 220.
 */
package com.wellavan.lightapp.assetinspect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;

class AssetInspectItemClickListener implements AdapterView.OnItemClickListener {

    final AssetInspectActivity activity;

    AssetInspectItemClickListener(AssetInspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps are ignored while no assets are loaded, which also covers a tap on a header row of
        // an empty list.
        if (activity.assets == null || activity.assets.size() <= 0) {
            return;
        }

        // list positions include the header views of the list
        AssetInspectInfo item = activity.assets.get(position
                - activity.listView.getHeaderViewsCount());

        Intent intent = new Intent(activity, InspectProcessActivity.class);

        // The title resource is a format pattern, and the item's inspectName fills its
        // placeholder.
        intent.putExtra(
                "funcname",
                String.format(activity.getString(R.string.asset_str_processtitle),
                        item.inspectName));

        intent.putExtra("assetitem",item);
        intent.putExtra("cachepath", activity.cachePath);
        intent.putExtra("visitid",activity.visitId);
        intent.putExtra("cmId", activity.customerId);
        intent.putExtra("cmName", activity.customerName);
        intent.putExtra("cmLocation", activity.customerLocation);
        intent.putExtra("functionisOnce", activity.functionOnce);
        intent.putExtra("isFinishLeave", activity.isFinishLeave);

        // The result comes back to the activity's onActivityResult with request code 220; the
        // transition slides the new screen in from the right.
        activity.startActivityForResult(intent, 220);
        activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

}
