/*
 * Builds a two-button confirmation dialog. The Builder collects each button's text and
 * DialogInterface listener, and create() inflates the dialog_bind_bank layout into a ConfirmDialog
 * themed with R.style.Dialog. A button with text shows it and, if it also has a listener, gets a
 * PositiveClickListener or NegativeClickListener that forwards the click with the dialog. A button
 * without text is hidden.
 */
package cn.com.velnotor.bsintegpay.c;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.velnotor.bsintegpay.R;

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String positiveText, negativeText;
		private String message;
		/**
		 * Package-private so PositiveClickListener and NegativeClickListener can read them when a
		 * button is clicked.
		 */
		DialogInterface.OnClickListener positiveListener, negativeListener;
		private View customView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Reads the builder's fields at call time, so the setters must run first. The dialog is
		 * neither shown nor dismissed here, and a click dismisses it only if the caller's listener
		 * does.
		 */
		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_bind_bank, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (positiveText != null) {
				TextView positiveTText = ((TextView) layout.findViewById(R.id.t_positiveButton));
				positiveTText.setText(positiveText);
				if (positiveListener != null) {
					((RelativeLayout) layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				TextView eegativeTText = ((TextView) layout.findViewById(R.id.t_negativeButton));
				eegativeTText.setText(negativeText);
				if (negativeListener != null) {
					((RelativeLayout) layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			if (message != null) {
			} else if (customView != null) {
			}
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
