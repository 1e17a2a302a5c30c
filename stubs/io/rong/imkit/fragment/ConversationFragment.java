/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the chat screen of one conversation. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The messages of one conversation with the input bar under them, built in code. The
 * conversation comes from the URI given to setUri:
 * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=... The list is read again from
 * the client whenever the screen shows, after a send and after a plugin's result; opening the
 * conversation marks it read.
 */
public class ConversationFragment extends Fragment {

	private Conversation.ConversationType conversationType;
	private String targetId;
	private ListView listView;
	private MessageAdapter adapter;
	private RongExtension extension;

	public void setUri(Uri uri) {
		this.targetId = uri.getQueryParameter("targetId");
		String type = uri.getLastPathSegment();
		this.conversationType = type != null
				? Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US)) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		listView.setStackFromBottom(true);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter = new MessageAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if (listener != null) {
					listener.onMessageClick(getActivity(), view, adapter.getItem(position));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				return listener != null && listener.onMessageLongClick(getActivity(), view, adapter.getItem(position));
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (conversationType != null && targetId != null) {
			extension = new RongExtension(this, conversationType, targetId, new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
			root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (extension != null && extension.onActivityPluginResult(requestCode, resultCode, data)) {
			refresh();
		}
	}

	private void refresh() {
		if (adapter == null || conversationType == null) {
			return;
		}
		RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
		adapter.messages = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * One row per message: the sender's name (tapping it is a portrait click) over the text or
	 * picture; the connected user's messages on the right, notices in the middle.
	 */
	class MessageAdapter extends BaseAdapter {
		private final Context context;
		List<Message> messages = new ArrayList<Message>();

		MessageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Message getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Message message = getItem(position);
			MessageContent content = message.getContent();
			int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			if (content instanceof InformationNotificationMessage) {
				row.setGravity(Gravity.CENTER_HORIZONTAL);
				TextView notice = new TextView(context);
				notice.setTextColor(0xff888888);
				notice.setTextSize(12);
				notice.setText(content.getSummary());
				row.addView(notice);
				return row;
			}
			boolean mine = message.getSenderUserId() != null
					&& message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
			row.setGravity(mine ? Gravity.END : Gravity.START);
			final UserInfo sender = senderInfo(message.getSenderUserId());
			TextView name = new TextView(context);
			name.setTextSize(12);
			name.setText(sender.getName());
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
					if (listener != null) {
						listener.onUserPortraitClick(context, message.getConversationType(), sender);
					}
				}
			});
			row.addView(name);
			Bitmap picture = content instanceof ImageMessage ? thumbnail((ImageMessage) content) : null;
			if (picture != null) {
				ImageView image = new ImageView(context);
				image.setAdjustViewBounds(true);
				image.setMaxWidth((int) (160 * context.getResources().getDisplayMetrics().density));
				image.setImageBitmap(picture);
				row.addView(image);
			} else {
				TextView body = new TextView(context);
				body.setTextSize(16);
				body.setText(content != null ? content.getSummary() : "");
				row.addView(body);
			}
			return row;
		}

		private UserInfo senderInfo(String userId) {
			UserInfo info = userId != null ? RongUserInfoManager.getInstance().getUserInfo(userId) : null;
			return info != null ? info : new UserInfo(userId, userId != null ? userId : "", null);
		}

		private Bitmap thumbnail(ImageMessage image) {
			Uri uri = image.getThumUri() != null ? image.getThumUri() : image.getLocalUri();
			if (uri == null || uri.getPath() == null || !new File(uri.getPath()).isFile()) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			return BitmapFactory.decodeFile(uri.getPath(), options);
		}
	}
}
