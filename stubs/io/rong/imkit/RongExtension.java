/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the input bar of a conversation screen. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * The input bar, built in code: a "+" button that opens the plugin panel, the text box and a send
 * button. Typing "@" in a group asks the app's mention hook. Plugins start their activities
 * through startActivityForPluginResult and get the results back from the conversation fragment.
 */
public class RongExtension extends LinearLayout {

	private final Fragment fragment;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final Runnable onSent;
	private final EditText input;
	private final LinearLayout pluginPanel;
	private final SparseArray<IPluginModule> pending = new SparseArray<IPluginModule>();

	/**
	 * Input bar of the conversation shown by the fragment; onSent runs after each message the bar
	 * sends.
	 */
	public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId,
			Runnable onSent) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.onSent = onSent;
		Context context = fragment.getActivity();
		setOrientation(VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		Button more = new Button(context);
		more.setText("+");
		bar.addView(more, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		input = new EditText(context);
		bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		bar.addView(send, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(bar);

		pluginPanel = new LinearLayout(context);
		pluginPanel.setOrientation(HORIZONTAL);
		pluginPanel.setVisibility(GONE);
		addView(pluginPanel);
		List<IPluginModule> plugins = RongExtensionManager.getInstance().getPluginModules(conversationType);
		for (final IPluginModule plugin : plugins) {
			Button button = new Button(context);
			button.setText(plugin.obtainTitle(context));
			button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pluginPanel.setVisibility(GONE);
					plugin.onClick(RongExtension.this.fragment, RongExtension.this);
				}
			});
			pluginPanel.addView(button);
		}
		more.setVisibility(plugins.isEmpty() ? GONE : VISIBLE);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 1 && s.charAt(start) == '@'
						&& RongExtension.this.conversationType == Conversation.ConversationType.GROUP) {
					IMentionedInputListener listener = RongMentionManager.getInstance().getMentionedInputListener();
					if (listener != null) {
						listener.onMentionedInput(RongExtension.this.conversationType, RongExtension.this.targetId);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		RongMentionManager.getInstance().setInput(input);
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	/** Starts the activity for the plugin; its result goes to the plugin's onActivityResult. */
	public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
		pending.put(requestCode, plugin);
		fragment.startActivityForResult(intent, requestCode);
	}

	/** Hands the result to the plugin that asked for it; false when no plugin did. */
	public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
		IPluginModule plugin = pending.get(requestCode);
		if (plugin == null) {
			return false;
		}
		pending.remove(requestCode);
		plugin.onActivityResult(requestCode, resultCode, data);
		return true;
	}

	private void sendText() {
		final String text = input.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
		RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(Message message) {
			}

			@Override
			public void onSuccess(Message message) {
				input.setText("");
				if (onSent != null) {
					onSent.run();
				}
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
				Toast.makeText(getContext(), errorCode.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
