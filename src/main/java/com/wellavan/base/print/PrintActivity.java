/*
 * Shows the print settings screen: a list of print templates fetched from the server plus an entry
 * that opens the Bluetooth printer settings. onCreate builds the handler, looks up views and then
 * starts a PrintListSetRequest on a background thread. The reply comes back to PrintHandler, which
 * shows a toast on failure or passes the ticket list to showTemplates. Each inflated row carries
 * its PrintTicket as its tag and is handled by PrintTemplateClickListener.
 */
package com.wellavan.base.print;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.base.print.task.PrintRequestThread;
import com.wellavan.base.print.api.PrintListSetRequest;
import com.wellavan.base.print.api.PrintListSetResponse;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class PrintActivity extends WqBaseActivity implements OnClickListener {

	private LinearLayout templateLayout;

	private Handler handler;

	private void initViews() {
		ImageView back = (ImageView) findViewById(R.id.cm_topbar_img_left);
		TextView titleText = (TextView) findViewById(R.id.cm_topbar_tv_center);
		titleText.setText(getString(R.string.cuslogin_print_setting));
		back.setOnClickListener(this);

		TextView rightButton = (TextView) findViewById(R.id.cm_topbar_tv_right);
		rightButton.setVisibility(View.GONE);

		templateLayout = (LinearLayout) findViewById(R.id.template_ll);

		LinearLayout setLayout = (LinearLayout) findViewById(R.id.bluetooth_setting);
		setLayout.setOnClickListener(this);
	}

	/**
	 * Appends one row per ticket to template_ll without clearing it first; a null or empty list
	 * hides the screen-level divider instead and adds nothing.
	 */
	private void showTemplates(List<PrintTicket> templates) {
		if (templates == null || templates.size() == 0) {
			findViewById(R.id.line).setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < templates.size(); i++) {
			PrintTicket template = templates.get(i);
			View v = View.inflate(mContext, R.layout.print_item, null);
			TextView nameText = (TextView) v.findViewById(R.id.tvName);
			View line = v.findViewById(R.id.line);
			// Each row shows the ticket's date field as its label.
			nameText.setText(template.date);
			// Only the last row hides its own divider; with three tickets, rows 0 and 1 keep
			// theirs and row 2 does not.
			if (i == templates.size() - 1)
				line.setVisibility(View.GONE);
			// The ticket is stored as the row tag so the shared click listener can tell which one
			// was tapped.
			v.setTag(template);
			v.setOnClickListener(new PrintTemplateClickListener(this));
			templateLayout.addView(v);
		}
	}

	private void initHandler() {
		handler = new PrintHandler(this);
	}

	private void requestTemplates() {
		// Uses the auth_code field from the base activity for the request.
		PrintListSetRequest request = new PrintListSetRequest(auth_code);
		PrintRequestThread thread = new PrintRequestThread(handler, request);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.bluetooth_setting:
        	Intent intent = new Intent(this, PrintSettingActivity.class);
        	startActivity(intent);
        	// Plays the slide-in-from-right transition for the settings screen.
        	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.print_layout);
		// The handler must exist before requestTemplates gives it to the request thread.
		initHandler();
		initViews();
		requestTemplates();
	}
	
    /**
     * Holds the activity only through a WeakReference so a pending reply does not keep a closed
     * screen alive; once the activity is gone the message is dropped.
     */
    static class PrintHandler extends Handler {
        private WeakReference<PrintActivity> activityRef;

        public PrintHandler(PrintActivity activity) {
            activityRef = new WeakReference<PrintActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PrintActivity activity = activityRef.get();
            if (activity != null) {
                // The dialog is dismissed for every message, before the code is checked.
                activity.dismissProgressDialog();
                switch (msg.what) {
                // Only code 100 is handled; any other code just closes the dialog.
                case 100:
                    PrintListSetResponse respond = (PrintListSetResponse) msg.obj;
                    String message = respond.message;
                    // An empty server message is replaced by the timeout text, so a failure toast
                    // never shows blank.
                    if (StringUtils.isEmpty(message)) {
                        message = activity.getString(R.string.connect_timeout);
                    }
                    // Success needs both isSuccess() and a code of exactly "1"; for example a
                    // successful call with code "0" still shows the toast and lists nothing.
                    if (!respond.isSuccess() || !"1".equals(respond.code)) {
                        activity.showToast(message);
                    } else {
                        // 操作成功
                    	activity.showTemplates(respond.templates);
                    }
                	break;
                }
            }
        }
    }

}
