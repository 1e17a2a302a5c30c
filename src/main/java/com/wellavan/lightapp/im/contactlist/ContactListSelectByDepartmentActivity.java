/*
 * Shows a department list for choosing recipients by department, loaded from the offline data
 * store. onCreate builds the handler before the views, because initViews starts a background
 * TraineeListThread that is given that handler, and then shows a loading dialog. Row taps go to
 * the adapter. When a child screen opened with request code 104 returns RESULT_OK, this screen
 * passes RESULT_OK back and closes.
 */
package com.wellavan.lightapp.im.contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.contactlist.adapter.DepartmentListAdapter;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ContactListSelectByDepartmentActivity extends WqBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, Observer {
    /**
     * onItemClick calls this directly, so it must be set before the list can be tapped.
     */
    DepartmentListAdapter adapter;

    private ImageView leftImageView;

    private TextView titleTextView;

    public TextView rightTextView;

    private Handler handler;

    public ListView listView;

    List departmentList;

    private void initViews() {
        // 返回
        leftImageView = (ImageView) findViewById(R.id.im_topbar_iv_left);
        leftImageView.setOnClickListener(this);

        // 标题
        titleTextView = (TextView) findViewById(R.id.im_topbar_tv_center);

        // 右上角按钮
        rightTextView = (TextView) findViewById(R.id.im_topbar_tv_right);
        // The right button is hidden, and onClick's default branch ignores it.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.share_str_customrshare_selectbydept));

        listView = (ListView) findViewById(R.id.im_contactlist_im_selectbudepartment_lv);
        listView.setOnItemClickListener(this);

        // The handler must already exist here, which is why onCreate calls initHandler before
        // initViews.
        TraineeListThread loadThread = new TraineeListThread(this, handler);
        loadThread.start();

        showLoadingDialog("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_topbar_iv_left:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A completed selection in the child screen also completes this one. Other request
                // codes, and results that are not OK, leave this screen open.
                case 104:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);

        setContentView(R.layout.im_contactlist_layout_selectbydepartment);
        // Order matters: initViews passes the handler field to the load thread.
        initHandler();
        initViews();

        ActivityEventBus.getInstance().addObserver(this);
    }

    /**
     * Returns the departments under parent, or the top level when parent is null; every item is
     * linked back to parent.
     */
    final List loadContacts(OrgNode parent) {
        // 没有上级时按根节点("-1")查询
        OrgNode rootContactItem = new OrgNode();
        rootContactItem.id = "-1";
        List list = new ArrayList();

        // With a parent, the SyncScope.ALL departments come first and the SyncScope.SELF ones
        // follow. With no parent, only SELF departments under the "-1" root are listed.
        if (parent != null) {
            list.addAll(OfflineDataStore.getInstance(this)
                    .listDepts(parent, SyncScope.ALL, false));
        }
        list.addAll(OfflineDataStore.getInstance(this)
                .listDepts(parent != null ? parent : rootContactItem, SyncScope.SELF));

        // At the top level, parent is null, so every item's parent becomes null rather than the
        // "-1" placeholder node.
        for (int i = 0; i < list.size(); i++) {
            ((OrgNode) list.get(i)).parent = parent;
        }
        return list;
    }

    private void initHandler() {
        handler = new ContactListSelectHandler(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The raw row position is passed on, and the adapter decides what the tap does.
        adapter.onNodeClick(position);
    }

}
