/*
 * Bottom-anchored share sheet offering haoyou, pengyouquan and cancel over a host activity.
 * Callers size it with updateSize, may store a URL, title, content and image URL through the
 * setters, then call show, which inflates and wires the layout. A click closes the sheet and
 * passes the chosen option to the host's share method, 0 for haoyou and 1 for pengyouquan. Which
 * method runs depends on the host activity's type, and the stored fields are used only for a
 * WqCordovaActivity host.
 */
package com.wellavan.lightapp.cockpit.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;

import org.apache.cordova.WqCordovaActivity;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	Activity hostActivity;

	private String shareUrl; //分享的url
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;

	private RelativeLayout contentLayout;

	private int statusBarTop = 0;
	private int screenWidth;
	private int screenHeight;

	private Bitmap thumbnail = null;

	private Handler handler = new Handler();

	/**
	 * The no-argument PopupWindow starts at 0 by 0 pixels, so updateSize must run before show for
	 * the sheet to have any size.
	 */
	public SharePopupWindow(Activity activity) {
		this.hostActivity = activity;
	}

	private void closePopup() {
		this.dismiss();
	}

	/**
	 * Sizes the window to the full display and records the top of the visible frame, which show
	 * uses as its vertical offset. Until this runs, that offset stays 0.
	 */
	public void updateSize() {
		Rect frame = new Rect();
		hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarTop = frame.top;
		DisplayMetrics metrics = new DisplayMetrics();
		hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		setWidth(screenWidth);
		this.setHeight(screenHeight);
	}

	public void show(View view, int offset) {
		LayoutInflater inflater = LayoutInflater.from(hostActivity);
		// A fresh layout is inflated on every show, so its listeners are rebound each time.
		contentLayout = (RelativeLayout) inflater.inflate(R.layout.center_music_more_window, null);
		setContentView(contentLayout);

		// 好友操作
		LinearLayout layNext = (LinearLayout) contentLayout.findViewById(R.id.cockpit_id_share_lay_haoyou);
		layNext.setOnClickListener(this);

		ImageView imgNext = (ImageView) contentLayout.findViewById(R.id.cockpit_id_share_img_haoyou);
		layNext.setOnTouchListener(new ShareHaoyouTouchListener(this, imgNext));

		// 朋友圈操作
		LinearLayout layLast = (LinearLayout) contentLayout.findViewById(R.id.cockpit_id_share_lay_pengyouquan);
		layLast.setOnClickListener(this);

		ImageView imgLast = (ImageView) contentLayout.findViewById(R.id.cockpit_id_share_img_pengyouquan);
		layLast.setOnTouchListener(new ShareMomentsTouchListener(this, imgLast));

		// 取消操作
		contentLayout.findViewById(R.id.id_share_tv_cancel).setOnClickListener(this);

		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on Android versions that need one.
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.showAtLocation(view, Gravity.BOTTOM, 0, statusBarTop);
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cockpit_id_share_lay_haoyou: {
			// 好友

			if (this.isShowing()) {
				closePopup();
			}

			// The host's type picks the share path. A host of none of these types shares nothing,
			// though the sheet has already closed.
			if (hostActivity instanceof CockpitMainActivity) {
				((CockpitMainActivity) hostActivity).shareImage(0);
			} else if (hostActivity instanceof WqCordovaActivity) {
				// With no stored URL, the host shares by index alone. Otherwise the stored URL,
				// content, title and image URL are passed, and any that were never set are null.
				if (TextUtils.isEmpty(shareUrl)) {
					((WqCordovaActivity) hostActivity).share2weixin(0);
				} else {
					((WqCordovaActivity) hostActivity).share2weixinUrl(0,shareUrl,shareContent,shareTitle,shareImageUrl);
				}
			} else if (hostActivity instanceof ProductDetailFullViewActivity) {
				((ProductDetailFullViewActivity) hostActivity).shareToWeChat(0);
			}
			break;
		}
		case R.id.cockpit_id_share_lay_pengyouquan: {
			// 朋友圈

			if (this.isShowing()) {
				closePopup();
			}

			if (hostActivity instanceof CockpitMainActivity) {
				((CockpitMainActivity) hostActivity).shareImage(1);
			} else if (hostActivity instanceof WqCordovaActivity) {
				if (TextUtils.isEmpty(shareUrl)) {
					((WqCordovaActivity) hostActivity).share2weixin(1);
				} else {
					((WqCordovaActivity) hostActivity).share2weixinUrl(1,shareUrl,shareContent,shareTitle,shareImageUrl);
				}
			} else if (hostActivity instanceof ProductDetailFullViewActivity) {
				((ProductDetailFullViewActivity) hostActivity).shareToWeChat(1);
			}
			break;
		}
		case R.id.id_share_tv_cancel: {
			// 取消

			if (this.isShowing()) {
				closePopup();
			}
			break;
		}
		default:
			break;
		}
	}
}
