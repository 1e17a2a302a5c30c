/*
 * Opens the personnel detail screen for a tapped search result and passes the employee's fields as
 * intent extras. The department extra is a name looked up from the offline data store by
 * department id. toChatUsername joins the tenant id and the employee id with "_"; for example,
 * tenant "t1" and id "42" give "t1_42".
 */
package com.wellavan.lightwork.directory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.kehu.share.model.Employee;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final DirectorSearchActivity activity;

    SearchResultClickListener(DirectorSearchActivity directorsearchactivity) {
        activity = directorsearchactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Header rows come before results, so their count is subtracted to index into results.
        int i = position - activity.listView.getHeaderViewsCount();
        Intent intent = new Intent(activity.context,
                DirectoryPersonnelDetailsActivity.class);
        intent.putExtra("id", ((Employee) activity.results.get(i)).id);
        intent.putExtra("name", ((Employee) activity.results.get(i)).name);
        intent.putExtra("department",
                OfflineDataStore.getInstance(activity.context)
                        .getDeptName(((Employee) activity.results
                                .get(i)).departmentId));
        intent.putExtra("emp_position", ((Employee) activity.results
                .get(i)).position);
        intent.putExtra("phone", ((Employee) activity.results.get(i)).phone);
        intent.putExtra("tel", ((Employee) activity.results.get(i)).tel);
        intent.putExtra("pic_url", ((Employee) activity.results.get(i)).picUrl);
        // sendable is set to false for the logged-in user's own entry, when messaging is "0" for
        // this login, or when the employee's imFlag is not "1"; otherwise no sendable extra is
        // added.
        if (LoginDataManager
                .getInstance()
                .getUserId(activity.context)
                .equals(((Employee) activity.results.get(i)).id)
                || "0".equals(LoginDataManager.getInstance()
                .getImEnable(activity.context))
                || !"1".equals(((Employee) activity.results.get(i)).imFlag))
            intent.putExtra("sendable", false);
        intent.putExtra("toChatUsername", (new StringBuilder())
                .append(
                        LoginDataManager.getInstance().getTenantId(
                                activity.context)).append("_").append(
                        ((Employee) activity.results.get(i)).id)
                .toString());
        activity.startActivity(intent);
        // Applies the slide animations to the transition that startActivity has just begun.
        activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
