/* Stand-in for the ZBar scanner library's capture screen (camera preview + native decoder). The
 * stand-in has no camera and no decoder, so it recognises nothing: it shows the "title" and "tips"
 * extras and, when the caller allows typing the code ("byhandinput"), a field whose text it returns
 * as the "result" extra with RESULT_OK. Back returns RESULT_CANCELED. */
package com.zbar.lib.temp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		TextView title = new TextView(this);
		title.setText(intent.getCharSequenceExtra("title"));
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 24, 0, 24);
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tips = new TextView(this);
		tips.setText(intent.getCharSequenceExtra("tips"));
		tips.setTextColor(Color.LTGRAY);
		tips.setGravity(Gravity.CENTER);
		root.addView(tips, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		if (intent.getBooleanExtra("byhandinput", false)) {
			input = new EditText(this);
			input.setSingleLine(true);
			input.setTextColor(Color.WHITE);
			root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Button ok = new Button(this);
			ok.setText(android.R.string.ok);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnCode(input.getText().toString().trim());
				}
			});
			root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		setContentView(root);
		setResult(RESULT_CANCELED);
	}

	/** Hands a code back to the caller; an empty one is ignored. */
	void returnCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", code);
		setResult(RESULT_OK, data);
		finish();
	}
}
