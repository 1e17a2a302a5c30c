/*
 * Builds the "about" screen: the app name, a version line, a version-check row that can flag a
 * newer version, and service-agreement, hotline and after-sales rows whose visibility follows
 * config values from LoginUtil.getConfig. onCreate sets the layout, then runs initView to look up
 * and fill those views, then creates uiHandler. Each clickable row gets its own listener object
 * that receives this activity. showCallPopup, callPhone and openServiceAgreement are
 * package-visible, so those listener classes can call them. relationPopup is shared with
 * onKeyDown, so Back closes an open call popup before anything else.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.util.LoginUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;

import org.apache.cordova.util.Util;

public class AboutMeActivity extends WqBaseActivity implements View.OnClickListener{

	private TitleBar titleBar;

	/**
	 * Stays null until showCallPopup runs; onKeyDown checks it before dismissing.
	 */
	PopupWindow relationPopup = null;

	long lastClickTime;

	com.wellavan.compons.view.LoadingDialog loadingDialog;
	Handler uiHandler;

	/**
	 * 初始化布局对象
	 */
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.clam_tb);
		titleBar.titleText.setText(getString(R.string.label_login_17));
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.rightLayout.setVisibility(View.GONE);

		String appName = getString(R.string.app_name);
		appName = appName == null ? "" : appName;

		GlobalSettings gs = GlobalSettings.getInstance();
		String softVersion = gs.getSoftVersion();
		String appVersion = gs.getAppVersion();
		// A stored value "2.1" becomes "(2.1)"; a null or empty value gives "", so the version
		// line never shows empty brackets.
		appVersion = appVersion != null && appVersion.length() > 0
				? String.format("(%s)", appVersion) : "";

		TextView tv = (TextView) findViewById(R.id.aboutme_TextView1);
		if (tv != null) {
			tv.setText(appName);
		}

		tv = (TextView) findViewById(R.id.aboutme_TextView2);
		String build = String.valueOf(AppHelper.getVersionCode(this));
		if (tv != null) {
			// With softVersion "5.0", appVersion "(2.1)" and version code 37, this shows "<label>:
			// 5.0(2.1)   37".
			tv.setText(String.format(new StringBuilder(getString(R.string.res_msg_version)
					+ ": %s%s   %s").toString(), softVersion, appVersion, build));
		}

		tv = (TextView) findViewById(R.id.aboutme_checkversion);
		// The serverName setting is used as the newest known version; the hint and icon appear
		// only when compareVersion returns a positive result against the installed version name.
		String newversion = GlobalSettings.getInstance().serverName;
		String curversion = AppHelper.getVersionName(this);
		if (!StringUtils.isEmpty(newversion)
				&& StringUtils.compareVersion(newversion, curversion) > 0) {
			tv.setText(getString(R.string.has_new_version)+":"+newversion+"!"+"  ");
			Drawable drawable = getResources().getDrawable(
					R.drawable.new_version);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
		} else {
			// Clearing the compound drawables removes any new-version icon, so only the plain soft
			// version is shown.
			if (tv != null) {
				tv.setText(softVersion);
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						null);
			}
		}

		RelativeLayout checkSoft = (RelativeLayout) findViewById(R.id.aboutme_fr_versioncheck);
		if (checkSoft != null) {
			checkSoft.setOnClickListener(new VersionCheckClickListener(this));
		}

		String show_version = LoginUtil.getConfig("showversion");
		// Only the exact string "true" keeps the row; any other value, null included, hides the
		// row and both of its divider lines.
		if (!"true".equals(show_version)) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.aboutme_ll_versiontopline);
			ll.setVisibility(View.GONE);
			ll = (LinearLayout) findViewById(R.id.aboutme_ll_versionbottomline);
			ll.setVisibility(View.GONE);
			checkSoft.setVisibility(View.GONE);
		}

		RelativeLayout serviceProtocol = (RelativeLayout) findViewById(R.id.aboutme_fr_serviceprotocol);
		if (serviceProtocol != null) {
			serviceProtocol.setOnClickListener(new AboutMeActionListener(this));
		}

		RelativeLayout linkour = (RelativeLayout) findViewById(R.id.aboutme_fr_linkour);
		RelativeLayout aftersale = (RelativeLayout) findViewById(R.id.aboutme_fr_aftersale);

		String show_service_protocol = LoginUtil.getConfig("showprotocol");
		// As with the version row, the protocol row stays only for an exact "true" config value.
		if (!"true".equals(show_service_protocol)) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.aboutme_ll_protocolbottomline);
			ll.setVisibility(View.GONE);
			serviceProtocol.setVisibility(View.GONE);
		}

		String tel = LoginUtil.getConfig("showservicetel");
		LinearLayout line_supporttopline = (LinearLayout) findViewById(R.id.aboutme_ll_supporttopline);
		// An empty hotline number hides the row; otherwise the row shows the number, and its label
		// is replaced only when a service name is configured.
		if (TextUtils.isEmpty(tel)) {
			line_supporttopline.setVisibility(View.GONE);
			linkour.setVisibility(View.GONE);
		} else {
			String serviceName = LoginUtil.getConfig("showservicename");
			if (!TextUtils.isEmpty(serviceName)) {
				TextView tv_hotline = (TextView) findViewById(R.id.id_tv_hotline);
				tv_hotline.setText(serviceName);
			}
			TextView tv_linkour = (TextView) findViewById(R.id.aboutme_tv_linkour);
			tv_linkour.setText(tel);
		}

		String supportTel = LoginUtil.getConfig("showsupporttel");
		// Both branches can hide line_supporttopline, so that divider stays visible only when both
		// the hotline and the support number are set.
		if (TextUtils.isEmpty(supportTel)) {
			line_supporttopline.setVisibility(View.GONE);
			aftersale.setVisibility(View.GONE);
		} else {
			TextView tv_aftersale = (TextView) findViewById(R.id.aboutme_tv_aftersale);
			tv_aftersale.setText(supportTel);
		}

		// When all three rows are hidden, the dividers that would frame them are hidden as well.
		if (!"true".equals(show_service_protocol)
				&& TextUtils.isEmpty(tel)
				&& TextUtils.isEmpty(supportTel)) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.aboutme_ll_protocoltopline);
			ll.setVisibility(View.GONE);
			ll = (LinearLayout) findViewById(R.id.aboutme_ll_supportbottomline);
			ll.setVisibility(View.GONE);
		}

		// The listeners are attached even to rows hidden above, and they receive the config values
		// as read, which may be empty.
		if (linkour != null) {
			linkour.setOnClickListener(new AboutMeLinkClickListener(
					this, tel));
		}

		if (aftersale != null) {
			aftersale.setOnClickListener(new AboutMeUrlClickListener(
					this, supportTel));
		}
	}

	/**
	 * Each call builds a new full-screen, focusable popup and replaces the previous reference. The
	 * popup is anchored at the bottom centre of the root layout.
	 */
	final void showCallPopup(final String _phone) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mPopUpWindowView = mLayoutInflater.inflate(
				R.layout.cuslogin_layout_relation, null);
		relationPopup = new PopupWindow(mPopUpWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		relationPopup.setBackgroundDrawable(new BitmapDrawable());
		relationPopup.setFocusable(true);
		relationPopup.showAtLocation((View) findViewById(R.id.linear_aboutme_id),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		Button bt = (Button) mPopUpWindowView.findViewById(R.id.relation_button1);
		if (bt != null) {
			// The first button shows "<call label>: <number>" and passes the number to its confirm
			// listener; the second button gets a cancel listener.
			bt.setText(getString(R.string.call) + ": " + _phone);
			bt.setOnClickListener(new AboutMeDialogConfirmListener(this, _phone));
		}

		bt = (Button) mPopUpWindowView.findViewById(R.id.relation_button2);
		if (bt != null) {
			bt.setOnClickListener(new AboutMeDialogCancelListener(this));
		}
	}

	/**
	 * 初始化消息处理对象
	 */
	private void initHandler(){
		uiHandler = new AboutMeHandler(this);
	}

	/**
	 * ACTION_CALL places the call directly rather than opening the dialer; on Android this needs
	 * the CALL_PHONE permission.
	 */
	final void callPhone(String phoneNumber) {
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	final void openServiceAgreement() {
		Intent intent = new Intent(this, CockpitMainActivity.class);
		String title = getString(R.string.cuslogin_service_agreement);
		intent.putExtra("title", title);
		String linkUrl;
		// The showregister config picks one of two fixed pages. The chosen URL goes through
		// Util.addLanguageFormatForUrl and is then passed with a title in the "title" and
		// "openurl" extras.
		String isNewLogin = LoginUtil.getConfig("showregister");
		if ("true".equals(isNewLogin)) {
			linkUrl = "http://mobile.fieldapp.example/p-alone-122.html";
		} else {
			linkUrl = "http://www.portal-site.example/portal/aboutus.html";
		}
		String url = Util.addLanguageFormatForUrl(linkUrl);
		intent.putExtra("openurl", url);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the popup is open, Back only closes it and consumes the event. Otherwise the
			// default handling runs.
			if (relationPopup != null && relationPopup.isShowing()) {
				relationPopup.dismiss();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {

			// The title bar's left image button and the layout around it both lead back.
			case R.id.btb_ib_left:
			case R.id.btb_rl_left:
				back();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_aboutme);
		// initView must come after setContentView, because every lookup it does targets that
		// layout.
		initView();
		initHandler();

	}
	
}
