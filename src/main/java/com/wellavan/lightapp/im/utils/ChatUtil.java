package com.wellavan.lightapp.im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.listener.ItemCallback;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.GroupListRequest;
import com.wellavan.lightapp.im.net.response.GroupListResponse;
import com.wellavan.lightapp.im.widget.plugin.PluginModuleProvider;

import io.rong.imkit.RongExtensionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天工具类: message summaries and times for the lists, group titles, and the loading of the
 * user's groups from the server into the local group database.
 */
public class ChatUtil {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The input bar's plugins (picture, camera, file), registered once with the chat kit. */
	private static final PluginModuleProvider PLUGINS = new PluginModuleProvider();

	/**
	 * The line a list shows for a customer-service message: the text of a text message, a tag
	 * for a picture, voice clip or file, and "" for any other kind (such messages are not
	 * shown).
	 *
	 * @param forNotification not read: lists and notifications show the same line
	 */
	public static String getMessageSummary(Message message, Context context, boolean forNotification) {
		if (message == null || message.getType() == null) {
			return "";
		}
		switch (message.getType()) {
		case TXT:
			return ((EMTextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[" + context.getString(R.string.im_attach_picture) + "]";
		case VOICE:
			return "[语音]";
		case FILE:
			return "[" + context.getString(R.string.im_attach_file) + "]";
		default:
			return "";
		}
	}

	/**
	 * The group's name, or defaultTitle when the group is unknown or has no name.
	 */
	public static String getChatTitle(RongYunGroup group, String defaultTitle) {
		if (group == null || TextUtils.isEmpty(group.getName())) {
			return defaultTitle;
		}
		return group.getName();
	}

	/**
	 * "HH:mm" today, yesterday's word and the time yesterday, "MM-dd HH:mm" earlier this year,
	 * else "yyyy-MM-dd HH:mm".
	 */
	public static String formatMessageTime(Date date, Context context) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		if (sameDay(then, now)) {
			return time;
		}
		if (sameDay(then, yesterday)) {
			return context.getString(R.string.yestoday) + " " + time;
		}
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Loads the user's groups and their members from the server into the local group database,
	 * off the UI thread; groups the server no longer lists are dropped. The callback (may be
	 * null) hears onStart first, then onPause and onStop with the groups stored (null when the
	 * server could not be reached, the local groups then stay as they were), on the UI thread.
	 */
	public static void loadGroups(final ItemCallback callback) {
		final Context context = ExmobiApp.getInstance();
		if (callback != null) {
			callback.onStart(null);
		}
		new Thread() {
			@Override
			public void run() {
				String userId = LoginConfig.getInstance().getPersonUserId(context);
				GroupListResponse response = (GroupListResponse) ChatRequestTask.execute(
						new GroupListRequest(LoginConfig.getInstance().getToken(context)));
				List<RongYunGroup> stored = null;
				if (response.isSuccess() && "1".equals(response.code)) {
					stored = new ArrayList<RongYunGroup>();
					RongYunGroupDbManager db = RongYunGroupDbManager.getInstance();
					List<RongYunGroup> old = db.getGroupsByLoginUser(userId);
					for (int i = 0; old != null && i < old.size(); i++) {
						db.deleteGroup(old.get(i).getKey());
					}
					for (RongYunGroup group : response.groups) {
						group.setLoginUserId(userId);
						if (db.saveGroup(group, response.members.get(group.getKey()))) {
							stored.add(group);
						}
					}
				}
				final List<RongYunGroup> result = stored;
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onPause(result);
							callback.onStop(result);
						}
					});
				}
			}
		}.start();
	}

	/** Loads the groups when the main screen opens the chat list; the input bar gets its plugins. */
	public static void prepareChat(ItemCallback callback) {
		RongExtensionManager.getInstance().registerExtensionModule(PLUGINS);
		loadGroups(callback);
	}

	public static void setCallback(ItemCallback callback) {
		loadGroups(callback);
	}

	public static void clearChatState(ItemCallback callback) {
		loadGroups(callback);
	}

	public static void setCachedData(ItemCallback callback) {
		loadGroups(callback);
	}

	public static void loadAsync(ItemCallback callback) {
		loadGroups(callback);
	}

	public static void loadChatTitle(ItemCallback callback) {
		loadGroups(callback);
	}
}
