/*
 * Shows progress while a chat file attachment downloads. The "msgbody" extra supplies the remote
 * URL, the local target path and an optional share secret. The request sends a bearer token from
 * ChatClient, sends the secret only when it is non-empty, and asks for raw bytes;
 * FileDownloadCallback receives the outcome.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMFileMessageBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends IMBaseActivity {
	File localFile;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		Intent intent = getIntent();
		EMFileMessageBody messageBody = intent
				.getParcelableExtra("msgbody");
		localFile = new File(messageBody.getLocalUrl());
		
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("Authorization", "Bearer "+ChatClient.getInstance().accessToken());
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            map.put("share-secret", messageBody.getSecret());
        }
        map.put("Accept", "application/octet-stream");
		
		ChatClient.getInstance().chatManager().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), map, new FileDownloadCallback(ShowNormalFileActivity.this));
	}
}
