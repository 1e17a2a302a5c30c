/*
 * Runs the voice-recording countdown: each message with what 100 updates the remaining-seconds
 * text, stops recording and sends the clip at zero, and decrements the activity's countdown.
 */
package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Message;

class VoiceCountdownHandler extends Handler {

    final CustomServiceChatActivity activity;

    VoiceCountdownHandler(CustomServiceChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 100:
            // The text shows only below 11: countdown 10 shows it, 11 does not.
            if (activity.countdown < 11) {
                activity.showCountdown = true;
                activity.countdownText.setText("还可以再说" + activity.countdown
                        + "秒");
            }
            if (activity.countdown == 0) {
                activity.resetVoiceButton();
                int timeSize = activity.voiceRecorder.stopRecoding();
                // A non-positive duration sends nothing and leaves voiceSent unchanged.
                if (timeSize > 0) {
                    activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(),
                            activity.voiceRecorder.getVoiceFileName(activity.chatId), Integer.toString(timeSize),
                            false);
                    activity.voiceSent = true;
                }
            }
            // This runs after the zero check, so countdown can go below zero.
            activity.countdown--;
        default:
            break;
        }
    }
}
