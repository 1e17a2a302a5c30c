/* Stand-in for the iFlytek speech SDK: the dictation recogniser. Recognition is a cloud service that
 * the stand-in cannot reach and it records no audio: a session answers with the text set through
 * setRecognizedText(...) (tests and runs only), as the engine's JSON result (one word), or else with
 * the "nothing said" error. Events reach the listener on the main thread. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private static String recognizedText;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private boolean listening;
	private boolean destroyed;
	private int sessionNo;

	private SpeechRecognizer() {
	}

	/** Sets the text the next sessions hear; null = nothing said. */
	public static synchronized void setRecognizedText(String text) {
		recognizedText = text;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		final SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return recognizer;
	}

	/**
	 * Sets a parameter; PARAMS with a null value clears them all.
	 */
	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else if (key != null) {
			params.put(key, value);
		}
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		if (destroyed) {
			return ErrorCode.RECOGNIZER_DESTROYED;
		}
		final String text;
		synchronized (SpeechRecognizer.class) {
			text = recognizedText;
		}
		listening = true;
		final int session = ++sessionNo;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listening || session != sessionNo || listener == null) {
					return;
				}
				listener.onBeginOfSpeech();
				if (text == null || text.length() == 0) {
					listening = false;
					listener.onError(new SpeechError(ErrorCode.NO_SPEECH, "No speech was heard"));
					return;
				}
				listener.onResult(new RecognizerResult(resultJson(session, text)), true);
				if (listening && session == sessionNo) {
					listening = false;
					listener.onEndOfSpeech();
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** The engine's result format: {"sn":..,"ls":true,"ws":[{"cw":[{"w":text}]}]}. */
	private static String resultJson(int sn, String text) {
		try {
			JSONObject word = new JSONObject().put("w", text);
			JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("sn", sn).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	public void cancel() {
		listening = false;
		sessionNo++;
	}

	public boolean destroy() {
		cancel();
		destroyed = true;
		return true;
	}
}
