/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the conversation list screen. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the types named in the URI given to setUri
 * (rong://&lt;package&gt;/conversationlist?private=false&amp;group=false...), in a list built in
 * code. Subclasses may supply the adapter (onResolveAdapter) and add rows of their own: the
 * fragment only ever replaces the rows it added itself, which it reads again from the client
 * whenever the screen shows. Tapping a row opens its conversation.
 */
public class ConversationListFragment extends Fragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Uri uri;
	private ConversationListAdapter adapter;
	private ListView listView;
	private final List<UIConversation> clientRows = new ArrayList<UIConversation>();

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public void setAdapter(ConversationListAdapter adapter) {
		this.adapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	/** The adapter the list uses; a plain one unless a subclass supplies its own. */
	public ConversationListAdapter onResolveAdapter(Context context) {
		return new ConversationListAdapter(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		if (adapter == null) {
			adapter = onResolveAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		if (uri != null) {
			initFragment(uri);
		}
		return listView;
	}

	/**
	 * Fills the list with the client's conversations of the URI's types.
	 */
	protected void initFragment(Uri uri) {
		refreshClientRows();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (uri != null) {
			refreshClientRows();
		}
	}

	private void refreshClientRows() {
		if (adapter == null) {
			return;
		}
		for (UIConversation row : clientRows) {
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				if (adapter.getItem(i) == row) {
					adapter.remove(i);
				}
			}
		}
		clientRows.clear();
		for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
			if (uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
				clientRows.add(UIConversation.obtain(conversation, false));
			}
		}
		adapter.addCollection(clientRows);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UIConversation conversation = adapter.getItem(position);
		if (conversation != null) {
			RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
					conversation.getConversationTargetId(), conversation.getUIConversationTitle());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
