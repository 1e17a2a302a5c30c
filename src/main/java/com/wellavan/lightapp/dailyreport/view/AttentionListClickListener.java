/*
 * Click handler that opens the attention list screen from the daily news page. It first asks the
 * page's fragment to load recommendations. It then starts MyAttentionListActivity for a result,
 * passing a recommend flag and the attention index read from the hosting activity's daily layout.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.lightapp.dailyreport.MyAttentionListActivity;

//关注人
class AttentionListClickListener implements View.OnClickListener {
    final DailyNewsPageHandler owner;

    AttentionListClickListener(DailyNewsPageHandler owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.fragment.loadRecommend();
        Intent intent = new Intent(owner.fragment.hostActivity, MyAttentionListActivity.class);
        intent.putExtra("isRecommend", true);
        // The cast requires the fragment's host activity to be a LoginMainActivity; any other host
        // throws ClassCastException.
        intent.putExtra("atteIndex", ((LoginMainActivity) owner.fragment.hostActivity).loginDailyLay.findAttentionIndex());
        owner.fragment.hostActivity.startActivityForResult(intent, 61);
        owner.fragment.hostActivity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
