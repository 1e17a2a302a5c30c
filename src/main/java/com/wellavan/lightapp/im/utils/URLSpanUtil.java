/*
 * A link span for message text. Web links fall through to the default URLSpan handling. A tel:
 * link stores its number and opens a full-screen ConversationMenu popup over the anchor view. Both
 * popup helpers give the menu's listener classes this span and the popup. Links are drawn in a
 * fixed blue without underline.
 */
package com.wellavan.lightapp.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.widget.ConversationMenu;

public class URLSpanUtil extends URLSpan {
	String text;
	Context context;
	View anchorView;
	/**
	 * Set only by onClick for tel: links, with the scheme removed, just before showCallMenu; it is
	 * null until then.
	 */
	String phoneNumber;

	public URLSpanUtil(String url, Context c, String text, View v) {
		super(url);
		this.context = c;
		this.text = text;
		this.anchorView = v;
	}

	/**
	 * The full-screen popup shows centred over
	 * anchorView. An empty background drawable is what lets an outside touch dismiss it. The
	 * second argument of setItemText selects the menu row.
	 */
	private void showCallMenu() {
		ConversationMenu menu = new ConversationMenu(
				this.context);
		final PopupWindow popupWindow = new PopupWindow(
				menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		menu
				.setOnItemClickListener(new PopupMenuClickListener(this,popupWindow));
		menu
				.setClickListener(new PopupDismissListener(this,popupWindow));
		menu.setItemText(
				this.context.getString(R.string.kaoqin_select_opt), 65539);
		menu
				.setItemText(this.context.getString(R.string.call), 65537);
		menu.setItemText(
				this.context.getString(R.string.directory_add_tophone), 65538);
		menu.applyTopStyle();
		popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
	}

	/**
	 * ACTION_CALL places the call directly, which requires the CALL_PHONE permission. The cast
	 * means the context must be an Activity, or a ClassCastException follows after the call
	 * starts.
	 */
	final void dialNumber(String number) {
		Uri uri = Uri.parse("tel:" + number);
		Intent intent = new Intent("android.intent.action.CALL", uri);
		this.context.startActivity(intent);
		((Activity) this.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Builds the same full-screen popup as showCallMenu, but with contact-related row texts and
	 * its own pair of listeners.
	 */
	final void showContactMenu() {
		ConversationMenu menu = new ConversationMenu(
				this.context);
		final PopupWindow popupWindow = new PopupWindow(
				menu.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		menu
				.setOnItemClickListener(new ContactMenuClickListener(this,popupWindow));
		menu
				.setClickListener(new PopupCloseListener(this,popupWindow));
		menu.setItemText(
				this.context.getString(R.string.kaoqin_select_opt), 65539);
		menu.setItemText(
				this.context.getString(R.string.directory_create_new_person),
				65537);
		menu.setItemText(
				this.context.getString(R.string.directory_add_exit_person),
				65538);
		menu.applyTopStyle();
		popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View view) {
		view.getContext();
		String uri = getURL();
		if (!TextUtils.isEmpty(uri)) {
			// Any "https" URL also starts with "http", so the first test covers both. A non-empty
			// URL with another scheme, such as mailto:, matches neither branch and the click does
			// nothing.
			if (uri.startsWith("http") || uri.startsWith("https")) {
				super.onClick(view);
			} else if (uri.startsWith("tel:")) {
				// replace removes every "tel:" in the string, so "tel:12345" becomes "12345".
				this.phoneNumber = uri.replace("tel:", "");
				showCallMenu();
			}
		} else {
			// An empty URL is handed to the default URLSpan handling.
			super.onClick(view);
		}
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// super is not called, so only the color and the underline flag are set, and the link
		// color stays fixed whatever the theme's link color is.
		paint.setColor(Color.parseColor("#007AFF"));
		paint.setUnderlineText(false);
	}
}
