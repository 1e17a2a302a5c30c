package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroupMember;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Conversation list adapter that, for group chats with two or more locally known members, draws a
 * grid of up to four member faces in place of the single avatar.
 */
public class ConversationAvatarAdapter extends ConversationListAdapter {

    Context context;
    LayoutInflater inflater;

    public ConversationAvatarAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    protected void bindView(View view, int position, UIConversation data) {
        // The holder is set in newView, so every view passed here must come from that method.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data != null) {
        	IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(data
                    .getConversationType().getName());
        	// With no provider for the conversation type the row is left as it was, including any
        	// stale contents from reuse.
        	if (provider == null) {
        		RLog.e("ConversationListAdapter", "provider is null");
        	} else {
        		// The container inflates the provider's view, which then fills in the row body
        		// before the avatars are set.
        		View v = holder.content.inflate(provider);
        		provider.bindView(v, position, data);
                if (data.isTop()) {
                    holder.itemContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.itemContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
                }
                // The tag is used without a null check, so every conversation type with a template
                // must also have a provider tag.
                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data
                        .getConversationType().getName());
                int defaultId;

                if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    defaultId = R.drawable.rc_default_group_portrait;
                } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                    defaultId = R.drawable.rc_default_discussion_portrait;
                } else {
                    defaultId = R.drawable.rc_default_portrait;
                }
                // Portrait position 1 is left, 2 right, 3 hidden; any other value throws below.
                if (tag.portraitPosition() == 1) {// Left
                	//更改成自己的方式判断,查看群人数多少
                	List<RongYunGroupMember> listMember = RongYunGroupDbManager.getInstance().getGroupMembers(data.getConversationTargetId());
                    // The grid needs more than one member; a group with zero or one members, or
                    // with no local record, falls back to the single avatar.
                    if (data.getConversationType() == Conversation.ConversationType.GROUP && listMember != null && listMember.size() > 1) {
                        holder.leftItem.setVisibility(View.VISIBLE);
                        holder.leftAvatar.setVisibility(View.GONE);
                        holder.groupLayout.setVisibility(View.VISIBLE);
                        // Base URL for face images; each face is at
                        // base/userId/face/userId_small.jpg.
                        String serverUrl = LoginConfig.getInstance().getViewUrl(context);
                        String userId;
                        String iconUrl;
                        RongYunGroupMember member;
                        String version;
                        // The member count picks the layout: exactly 2 uses the two-face slots, 3
                        // the three-face slots, and anything larger the four-face slots showing
                        // only the first four members.
                        switch (listMember.size()) {
                        // Every slot and its outer ring is set explicitly, because a reused row
                        // may still have another layout's slots visible.
                        case 2:
                        	holder.groupAvatar21.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar22.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar31.setVisibility(ImageView.GONE);
                        	holder.groupAvatar32.setVisibility(ImageView.GONE);
                        	holder.groupAvatar33.setVisibility(ImageView.GONE);
                        	holder.groupAvatar41.setVisibility(ImageView.GONE);
                        	holder.groupAvatar42.setVisibility(ImageView.GONE);
                        	holder.groupAvatar43.setVisibility(ImageView.GONE);
                        	holder.groupAvatar44.setVisibility(ImageView.GONE);
                        	
                        	holder.groupAvatar21Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar22Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar31Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar32Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar33Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar41Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar42Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar43Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar44Outer.setVisibility(ImageView.GONE);
                        	
                        	// The first two members fill the two slots in list order.
                        	userId = listMember.get(0).getUserId();
                        	member = listMember.get(1);
                        	 //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	// A missing, empty or "0" employee code means no stored face, so
                            	// the default head image is used instead of a URL.
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar21.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            // The employee code is added as the timestamp query value so a
    	                            // changed face gets a new URL, e.g.
    	                            // base/u1/face/u1_small.jpg?timestamp=3.
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar21, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar21.setImageResource(R.drawable.index_more_head_new);
                            }
                            
                            userId = member.getUserId();
                            //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar22.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar22, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar22.setImageResource(R.drawable.index_more_head_new);
                            }
                        	
                        	break;
                        // Three members fill the three-face slots with the first three in list
                        // order.
                        case 3:
                        	holder.groupAvatar21.setVisibility(ImageView.GONE);
                        	holder.groupAvatar22.setVisibility(ImageView.GONE);
                        	holder.groupAvatar31.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar32.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar33.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar41.setVisibility(ImageView.GONE);
                        	holder.groupAvatar42.setVisibility(ImageView.GONE);
                        	holder.groupAvatar43.setVisibility(ImageView.GONE);
                        	holder.groupAvatar44.setVisibility(ImageView.GONE);
                        	
                        	holder.groupAvatar21Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar22Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar31Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar32Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar33Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar41Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar42Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar43Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar44Outer.setVisibility(ImageView.GONE);
                        	
                        	userId = listMember.get(0).getUserId();
                        	member = listMember.get(1);
                        	RongYunGroupMember member3 = listMember.get(2);
                        	 //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar31.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar31, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar31.setImageResource(R.drawable.index_more_head_new);
                            }
                            
                            userId = member.getUserId();
                            //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar32.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar32, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar32.setImageResource(R.drawable.index_more_head_new);
                            }
                            
                            userId = member3.getUserId();
                            //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar33.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar33, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar33.setImageResource(R.drawable.index_more_head_new);
                            }
                        	
                        	break;
                        // Four or more members reach here; only indexes 0 to 3 are read, so larger
                        // groups show just the first four.
                        default:
                        	holder.groupAvatar21.setVisibility(ImageView.GONE);
                        	holder.groupAvatar22.setVisibility(ImageView.GONE);
                        	holder.groupAvatar31.setVisibility(ImageView.GONE);
                        	holder.groupAvatar32.setVisibility(ImageView.GONE);
                        	holder.groupAvatar33.setVisibility(ImageView.GONE);
                        	holder.groupAvatar41.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar42.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar43.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar44.setVisibility(ImageView.VISIBLE);
                        	
                        	holder.groupAvatar21Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar22Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar31Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar32Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar33Outer.setVisibility(ImageView.GONE);
                        	holder.groupAvatar41Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar42Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar43Outer.setVisibility(ImageView.VISIBLE);
                        	holder.groupAvatar44Outer.setVisibility(ImageView.VISIBLE);
                        	
                        	userId = listMember.get(0).getUserId();
                        	member = listMember.get(1);
                        	member3 = listMember.get(2);
                        	RongYunGroupMember member4 = listMember.get(3);
                        	//显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar41.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar41, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar41.setImageResource(R.drawable.index_more_head_new);
                            }
                            
                            userId = member.getUserId();
                            //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar42.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar42, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar42.setImageResource(R.drawable.index_more_head_new);
                            }
                            
                            userId = member3.getUserId();
                            //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar43.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar43, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar43.setImageResource(R.drawable.index_more_head_new);
                            }
                            
                            userId = member4.getUserId();
                            //显示群组头像
                            if (userId != null && !"".equals(userId)) {
                            	//查询的版本号
                            	version = OfflineDataStore.getInstance(context).getEmployeeCode(userId);
                            	if (version == null || "".equalsIgnoreCase(version) || "0".equals(version)) {
                            		holder.groupAvatar44.setImageResource(R.drawable.index_more_head_new);
    							} else{
    	                            iconUrl = serverUrl + "/" + userId + "/face/" + userId + "_small.jpg?timestamp=" + version;
    	                            StringUtils.loadImage(context, holder.groupAvatar44, iconUrl);
    	                        }
                            } else {
                                holder.groupAvatar44.setImageResource(R.drawable.index_more_head_new);
                            }
                        	
                        	break;
                        }
                        
                    } else {
                        holder.leftItem.setVisibility(View.VISIBLE);
                        holder.leftAvatar.setVisibility(View.VISIBLE);
                        holder.groupLayout.setVisibility(View.GONE);
                        // A gathered conversation always shows the default portrait chosen by
                        // conversation type.
                        if (data.getConversationGatherState()) {
                            holder.leftAvatar.setAvatar((String) null, defaultId);
                        } else {
                            if (data.getIconUrl() != null) {
                                holder.leftAvatar.setAvatar(data.getIconUrl().toString(), defaultId);
                            } else {
                                holder.leftAvatar.setAvatar((String) null, defaultId);
                            }
                        }
                    }
                    // The left badge shows a count or a plain dot depending on the remind type.
                    if (data.getUnReadMessageCount() > 0) {
                        holder.unreadIcon.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.leftUnreadView, data.getUnReadType());
                        if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING )) {
                            // Counts above 99 are replaced by a fixed string resource so the badge
                            // stays small.
                            if (data.getUnReadMessageCount() > 99) {
                                holder.unreadText.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            } else {
                                holder.unreadText.setText(Integer.toString(data.getUnReadMessageCount()));
                            }
                            holder.unreadText.setVisibility(View.VISIBLE);
                            // The same background is used with and without a count on the left
                            // side, unlike the right side below.
                            holder.unreadIcon.setImageResource(R.drawable.shape_ff5c0d_radius);
                        } else {
                            holder.unreadText.setVisibility(View.GONE);
                            holder.unreadIcon.setImageResource(R.drawable.shape_ff5c0d_radius);
                        }

                    } else {
                        holder.unreadIcon.setVisibility(View.GONE);
                        holder.unreadText.setVisibility(View.GONE);
                    }

                    // The right item is hidden so only the left layout shows on reused rows.
                    holder.rightItem.setVisibility(View.GONE);

                } else if (tag.portraitPosition() == 2) {// Right

                    holder.rightItem.setVisibility(View.VISIBLE);
                    //视图右边用户头像。
                    if (data.getConversationGatherState()) {
                        holder.rightAvatar.setAvatar((String) null, defaultId);
                    } else {
                        if (data.getIconUrl() != null) {
                            holder.rightAvatar.setAvatar(data.getIconUrl().toString(), defaultId);
                        } else {
                            holder.rightAvatar.setAvatar((String) null, defaultId);
                        }
                    }
                    if (data.getUnReadMessageCount() > 0) {
                        holder.unreadIconRight.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.rightUnreadView, data.getUnReadType());

                        if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            // This branch toggles the left unreadText while setting
                            // unreadTextRight's content, so the right count text's visibility is
                            // never changed here.
                            holder.unreadText.setVisibility(View.VISIBLE);
                            if (data.getUnReadMessageCount() > 99) {
                                holder.unreadTextRight.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            } else {
                                holder.unreadTextRight.setText(Integer.toString(data.getUnReadMessageCount()));
                            }
                            holder.unreadIconRight.setImageResource(R.drawable.rc_unread_count_bg);
                        } else {
                            holder.unreadText.setVisibility(View.GONE);
                            holder.unreadIconRight.setImageResource(R.drawable.rc_unread_remind_without_count);
                        }

                    } else {
                        // The no-unread path hides the left badge views, not unreadIconRight.
                        holder.unreadIcon.setVisibility(View.GONE);
                        holder.unreadText.setVisibility(View.GONE);
                    }

                    holder.leftItem.setVisibility(View.GONE);
                    // Both left views are hidden so a reused left-layout row does not show
                    // through.
                    holder.groupLayout.setVisibility(View.GONE);

                } else if (tag.portraitPosition() == 3) {// Hide
                    holder.rightItem.setVisibility(View.GONE);
                    holder.leftItem.setVisibility(View.GONE);
                    holder.groupLayout.setVisibility(View.GONE);
                } else {
                    // An unknown portrait position stops binding with an exception rather than
                    // drawing a half-set row.
                    throw new IllegalArgumentException("the portrait position is wrong!");
                }
        	}
        }
    }

    @Override
	protected View newView(Context context, int position, ViewGroup group) {
        // Inflated with a null parent, so the layout's root parameters are not applied from the
        // list.
        View result = inflater.inflate(R.layout.rc_item_conversation, null);

        ViewHolder holder = new ViewHolder();

        holder.itemContainer = findViewById(result, R.id.rc_item_conversation);
        holder.leftItem = findViewById(result, R.id.rc_item1);
        holder.rightItem = findViewById(result, R.id.rc_item2);
        holder.leftUnreadView = findViewById(result, R.id.rc_unread_view_left);
        holder.rightUnreadView = findViewById(result, R.id.rc_unread_view_right);
        holder.leftAvatar = (AsyncImageView) findViewById(result, R.id.rc_left);
        holder.rightAvatar = (AsyncImageView) findViewById(result, R.id.rc_right);
        holder.content = (ProviderContainerView) findViewById(result, R.id.rc_content);
        holder.unreadText = (TextView) findViewById(result, R.id.rc_unread_message);
        holder.unreadTextRight = (TextView) findViewById(result, R.id.rc_unread_message_right);
        holder.unreadIcon = (ImageView) findViewById(result, R.id.rc_unread_message_icon);
        holder.unreadIconRight = (ImageView) findViewById(result, R.id.rc_unread_message_icon_right);
        
        // The group grid ids come from the IM kit's resource class, not the app's, so the
        // conversation layout must contain those ids.
        holder.groupLayout = (RelativeLayout) findViewById(result, io.rong.imkit.R.id.rc_group);
        holder.groupAvatar21 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar21);
        holder.groupAvatar21Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar21_out);
        holder.groupAvatar22 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar22);
        holder.groupAvatar22Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar22_out);
        holder.groupAvatar31 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar31);
        holder.groupAvatar31Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar31_out);
        holder.groupAvatar32 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar32);
        holder.groupAvatar32Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar32_out);
        holder.groupAvatar33 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar33);
        holder.groupAvatar33Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar33_out);
        holder.groupAvatar41 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar41);
        holder.groupAvatar41Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar41_out);
        holder.groupAvatar42 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar42);
        holder.groupAvatar42Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar42_out);
        holder.groupAvatar43 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar43);
        holder.groupAvatar43Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar43_out);
        holder.groupAvatar44 = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar44);
        holder.groupAvatar44Outer = (CircleImageView) findViewById(result, io.rong.imkit.R.id.avatar44_out);
        // The holder is stored as the tag so bindView can find every child without new lookups.
        result.setTag(holder);

        return result;
    }

    @Override
    public void remove(int location) {
        // Negative positions are ignored so a "not found" index of -1 does nothing instead of
        // reaching the base remove.
        if (location >= 0)
            super.remove(location);
    }

    /**
     * Caches the row's child views; the group fields are package-level, unlike the public base
     * fields.
     */
    protected class ViewHolder {
        public View itemContainer;
        public View leftItem;
        public View rightItem;
        public View leftUnreadView;
        public View rightUnreadView;
        public AsyncImageView leftAvatar;
        public TextView unreadText;
        public ImageView unreadIcon;
        public AsyncImageView rightAvatar;
        public TextView unreadTextRight;
        public ImageView unreadIconRight;
        public ProviderContainerView content;
        //自己拓展
        RelativeLayout groupLayout;
        CircleImageView groupAvatar21;
        CircleImageView groupAvatar21Outer;
        CircleImageView groupAvatar22;
        CircleImageView groupAvatar22Outer;
        CircleImageView groupAvatar31;
        CircleImageView groupAvatar31Outer;
        CircleImageView groupAvatar32;
        CircleImageView groupAvatar32Outer;
        CircleImageView groupAvatar33;
        CircleImageView groupAvatar33Outer;
        CircleImageView groupAvatar41;
        CircleImageView groupAvatar41Outer;
        CircleImageView groupAvatar42;
        CircleImageView groupAvatar42Outer;
        CircleImageView groupAvatar43;
        CircleImageView groupAvatar43Outer;
        CircleImageView groupAvatar44;
        CircleImageView groupAvatar44Outer;
    }

}
