/*
 * Lists the logged-in user's chat groups so the user can pick one. onCreate sets the title bar,
 * hides its button and right-hand containers, loads the groups from RongYunGroupDbManager, and
 * binds a GroupListAdapter with GroupsItemClickListener. A static instance points at the live
 * activity from onCreate until onDestroy. A RESULT_OK for request code 108 is passed on to the
 * caller and closes this screen.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.im.adapter.GroupListAdapter;

import java.util.List;

/**
 * 讨论组（群）列表
 *
 */
public class GroupsActivity extends IMBaseActivity implements View.OnClickListener {
    
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static GroupsActivity instance;
    
    private ListView listView;

    public TitleBar titleBar;

    GroupListAdapter groupAdapter;

    /**
     * Loaded once in onCreate. onResume rebinds this same list rather than reloading it.
     */
    protected List<RongYunGroup> groupList;

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Passes the result code to the caller without data, then closes.
            case 108:
                setResult(resultCode);
                finish();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The extra calls apply the slide-out
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.btb_ib_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_fragment_groups);
        instance = this;
        titleBar = (TitleBar) findViewById(R.id.ifg_tb);
        titleBar.titleText.setText(getString(R.string.select_one_group));
        titleBar.leftButton.setOnClickListener(this);
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.rightContainer.setVisibility(View.GONE);
        // Only groups belonging to the logged-in user's id are loaded.
        groupList = RongYunGroupDbManager.getInstance().getGroupsByLoginUser(LoginConfig.getInstance().getPersonUserId(mContext));
        listView = (ListView) findViewById(R.id.list);
        groupAdapter = new GroupListAdapter(this, 1, groupList);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new GroupsItemClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh adapter over the same groupList
        // replaces the one set there each time the screen comes to the front.
        groupAdapter=new GroupListAdapter(GroupsActivity.this, 1, groupList);
        listView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }
}
