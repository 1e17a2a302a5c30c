/*
 * Builds the widget for a scan form field: a text box showing the stored value, with a scan button
 * to its right that can be hidden. Size, style, flags and value come from the owning DecodeView.
 * The owner also calls the package-private setters to change enabled state, editability and button
 * visibility on the live widget. startScan opens an external scanner activity with owner.viewId as
 * the request code. setDecodeNumber stores the scanned value into the owner's pageId, attribute
 * and text box.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.common.DefaultValues;
import com.welmerex.gaea.client.html.style.ViewStyler;
import com.welmerex.gaea.client.html.dom.AttributeKeys;
import com.welmerex.wellavan.client.R;

public class DecodeView$MyDecodeView extends RelativeLayout {
	final DecodeView owner;
	private final EditText textField;
	private final Button scanButton;
	
	public DecodeView$MyDecodeView(final DecodeView owner, final Context ctx, int id) {
		super(ctx);
		this.owner = owner;
		Drawable drawable = ctx.getResources().getDrawable(
				R.drawable.decode_button_click);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		textField = new EditText(ctx);
		// The text box takes the row width minus the button image width, so owner.size must be set
		// by getMarginValue first.
		textField.setWidth(owner.size.width - drawable.getIntrinsicWidth());
		textField.setTextSize(owner.styleCache.getFontSize(DefaultValues.fontSize));
		if (owner.editable) {
			textField.setClickable(true);
			textField.setFocusable(true);
		} else {
			textField.setClickable(false);
			textField.setFocusable(false);
		}
		textField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		textField.setEnabled(!owner.readOnly && !owner.selected);
		textField.setId(id);
		textField.setTextColor(owner.styleCache.getTextColor(Color.BLACK));

		textField.setText(owner.pageId);

		int bgcolor = owner.styleCache.getBackgroundColor(Color.WHITE);

		if (bgcolor != Color.WHITE) {
			textField.setBackgroundColor(bgcolor);
		}
		ViewStyler.applyFont(owner.styleCache.getFontStyle(0), owner.styleCache.getFontName(),textField);

		scanButton = new Button(ctx);
		// A hidden button is set to GONE and skips the height, width and layout rules below, so
		// the text box keeps its natural height.
		if (owner.hideButton) {
			scanButton.setVisibility(View.GONE);
		} else {
			scanButton.setWidth(drawable.getIntrinsicWidth());
			textField.setHeight(owner.size.height);
			scanButton.setEnabled(!owner.readOnly && !owner.selected);

			if (owner.selected || owner.readOnly) {
				scanButton.setBackgroundResource(R.drawable.decode_disable);
			} else {
				scanButton.setBackgroundDrawable(drawable);
			}

			RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			bl.addRule(RelativeLayout.RIGHT_OF, textField.getId());
			bl.addRule(RelativeLayout.CENTER_VERTICAL);
			scanButton.setLayoutParams(bl);
		}

		scanButton.setOnClickListener(new DecodeViewClickListener(this, owner, ctx));
		this.addView(textField);
		this.addView(scanButton);
	}
		
	/**
	 * The argument is inverted: true disables both controls, which is how
	 * DecodeView.setSelected(true) uses it.
	 */
	void applyEnabled(boolean enabled) {
		textField.setEnabled(!enabled);
		scanButton.setEnabled(!enabled);
	}
	
	final void clickButton() {
		scanButton.performClick();
	}
		
	final void setControlsEnabled(boolean enabled) {
		textField.setEnabled(!enabled);
		scanButton.setEnabled(!enabled);
	}
	
	/**
	 * Keeps owner.editable in line with the text box's click and focus settings.
	 */
	final void setEditable(boolean value) {
		owner.editable = value;
		if (value) {
			textField.setClickable(true);
			textField.setFocusable(true);
		} else {
			textField.setClickable(false);
			textField.setFocusable(false);
		}
	}
	
	/**
	 * true hides the button, matching the sense of owner.hideButton.
	 */
	final void setButtonVisible(boolean value) {
		owner.hideButton = value;
		if (value) {
			scanButton.setVisibility(View.GONE);
		} else {
			scanButton.setVisibility(View.VISIBLE);
		}
	}
	
	public String getText() {
		return textField != null ? textField.getText().toString() : "";
	}
	
	public void startScan(Context ctx) {
		try {
			// package name and activity class are separated by '|'
			String pkg ="com.fenghuo.xmap.client.client.android|.CaptureActivity";
			// The package is the text before the last '|', and the class is the whole string with
			// '|' removed, so a leading-dot suffix becomes fully qualified. For example, a.b|.C
			// gives package a.b and class a.b.C; without '|', both are the whole string.
			int index = pkg.lastIndexOf("|");
			String pkgname;
			if(index!=-1){
				pkgname= pkg.substring(0, index);
			}else {
				pkgname= pkg;
			}
			String clsNname= pkg.replace("|", "");
			Intent intent = new Intent();
			intent.putExtra("ScannerctrlId", this.owner.viewId);
			intent.setComponent(new ComponentName(pkgname, clsNname));
			intent.setAction("android.intent.action.VIEW");
			((Activity) ctx).startActivityForResult(intent, this.owner.viewId);
		} catch (Exception e) {
			// Any failure, such as a missing activity or a context that is not an Activity, is
			// only logged.
			Log.e("DecodeView", "Unable to start scanner activity", e);
		}
	}
	
	/**
	 * pageId and the attribute are always overwritten, but the text box only changes for a
	 * non-empty number, so a null or empty number leaves the old text shown.
	 */
	public void setDecodeNumber(final String number) {
		this.owner.pageId = number;
		this.owner.getAttributes().put(
				AttributeKeys.keyOf(201),
				number);
		if (textField != null) {
			if (number != null && number.length() > 0) {
				textField.setText(number);
				textField.setSelection(number.length());
			}
		}
	}
	
	/**
	 * Changes only the displayed text, not pageId or the attribute.
	 */
	public void setV(String value) {
		if (textField != null) {
			textField.setText(value);
		}
	}
}
