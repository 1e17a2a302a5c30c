/*
 * A dialog-style activity whose content and buttons come from intent extras: a message, a title, a
 * forwarded image preview, an optional text field, or an image-save menu when the type is the
 * image message type. The button handlers close it and return the "position" extra. ok can also
 * return the trimmed text or instead open the login screen. The static visible flag is true from
 * onCreate until onDestroy.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.wellavan.base.login.LoginMainActivity;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.utils.BitmapCache;

import java.io.File;

public class AlertDialog extends IMBaseActivity {
	private TextView titleText, messageText;
	private Button cancelButton, okButton;
	private EditText editText;
	private LinearLayout contentLayout;
	private RelativeLayout rootLayout;
	private ImageView imageView;
	private View dividerView, line;
	/**
	 * Static and shared by all instances: set in onCreate, cleared in onDestroy.
	 */
	public static boolean visible = false;
	private int position;
	private boolean showCancel, hideTitle, cancelable = true,
			exitLogin = false, editTextShow;
	private Animation shakeAnimation;

	public void cancel(View view) {
		finish();
	}

	public void download(View view) {
		// Uses a custom result code, RESULT_FIRST_USER + 4, so the caller can tell this choice
		// apart from RESULT_OK.
		setResult(RESULT_FIRST_USER + 4,
				new Intent().putExtra("position", position));
		finish();
	}

	public void ok(View view) {
		Intent intent = new Intent();
		// With the field shown, ok needs non-blank text after trimming; blank input shakes the
		// field and keeps the dialog open.
		if (editText.getVisibility() == View.VISIBLE) {
			String str = editText.getText().toString().trim();
			if (str.length() > 0) {
				intent.putExtra("position", position);
				intent.putExtra("edittext", str);
				setResult(RESULT_OK, intent);
				// -1 is the default when no position extra was given, so only a real position is
				// copied to CustomServiceChatActivity.targetPosition.
				if (position != -1)
					CustomServiceChatActivity.targetPosition = position;
				finish();
			} else {
				editText.startAnimation(shakeAnimation);
			}

		} else {
			// In exit-login mode, ok opens LoginMainActivity with FLAG_ACTIVITY_CLEAR_TOP and
			// finishes without setting a result.
			if (exitLogin) {
				Intent intents = new Intent(getApplicationContext(), LoginMainActivity.class);
				intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intents);
				finish();
				return;
			}
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			if (position != -1)
				CustomServiceChatActivity.targetPosition = position;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// A non-cancelable dialog ignores Back and can only be closed through its buttons.
		if (!cancelable)
			return;
		finish(false);
		overridePendingTransition(0, R.anim.zoom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_alert_dialog);
		visible = true;
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		titleText = (TextView) findViewById(io.rong.imkit.R.id.title);
		messageText = (TextView) findViewById(R.id.alert_message);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.id_dialog_Ok);
		imageView = (ImageView) findViewById(R.id.image);
		dividerView = findViewById(R.id.id_dialog_divider);
		line = findViewById(R.id.im_alert_line);
		editText = (EditText) findViewById(R.id.edit);
		rootLayout = (RelativeLayout) findViewById(R.id.im_alert_rl);
		contentLayout = (LinearLayout) findViewById(R.id.im_alert_ll);
		LayoutInflater inflater = getLayoutInflater();
		String msg = getIntent().getStringExtra("msg");
		String title = getIntent().getStringExtra("title");
		position = getIntent().getIntExtra("position", -1);
		// The "titleIsCancel" extra hides the title view rather than cancelling anything.
		hideTitle = getIntent().getBooleanExtra("titleIsCancel", false);
		showCancel = getIntent().getBooleanExtra("cancel", false);
		// Defaults to true, so Back and outside touches close the dialog unless the caller passes
		// false.
		cancelable = getIntent().getBooleanExtra("isCancelable", true);
		exitLogin = getIntent().getBooleanExtra("exitLogin", false);
		editTextShow = getIntent().getBooleanExtra("editTextShow", false);
		String forwardImagePath = getIntent().getStringExtra("forwardImage");

		int type = getIntent().getIntExtra("type", -1);

		if (msg != null) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(msg);
		}
		if (title != null) {
			titleText.setText(title);
		}
		if (hideTitle) {
			titleText.setVisibility(View.GONE);
		}

		if (showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			// if there is no cancel button, the middle line of footer layout
			// should be hide
			dividerView.setVisibility(View.GONE);
			// With only the OK button left, it takes the single-button background.
			okButton.setBackgroundResource(R.drawable.alertdialog_btn_one);
		}

		if (forwardImagePath != null) {
			File path = new File(forwardImagePath);
			// A missing file falls back to a "th"-prefixed name in the image directory, e.g.
			// "/a/b/pic.jpg" becomes getImagePath() + "/thpic.jpg".
			if (!path.exists()) {
				// fall back to the thumbnail in the image directory
				String imageName = forwardImagePath.substring(
						forwardImagePath.lastIndexOf("/") + 1,
						forwardImagePath.length());
				forwardImagePath = PathUtil.getInstance().getImagePath()
						+ "/th" + imageName;
			}
			// The image preview replaces the message text, even when a "msg" extra was set.
			imageView.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.alert_message))
					.setVisibility(View.GONE);
			// The cache is keyed by the final path; on a miss the image is decoded to fit 150 by
			// 150 and stored for later dialogs.
			if (BitmapCache.getInstance().getBitmap(forwardImagePath) != null) {
				imageView.setImageBitmap(BitmapCache.getInstance().getBitmap(
						forwardImagePath));
			} else {
				Bitmap bmpScale = ImageUtils.decodeScaleImage(forwardImagePath,
						150, 150);
				imageView.setImageBitmap(bmpScale);
				BitmapCache.getInstance()
						.putBitmap(forwardImagePath, bmpScale);
			}
		}

		if (editTextShow) {
			editText.setVisibility(View.VISIBLE);
			if (getIntent().getStringExtra("editTextContent") != null) {
				String content = getIntent().getStringExtra("editTextContent");
				editText.setText(content);
				// Places the cursor after the prefilled text.
				editText.setSelection(content.length());
			}
		}

		// -1 (no type extra) shows the normal content; the image type replaces it with the
		// image-save menu; any other type leaves the layout untouched.
		if (type == -1) {
			contentLayout.setVisibility(View.VISIBLE);
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			contentLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			View view = inflater.inflate(R.layout.im_context_menu_for_imagesave, null);
			// Gives the root a 2 dp inset on every side around the inflated menu.
			rootLayout.setPadding(StringUtils.dipToPx(AlertDialog.this, 2.0F),
					StringUtils.dipToPx(AlertDialog.this, 2.0F),
					StringUtils.dipToPx(AlertDialog.this, 2.0F),
					StringUtils.dipToPx(AlertDialog.this, 2.0F));
			rootLayout.addView(view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		visible = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When cancelable, any touch that reaches the activity closes the dialog with the same zoom-out as Back.
		if (!cancelable)
			return true;
		finish(false);
		overridePendingTransition(0, R.anim.zoom_out);
		return true;
	}

}
