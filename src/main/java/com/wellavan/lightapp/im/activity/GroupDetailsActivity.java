/*
 * Shows one chat group's details: a grid of members, the group name and size, and controls for
 * muting, clearing history, renaming, and adding or removing members. onCreate reads the group id
 * from the intent, sets up the views and starts a GroupDetailRequest on a ChatRequestTask. The
 * results of that request come back on the shared handler. renameGroup, addMembers and quitGroup
 * send their server requests through the same handler. Picker and rename screens return through
 * onActivityResult, which sends each request code to one of those actions. Mute state lives in
 * blockedGroupIds, and every toggle writes the whole list back to GroupMsgBlockStore.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.AddMembersRequest;
import com.wellavan.lightapp.im.net.request.GroupDetailRequest;
import com.wellavan.lightapp.im.net.request.RemoveMembersRequest;
import com.wellavan.lightapp.im.net.request.RenameGroupRequest;
import com.wellavan.lightapp.im.domain.GroupMsgBlockStore;
import com.wellavan.lightapp.im.utils.ChatUtil;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.GridViewInScrollView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupDetailsActivity extends IMBaseActivity implements View.OnClickListener {
    String groupName;

    TextView groupSizeView;

    TextView groupNameView;

    int groupSize;

    GroupMembersAdapter memberAdapter;

    Button exitButton;

    RongYunGroup groupInfo;

    Button exitDeleteButton;

    /**
     * Comma-separated ids taken from the picker's "newmembers" extra when request code 0 returns.
     */
    String addedMemberIds;

    GridViewInScrollView memberGrid;

    List<String> memberList;

    String groupId;

    private RelativeLayout clearHistoryView;

    Context context;

    private RelativeLayout changeNameView;

    TextView changeNameText;

    /**
     * Intrinsic size of the add-button drawable, measured once in onCreate.
     */
    private int iconWidth;

    private int iconHeight;

    String creatorId;

    ConfirmDialog dialog;

    //查看完群是否屏蔽了消息
    private boolean isMsgBlocked;

    private ImageView msgSwitchView;

    /**
     * Local copy of the stored list of muted group ids. Toggles edit this list and then save it
     * whole.
     */
    private List<String> blockedGroupIds;

    /**
     * Ids sent in the latest add-member request. It is public, so code outside this class can read
     * it.
     */
    public String pendingMemberIds;
    
    /**
     * Name passed to the latest rename request.
     */
    String newGroupName;

    /**
     * Every ChatRequestTask started by this activity reports to this handler.
     */
    public Handler handler = new GroupDetailsHandler(this);

    /**
     * Starts as an empty string until an add-member result sets it from the picker's extras.
     */
    String groupMembersName = "";

    String groupUserExtra = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_details);
        Intent intent = getIntent();
        //获取传递过来的groupId
        groupId = intent.getStringExtra("groupId");
        context = this;

        blockedGroupIds = new ArrayList<String>();
        // Copies the stored ids into a new list so toggles here change only this list. A null or
        // empty store leaves the list empty.
        List<String> blockedIds = GroupMsgBlockStore.getInstance().getStore(getApplicationContext()).loadBlockedGroups();
        if (blockedIds != null && blockedIds.size() > 0) {
            for (int i = 0; i < blockedIds.size(); i++) {
                blockedGroupIds.add(blockedIds.get(i));
            }
        }

        memberGrid = (GridViewInScrollView) findViewById(R.id.gridview);
        View view = findViewById(R.id.iagd_layout_footer);
        clearHistoryView = (RelativeLayout) view.findViewById(R.id.clear_all_history);
        exitButton = (Button) view.findViewById(R.id.btn_exit_grp);
        exitDeleteButton = (Button) view.findViewById(R.id.btn_exitdel_grp);
        msgSwitchView = (ImageView) view.findViewById(R.id.iv_switch_block_groupmsg);
        msgSwitchView.setOnClickListener(this);

        // The switch image and isMsgBlocked must start in step with the list, because the toggle
        // in onClick uses isMsgBlocked to choose between removing and adding.
        if (blockedGroupIds.contains(groupId)) {
            msgSwitchView.setImageResource(R.drawable.setting_switch_on);
            isMsgBlocked = true;
        } else {
            msgSwitchView.setImageResource(R.drawable.setting_switch_off);
            isMsgBlocked = false;
        }

        Drawable d = getResources().getDrawable(R.drawable.im_smiley_add_btn);
        iconWidth = d.getIntrinsicWidth();
        iconHeight = d.getIntrinsicHeight();
        groupNameView = (TextView) findViewById(R.id.group_name);
        groupSizeView = (TextView) findViewById(R.id.group_size);
        changeNameView = (RelativeLayout) view.findViewById(R.id.group_details_changegroupname);
        changeNameView.setOnClickListener(this);
        changeNameText = (TextView) view.findViewById(R.id.group_details_changegroupname_tv);
        clearHistoryView.setOnClickListener(new GroupDetailsClearClickListener(this));
        // The progress dialog is shown before the detail request starts. The request thread then
        // reports back through the handler.
        showProgressDialog("");
        GroupDetailRequest request = new GroupDetailRequest(auth_code, groupId);
        ChatRequestTask grouptask = new ChatRequestTask(handler, request);
        grouptask.start();
        ChatUtil.clearChatState(null);
        //添加EventCenter的监听者
        EventCenter.getInstance().addObserver(this);
    }

    /**
     * Grid adapter over member ids. When the logged-in user created the group, it appends an add
     * cell and a remove cell after the members.
     */
    class GroupMembersAdapter extends BaseAdapter {
        private List<String> memberIds;

        private int itemLayoutRes;

        private boolean isOwner = false;

        private boolean showAddButton = false;

        Context context;

        public boolean hideActions;

        final GroupDetailsActivity activity = GroupDetailsActivity.this;

        /**
         * creatorId must be non-null here. showAddButton takes the same value as isOwner, so the
         * creator gets both extra cells and other users get neither.
         */
        public GroupMembersAdapter(Context context, int itemLayoutRes, List<String> memberIds,String creatorId) {
            this.memberIds = memberIds;
            this.itemLayoutRes = itemLayoutRes;
            this.context = context;
            isOwner = creatorId.equals(LoginConfig.getInstance().getPersonUserId(context));
            showAddButton = this.isOwner;
        }

        @Override
        public int getCount() {
            int selfcount = 0;
            if (isOwner) {
                selfcount += 1;
            }

            // Example: the creator with 3 member ids gets 3 + 1 + 1 = 5 cells, where positions 0–2
            // are members, 3 is add and 4 is remove. Any other user with 3 ids gets 3 cells, all
            // members.
            return memberIds.size() + selfcount + (showAddButton ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Only valid for member positions. The add and remove cells are handled in getView
            // before this is reached.
            return memberIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the ViewHolder kept in the view tag, so findViewById runs only when a cell is
            // first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(itemLayoutRes, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.im_grid_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.im_grid_tv);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.ig_root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For the creator, the last cell is the remove action. hideActions makes it INVISIBLE
            // rather than GONE, so the grid keeps its slot.
            if (isOwner && position == getCount() - 1) {
                holder.nameView.setText("");
                holder.iconView.setImageResource(R.drawable.im_smiley_minus_btn);
                if (hideActions) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }
                holder.iconView.setOnClickListener(new DeleteContactsClickListener(this));
            } else if (isOwner && showAddButton && position == getCount() - 2 || !isOwner && showAddButton
                    && position == getCount() - 1) {
                holder.nameView.setText("");
                holder.iconView.setImageResource(R.drawable.im_smiley_add_btn);
                if (hideActions) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }
                holder.iconView.setOnClickListener(new PickContactsClickListener(this));
            } else {
                // Member cell: the display name and avatar timestamp come from the offline
                // employee store, looked up by id.
                String memberId = (String) getItem(position);

                EmployeeInfo info = OfflineDataStore.getInstance(GroupDetailsActivity.this.context).getEmployeeItem(memberId);
                String nickname = info.name;
                String photoUpdateTime=info.faceTimestamp;
                
                holder.nameView.setText(nickname);
                // Visibility is reset because a recycled view may have been hidden earlier as an
                // action cell.
                convertView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                // A null, empty or "0" timestamp means no photo, so the default head is shown.
                // Otherwise the URL ends in viewUrl/id/face/id_small.jpg?timestamp=t, so a new
                // timestamp gives a new URL.
                if(photoUpdateTime!=null&&!"".equalsIgnoreCase(photoUpdateTime)&&!"0".equals(photoUpdateTime)){
                    String imageUrl=LoginConfig.getInstance().getViewUrl(GroupDetailsActivity.this)+"/"+memberId+ "/face/"+memberId+"_small.jpg?timestamp="+photoUpdateTime;
                    StringUtils.loadAvatar(GroupDetailsActivity.this.context, holder.iconView, imageUrl);
                }else{
                    holder.iconView.setImageResource(R.drawable.index_more_head_new);
                }
               
                // Each member icon gets its own listener carrying that member's id.
                holder.iconView.setOnClickListener(new PersonnelDetailsClickListener(this, memberId));
            }

            return convertView;
        }
    }

    /**
     * Holds a cell's child views in the view tag for reuse.
     */
    private static class ViewHolder {
        ImageView iconView;

        TextView nameView;

        RelativeLayout rootLayout;
    }

    /**
     * Clearing runs asynchronously and ClearRecordsCallback receives the outcome. The progress
     * dialog is dismissed as soon as the call is issued, not when the callback runs.
     */
    public void clearHistory() {
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new ClearRecordsCallback(this));
        dismissProgressDialog();
    }

    /**
     * The caller shows the progress dialog before calling. The rename result arrives on the
     * handler.
     */
    public void renameGroup(String newName) {
        newGroupName=newName;
        RenameGroupRequest request = new RenameGroupRequest(auth_code, newName, groupId);
        ChatRequestTask task = new ChatRequestTask(handler, request);
        task.start();
    }

    /**
     * Builds an information notification with empty text. Its extra JSON holds operation "Kicked",
     * the group id and the name currently displayed. If building the JSON fails, the message is
     * sent without an extra.
     */
    final void sendKickedNotification() {
        InformationNotificationMessage msg = InformationNotificationMessage.obtain("");
        try {
            JSONObject obj = new JSONObject();
            obj.put("operation", "Kicked");
            obj.put("groupId", groupId);
            obj.put("groupName", groupNameView.getText().toString());

            msg.setExtra(obj.toString());
        } catch (Exception e) {
            // ignore
        }

        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.GROUP);
        message.setTargetId(groupId);
        message.setContent(msg);

        // The same notification goes out twice: once through the RongIM kit wrapped in a Message,
        // and once straight through RongIMClient, each with its own callback.
        RongIM.getInstance().sendMessage(message, "", "", new SendMessageCallback(this));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, msg, "", "", new SendMediaMessageCallback(this));
    }

    /**
     * memberIds is a comma-separated list. If it equals exactly the logged-in user's id, this is a
     * self-quit and the text is the user's name followed by the quit string. Otherwise the text
     * names the removed members.
     */
    final void quitGroup(String memberIds) {
        String mess = null;
        if (memberIds.equals(LoginConfig.getInstance().getPersonUserId(context))) {
            mess = LoginConfig.getInstance().getPersonName(context) + this.getString(R.string.rc_item_quit_groups);
        } else {
            // Example: "u1,u2,u9", where u9 is not in the offline store, builds "Li,Wang," and the
            // trailing comma is then cut. If no id is found, the list stays empty.
            String[] ids = memberIds.split(",");
            String str = "";
            for (String id : ids) {
                EmployeeInfo info = OfflineDataStore.getInstance(context).getEmployeeItem(id);
                if (info != null) {
                    str += info.name + ",";
                }
            }
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            mess = String.format(this.getString(R.string.remove_group), LoginConfig.getInstance().getPersonName(context),
                    str);
        }

        ChatUtil.clearChatState(null);
        
        // The extra JSON carries operation "Quit", the group id and the raw id string.
        InformationNotificationMessage msg = InformationNotificationMessage.obtain(mess);

        try {
            JSONObject obj = new JSONObject();
            obj.put("operation", "Quit");
            obj.put("groupId", groupId);
            obj.put("userIds", memberIds);
            msg.setExtra(obj.toString());
        } catch (Exception e) {
            // ignore
        }

        Message message = new Message();
        message.setConversationType(Conversation.ConversationType.GROUP);
        message.setTargetId(groupId);
        message.setContent(msg);

        // The group notification is sent before the server removal request starts. Neither call
        // waits for the other.
        RongIM.getInstance().sendMessage(message, "", "", new QuitGroupMessageCallback(this));

        RemoveMembersRequest request = new RemoveMembersRequest(auth_code, groupId, memberIds);
        ChatRequestTask task = new ChatRequestTask(handler, request);
        task.start();
    }

    /**
     * 新增群成员
     *
     * @param userIds
     */
    private void addMembers(String userIds) {
        // pendingMemberIds records which ids this request carries before it starts. The result
        // arrives on the handler.
        showProgressDialog("");
        pendingMemberIds = userIds;
        AddMembersRequest request = new AddMembersRequest(auth_code, groupId, userIds);
        ChatRequestTask task = new ChatRequestTask(handler, request);
        task.start();
    }

    /**
     * 删除群成员
     * @param ids
     */
    protected void removeMembers(List<String> ids) {
        showProgressDialog(this.getString(R.string.removing_member));
        // Joins the ids with commas. For example, ["u1","u2"] becomes "u1,u2". quitGroup then
        // sends the notification and the RemoveMembersRequest.
        String userIds = "";
        for (int i = 0; i < ids.size(); i++) {
            userIds += ids.get(i) + ",";
        }
        if (userIds.endsWith(",")) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }

        quitGroup(userIds);
    }


    /**
     * Returns the group name and size to the caller with RESULT_OK. onBackPressed also routes
     * here.
     */
    public void back(View v) {
        Intent intent=new Intent();
        intent.putExtra("groupname", groupName);
        intent.putExtra("groupSize", groupSize);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

    }

    /**
     * 解散群组
     * @param view
     */
    public void exitDeleteGroup(View view) {
        // The dialog is kept in a field. DissolveGroupDialogListener handles the confirmation.
        dialog = new ConfirmDialog(this, context.getString(R.string.im_exit_group_title), context.getString(R.string.im_dissolution_group_hint), ConfirmDialog.STYLE_DEFAULT, new DissolveGroupDialogListener(this));
        dialog.show();

    }

    /**
     * 退出群组
     * @param view
     */
    public void exitGroup(View view) {
        // Same pattern as dissolving, but with the exit text and ExitGroupDialogListener.
        dialog = new ConfirmDialog(this, context.getString(R.string.im_exit_group_title),
                context.getString(R.string.im_exit_group_hint), ConfirmDialog.STYLE_DEFAULT, new ExitGroupDialogListener(this));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or rename screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            // Code 4 comes from the rename screen started in onClick, which returns the new name
            // as "groupname".
            case 4:
                String changedGroupName = data.getStringExtra("groupname");
                showProgressDialog(getString(R.string.modifying_group_name));
                renameGroup(changedGroupName);
                break;
            case 3:// 清空聊天
                showProgressDialog(getString(R.string.clearing_group_records));
                clearHistory();
                break;

            // Code 0 returns the ids to add as one comma-separated string, along with names and
            // extra data kept in fields.
            case 0:
                addedMemberIds = data.getStringExtra("newmembers");
                groupMembersName = data.getStringExtra("groupMembersName");
                groupUserExtra = data.getStringExtra("groupUserExtra");
                showProgressDialog(getString(R.string.adding_group_member));
                addMembers(addedMemberIds);
                break;
            // Code 5 returns a list of EmployeeInfo to remove. Entries with blank ids are skipped.
            // For example, 3 picks with one blank id remove 2 members, and no request is made if
            // none remain.
            case 5:
            	List<EmployeeInfo> selectempInfos = (List<EmployeeInfo>) data.getSerializableExtra("selectempInfos");
                if (selectempInfos != null && selectempInfos.size() > 0) {
                    List<String> ids = new ArrayList<String>();
                    for (int i = 0; i < selectempInfos.size(); i++) {
                    	 if(!TextUtils.isEmpty(selectempInfos.get(i).id)){
                    		 ids.add(selectempInfos.get(i).id);
                    	 }
                    }
                    if (ids != null && ids.size() > 0) {
                    	removeMembers(ids);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    @Override
    protected void onDestroy() {
    	//移除EventCenter的监听者
    	EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.group_details_changegroupname:// 修改群名称(只有群主才可以修改)
                // creatorId must already be set. Only the creator opens the rename screen, with
                // request code 4. Others see a toast.
                if (creatorId.equals(LoginConfig.getInstance().getPersonUserId(context))) {
                    Intent changeNmaeIntent = new Intent(GroupDetailsActivity.this, GroupChageNameActivty.class);
                    changeNmaeIntent.putExtra("groupname", groupName);
                    startActivityForResult(changeNmaeIntent, 4);
                } else {
                    CustomToast.showToast(getApplicationContext(), getString(R.string.modify_group_name_tips), Toast.LENGTH_SHORT);
                }
                break;

            case R.id.iv_switch_block_groupmsg:
                // remove deletes one occurrence, and add runs only when isMsgBlocked is false. So
                // while the flag and the list stay in step, each group appears at most once.
                // Either way the whole list is saved.
                if (isMsgBlocked) {
                    // 群彻底解除屏蔽
                    blockedGroupIds.remove(groupId);
                    GroupMsgBlockStore.getInstance().getStore(this).saveBlockedGroups(blockedGroupIds);
                    isMsgBlocked = false;
                    msgSwitchView.setImageResource(R.drawable.setting_switch_off);
                } else {
                    // 屏蔽群消息
                    blockedGroupIds.add(groupId);
                    GroupMsgBlockStore.getInstance().getStore(this).saveBlockedGroups(blockedGroupIds);
                    isMsgBlocked = true;
                    msgSwitchView.setImageResource(R.drawable.setting_switch_on);
                }
                break;
        }

    }
}
