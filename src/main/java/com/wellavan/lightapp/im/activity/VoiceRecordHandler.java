package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;

import java.io.File;

/**
 * Ticks once a second while a voice clip is recorded (what 100): the last ten seconds are
 * counted down in the hint, and at zero the clip is stopped and sent as if released. Replies of
 * the read reports also come here and need nothing.
 */
class VoiceRecordHandler extends Handler {
	final CustomServiceChatActivity activity;

	VoiceRecordHandler(CustomServiceChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != 100) {
			return;
		}
		if (activity.maxRecordSeconds < 11) {
			activity.recordingHint.setText("还可以再说" + activity.maxRecordSeconds + "秒");
		}
		if (activity.maxRecordSeconds == 0) {
			// The release that follows must not send the clip a second time.
			activity.recordingCanceled = true;
			activity.stopRefreshTimer();
			activity.findViewById(R.id.recording_container).setVisibility(View.INVISIBLE);
			int duration = activity.voiceRecorder.stopRecoding();
			String path = activity.voiceRecorder.getVoiceFilePath();
			if (duration > 0 && path != null && new File(path).length() > 0) {
				activity.sendVoiceMessage(path, activity.voiceRecorder.getVoiceFileName(activity.channelId),
						duration, false);
			}
			return;
		}
		activity.maxRecordSeconds--;
	}
}
