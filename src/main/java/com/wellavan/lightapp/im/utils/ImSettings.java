package com.wellavan.lightapp.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * IM 设置: the notification switches (new message notice, sound, vibration, speaker for voice
 * clips) and the pinned and blocked (no disturb) chats, in the private prefs file
 * "wellavan_im_settings". The switches are on until turned off.
 */
public class ImSettings {
	private static ImSettings instance;
	private SharedPreferences prefs;

	private ImSettings(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				"wellavan_im_settings", Context.MODE_PRIVATE);
	}

	public static synchronized ImSettings getInstance(Context context) {
		if (instance == null) {
			instance = new ImSettings(context);
		}
		return instance;
	}

	public boolean isNotificationEnabled() {
		return prefs.getBoolean("notification", true);
	}

	public void setNotificationEnabled(boolean enabled) {
		prefs.edit().putBoolean("notification", enabled).commit();
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("sound", enabled).commit();
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate", true);
	}

	public void setVibrateEnabled(boolean enabled) {
		prefs.edit().putBoolean("vibrate", enabled).commit();
	}

	public boolean isSpeakerEnabled() {
		return prefs.getBoolean("speaker", true);
	}

	public void setSpeakerEnabled(boolean enabled) {
		prefs.edit().putBoolean("speaker", enabled).commit();
	}

	public boolean isPinnedChat(String chatId) {
		return prefs.getStringSet("pinned", new HashSet<String>()).contains(chatId);
	}

	public void addPinnedChat(String chatId) {
		update("pinned", chatId, true);
	}

	public void removePinnedChat(String chatId) {
		update("pinned", chatId, false);
	}

	public boolean isBlockedChat(String chatId) {
		return prefs.getStringSet("blocked", new HashSet<String>()).contains(chatId);
	}

	public void addBlockedChat(String chatId) {
		update("blocked", chatId, true);
	}

	public void removeBlockedChat(String chatId) {
		update("blocked", chatId, false);
	}

	/**
	 * The stored set must not be changed in place, so a copy is written back.
	 */
	private synchronized void update(String key, String chatId, boolean add) {
		Set<String> ids = new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
		if (add) {
			ids.add(chatId);
		} else {
			ids.remove(chatId);
		}
		prefs.edit().putStringSet(key, ids).commit();
	}
}
