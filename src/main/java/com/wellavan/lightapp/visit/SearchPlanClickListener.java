/*
 * Opens the plan screen for a tapped search result and waits for a result under request code 102.
 * The bundle holds the item, its index in allRecords and the source tag visitmanager.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

/**
 * 列表项的点击监听器
 */
class SearchPlanClickListener implements VisitPlanAdapter.PlanClickListener {
    
    final VisitSearchActivity activity;
    
    SearchPlanClickListener(VisitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitInfo item) {
        Intent intent = new Intent(activity.context, VisitPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("visitPlanInfo", item);
        // indexOf compares with equals and gives -1 when the item is not in allRecords; the int is
        // boxed and stored as Serializable.
        bundle.putSerializable("index", activity.allRecords.indexOf(item));
        bundle.putString("from", "visitmanager");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 102);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
