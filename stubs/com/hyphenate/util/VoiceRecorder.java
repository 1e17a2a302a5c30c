/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the voice clip recorder. */
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * Records a voice clip (AMR) with the microphone. While recording, the handler gets the sound
 * level 0-13 as message.what every 100 ms.
 */
public class VoiceRecorder {

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean recording;
	private long startTime;
	private File file;
	private String fileName;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Starts a clip for the receiver in baseDir (the voice folder when null); answers its path,
	 * or null when the microphone cannot be used.
	 */
	public String startRecording(String baseDir, String chatTo, Context context) {
		discardRecording();
		File dir = baseDir != null ? new File(baseDir) : PathUtil.getInstance().getVoicePath();
		dir.mkdirs();
		fileName = chatTo + System.currentTimeMillis() + ".amr";
		file = new File(dir, fileName);
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			file = null;
			return null;
		}
		recording = true;
		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (recording) {
					MediaRecorder current = recorder;
					if (current == null) {
						break;
					}
					int level;
					try {
						level = current.getMaxAmplitude() * 13 / 0x7FFF;
					} catch (RuntimeException e) {
						break;
					}
					handler.sendEmptyMessage(Math.min(level, 13));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return recording;
	}

	/** Stops and deletes the clip being recorded. */
	public void discardRecording() {
		if (recorder != null) {
			release();
			if (file != null) {
				file.delete();
			}
		}
	}

	/**
	 * Stops the clip; answers its length in whole seconds, 0 when it is shorter than a second
	 * (the clip is then deleted) or nothing was recording.
	 */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		release();
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds < 1 && file != null) {
			file.delete();
		}
		return seconds;
	}

	private void release() {
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopping right after start throws; the clip is unusable then
		}
		recorder.release();
		recorder = null;
	}

	public String getVoiceFilePath() {
		return file != null ? file.getAbsolutePath() : null;
	}

	/** Name of the last clip: the receiver and the time it started. */
	public String getVoiceFileName(String chatTo) {
		return fileName != null ? fileName : chatTo + System.currentTimeMillis() + ".amr";
	}
}
