package com.wellavan.lightapp.im.adapter;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.ImManager;

import java.io.File;

/**
 * 播放语音消息: a tap plays the clip (through the speaker or the earpiece as the IM settings
 * say), a second tap stops it; only one clip plays at a time.
 */
public class VoicePlayListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayListener currentPlayer;

	private final Message message;
	private final View voiceView;
	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public VoicePlayListener(Message message, View voiceView, Activity activity) {
		this.message = message;
		this.voiceView = voiceView;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean same = currentPlayer == this;
			if (currentPlayer != null) {
				currentPlayer.stopPlaying();
			}
			if (same) {
				return;
			}
		}
		String path = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
		if (path == null || !new File(path).exists()) {
			Toast.makeText(activity, activity.getString(R.string.no_file), Toast.LENGTH_SHORT).show();
			return;
		}
		playVoice(path);
	}

	private void playVoice(String path) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		if (ImManager.getInstance().getChecker().isEnabled()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlaying();
				}
			});
			isPlaying = true;
			currentPlayer = this;
			voiceView.setSelected(true);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlaying();
		}
	}

	public void stopPlaying() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		voiceView.setSelected(false);
		isPlaying = false;
		if (currentPlayer == this) {
			currentPlayer = null;
		}
	}
}
