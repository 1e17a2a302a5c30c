package com.wellavan.lightapp.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.ImageUtils;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.im.utils.SmileUtils;
import com.wellavan.lightapp.view.MaskImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 客服会话的消息列表: one row per message of the conversation with the service channel, oldest
 * first. A row shows the time when more than five minutes passed since the row above, the
 * sender's portrait (own messages on the right), the body by kind (text with expressions, picture,
 * voice clip, file) and, for own messages, the send state. A message still in state CREATE is
 * sent when its row is first drawn; a failed one offers a resend.
 */
public class ChatMessageAdapter extends BaseAdapter {
	final Activity activity;
	final Context context;
	final Conversation conversation;
	private final String channelId;
	private List<Message> messages = new ArrayList<Message>();

	public ChatMessageAdapter(CustomServiceChatActivity activity, String channelId) {
		this.activity = activity;
		this.context = activity;
		this.channelId = channelId;
		this.conversation = ChatClient.getInstance().chatManager().getConversation(channelId);
		messages = new ArrayList<Message>(conversation.getAllMessages());
	}

	/**
	 * Reads the conversation's messages again and redraws the list.
	 */
	public void refresh() {
		messages = new ArrayList<Message>(conversation.getAllMessages());
		notifyDataSetChanged();
	}

	public Message getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Redraws the rows once a resend has ended, on the UI thread.
	 */
	void refreshStatus(Message message, MessageViewHolder holder) {
		activity.runOnUiThread(new RefreshStatusRunnable(this, message, holder));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message message = messages.get(position);
		boolean send = message.direct() == Message.Direct.SEND;
		MessageViewHolder holder = new MessageViewHolder();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = StringUtils.dipToPx(context, 8.0F);
		root.setPadding(pad, pad / 2, pad, pad / 2);
		root.setTag(holder);

		holder.timestamp = new TextView(context);
		holder.timestamp.setGravity(Gravity.CENTER);
		holder.timestamp.setTextColor(Color.GRAY);
		holder.timestamp.setTextSize(12);
		Message previous = position > 0 ? messages.get(position - 1) : null;
		if (previous == null || message.getMsgTime() - previous.getMsgTime() > 5 * 60 * 1000L) {
			holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		} else {
			holder.timestamp.setVisibility(View.GONE);
		}
		root.addView(holder.timestamp);

		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity((send ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int avatarSize = StringUtils.dipToPx(context, 40.0F);
		holder.avatar = new ImageView(context);
		holder.avatar.setImageResource(R.drawable.head_80_default);
		holder.avatar.setOnClickListener(send ? new ContactClickListener(this) : new CustomServiceDetailClickListener(this));

		View content = bindContent(message, holder);
		content.setPadding(pad, pad, pad, pad);
		content.setBackgroundColor(send ? Color.rgb(0xC5, 0xE8, 0x9B) : Color.WHITE);

		holder.progressLayout = new LinearLayout(context);
		holder.progressLayout.setGravity(Gravity.CENTER_VERTICAL);
		ProgressBar bar = new ProgressBar(context);
		holder.progressLayout.addView(bar, new LinearLayout.LayoutParams(avatarSize / 2, avatarSize / 2));
		holder.progressText = new TextView(context);
		holder.progressText.setTextSize(12);
		holder.progressLayout.addView(holder.progressText);
		holder.failIcon = new ImageView(context);
		holder.failIcon.setImageResource(android.R.drawable.stat_notify_error);
		holder.progressLayout.setVisibility(View.GONE);
		holder.progressText.setVisibility(View.GONE);
		holder.failIcon.setVisibility(View.GONE);

		LinearLayout.LayoutParams gap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gap.setMargins(pad / 2, 0, pad / 2, 0);
		if (send) {
			line.addView(holder.failIcon);
			line.addView(holder.progressLayout);
			line.addView(content, gap);
			line.addView(holder.avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
			bindSendState(position, message, holder);
		} else {
			line.addView(holder.avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
			line.addView(content, gap);
		}
		return root;
	}

	/**
	 * The body of the message by its kind.
	 */
	private View bindContent(Message message, MessageViewHolder holder) {
		switch (message.getType()) {
		case IMAGE: {
			EMImageMessageBody body = (EMImageMessageBody) message.getBody();
			MaskImage image = new MaskImage(context);
			int size = StringUtils.dipToPx(context, 120.0F);
			image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Bitmap bitmap = body.getLocalUrl() == null ? null : ImageUtils.decodeScaleImage(body.getLocalUrl(), size, size);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.image_failed_s);
			}
			image.setOnClickListener(new ImageClickListener(this, message));
			holder.image = image;
			return image;
		}
		case VOICE: {
			EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
			TextView voice = new TextView(context);
			voice.setText("[语音] " + body.getLength() + "\"");
			voice.setOnClickListener(new VoicePlayListener(message, voice, activity));
			return voice;
		}
		case FILE: {
			EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
			TextView file = new TextView(context);
			file.setText(body.getFileName() + "\n" + android.text.format.Formatter.formatFileSize(context, body.getFileSize()));
			file.setOnClickListener(new FileClickListener(this, body.getLocalUrl(), body, message));
			return file;
		}
		case TXT: {
			TextView text = new TextView(context);
			text.setTextColor(Color.rgb(26, 26, 26));
			text.setText(SmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage(), 0.7f),
					TextView.BufferType.SPANNABLE);
			return text;
		}
		default:
			return new TextView(context);
		}
	}

	/**
	 * The send state of an own message; a message not sent yet is sent now.
	 */
	private void bindSendState(int position, Message message, MessageViewHolder holder) {
		switch (message.status()) {
		case CREATE:
			holder.progressLayout.setVisibility(View.VISIBLE);
			if (message.getType() == Message.Type.IMAGE || message.getType() == Message.Type.FILE) {
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText("0%");
			}
			ChatClient.getInstance().chatManager().sendMessage(message, sendCallback(message, holder));
			break;
		case INPROGRESS:
			if (message.getType() == Message.Type.IMAGE || message.getType() == Message.Type.FILE) {
				Timer timer = new Timer();
				if (message.getType() == Message.Type.IMAGE) {
					timer.schedule(new UploadProgressTimerTask(this, holder, message, timer), 0, 500);
				} else {
					timer.schedule(new FileProgressTimerTask(this, holder, message, timer), 0, 500);
				}
			} else {
				holder.progressLayout.setVisibility(View.VISIBLE);
			}
			break;
		case FAIL:
			holder.failIcon.setVisibility(View.VISIBLE);
			if (holder.image instanceof MaskImage) {
				((MaskImage) holder.image).setCover(true);
			}
			holder.failIcon.setOnClickListener(new ResendClickListener(this, position, message));
			break;
		default:
			break;
		}
	}

	/**
	 * Pictures show their progress over a mask, files in the progress text; other kinds only
	 * show the spinner and are drawn again with the outcome.
	 */
	private Callback sendCallback(Message message, MessageViewHolder holder) {
		switch (message.getType()) {
		case IMAGE:
			return new SendCallback(this, holder);
		case FILE:
			return new UploadCallback(this, holder);
		default:
			return new ResendCallback(this, message, holder);
		}
	}

	/**
	 * The views of one row that the send callbacks update.
	 */
	class MessageViewHolder {
		TextView timestamp;
		ImageView avatar;
		ImageView image;
		LinearLayout progressLayout;
		TextView progressText;
		ImageView failIcon;
	}
}
