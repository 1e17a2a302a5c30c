/*
 * Filters the user's existing conversations by private contact or group name as a search key is
 * typed and lists the matches. initViews requests the conversation list through
 * ChatHistorySearchCallback and wires the search view and list. Each key change or submit goes
 * through listener classes that wrap this activity. filterConversations rebuilds the adapter from
 * the conversations list on each call.
 */
package com.wellavan.lightapp.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** 聊天记录搜索 */
public class ChatHistorySearchActicity extends WqBaseActivity {

	/** 搜索本地会话的EditText **/
	private SearchView searchView;
	/** 搜索到的本地会话 */
	CustomListview listView;
	/**
	 * Reused to show the no-data state when a search matches nothing.
	 */
	private NoNetView noNetView;
	/** 原始的会话列表 */
	List<Conversation> conversations;
	/** 渲染所有的会话项的适配器 */
	ConversationListAdapter adapter;

	/**
	 * 根据关键字过滤现有的会话列表并展示
	 * 
	 * @param keyword
	 *            过滤的关键字
	 */
	final void filterConversations(String keyword) {
		// An empty keyword clears all results and hides the no-data view rather than listing
		// everything.
		if (TextUtils.isEmpty(keyword)) {
			adapter.clear();
			refreshAdapter();
			noNetView.setVisibility(View.GONE);
		} else {
			adapter.clear();
			for (Conversation conversation : conversations) {
				String nick = "";
				// Names come from the cached user info for private chats and group info for
				// groups; any other type keeps the empty name.
				switch (conversation.getConversationType()) {
				case PRIVATE:
					nick = RongUserInfoManager.getInstance()
							.getUserInfo(conversation.getTargetId()).getName();
					break;
				case GROUP:
					nick = RongUserInfoManager.getInstance()
							.getGroupInfo(conversation.getTargetId()).getName();
					break;
				default:
					break;
				}
				// Only the name is lower-cased before the substring test. "Alice" with keyword
				// "ali" matches, and an empty name never matches a non-empty keyword.
				if (nick.toLowerCase().contains(keyword)) {
					adapter.add(UIConversation.obtain(conversation, false));
				}
			}
			refreshAdapter();
			// No matches shows the no-data view.
			if (adapter.getCount() <= 0) {
				noNetView.showNoData();
				noNetView.setVisibility(View.VISIBLE);
			} else {
				noNetView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 所有的View在这里初始化
	 * 
	 */
	public void initViews() {
		// Starts empty; filterConversations scans whatever this list holds when it is called.
		conversations = new ArrayList<Conversation>();
		RongIM.getInstance().getConversationList(
				new ChatHistorySearchCallback(this));
		// 搜索框
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setHint(getString(R.string.search_im_name_or_group));
		listView = (CustomListview) findViewById(R.id.ichs_clv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);

		// mContext comes from the base activity.
		adapter = new ConversationListAdapter(mContext);
		listView.setAdapter(adapter);
		listView.hideFooter();

		searchView.setOnSearchKeyChangedListener(new SearchTextListener(this));
		searchView.setSearchListener(new SearchSubmitListener(this));
		listView.setOnItemClickListener(new ChatHistoryItemClickListener(this));
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_history_search);
		initViews();
	}

}
