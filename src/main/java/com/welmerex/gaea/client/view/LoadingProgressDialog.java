package com.welmerex.gaea.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Progress dialog that buffers values set before onCreate in fields and replays them once the
 * progress bar exists.
 */
public class LoadingProgressDialog extends AlertDialog{
	private ProgressBar progressBar;
	private ProgressBar enterProgressBar;
	private TextView progressNumberView;
	private TextView progressPercentView;
	private NumberFormat percentFormat;
	private TextView messageView;
	private TextView progressInfoView;
	private String  progressInfoFormat="";
	/**
	 * Nothing shown here changes layoutStyle, so onCreate always takes the progressbar branch.
	 */
	private int layoutStyle=0;//0 默认布局；1 alert_dialog_progress 布局

	public LoadingProgressDialog(Context context) {
		super(context, R.style.progressDialog);
	}

	/**
	 * Gets the current progress.
	 *
	 * @return The current progress, a value between 0 and the maximum.
	 */
	public int getProgress() {
		return (progressBar != null) ? progressBar.getProgress() : progress;
	}

	/**
	 * Sets the current progress.
	 *
	 * @param value the current progress, a value between 0 and the maximum
	 */
	public void setProgress(int value) {
		// Uses a null check, so a value set before onCreate is buffered and applied there, and
		// a value set after that goes straight to the progress bar.
		if (progressBar != null) {
			progressBar.setProgress(value);
		} else {
			progress = value;
		}
	}

	/**
	 * Change the indeterminate mode for this ProgressDialog. In indeterminate
	 * mode, the progress is ignored and the dialog shows an infinite animation
	 * instead.
	 *
	 * @param indeterminate Whether this ProgressDialog is in indeterminate mode.
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}
	public void hideProgressInfo() {
		if (progressInfoView != null ) {
			progressInfoView.setVisibility(View.GONE);
		} 
	}

	/**
	 * Sets the secondary progress for this progress dialog.
	 * @param secondaryProgress the secondary progress, a value between 0 and
	 * the maximum
	 */
	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	/**
	 * Sets the maximum allowed progress value of the progress dialog.
	 *
	 * @param max The maximum value that the progress value of the progress
	 *            dialog can have.
	 */

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
		} else {
			this.max = max;
		}
	}

	/**
	 * Increments the current progress value of the progress dialog.
	 *
	 * @param diff The amount by which the current progress value will be
	 *             incremented.
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
		} else {
			// Increments before creation add up, e.g. +10 and +5 give a pending 15 applied once in
			// onCreate.
			pendingIncrement += diff;
		}
	}

	/**
	 * Increments the current secondary progress value of the progress dialog.
	 *
	 * @param diff The amount by which the current secondary progress value will
	 *             be incremented.
	 */
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
		} else {
			pendingSecondaryIncrement += diff;
		}
	}

	/**
	 * Sets the drawable that will be drawn by this progress dialog for the
	 * primary progress.
	 *
	 * @param d The drawable that will be drawn by this progress dialog for the
	 *          primary progress.
	 */
	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			progressDrawable = d;
		}
	}

	/**
	 * Sets the drawable that will be drawn by this progress dialog for the
	 * indeterminate state.
	 *
	 * @param d The drawable that will be drawn by this progress dialog for the
	 *          indeterminate state.
	 */
	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}


	public void setProgressNumberText(String text) {
		if(progressNumberView != null){
			progressNumberView.setText(text);
		}

	}

	/**
	 * 带百分比的实现
	 * @param text
	 * @param val
	 */
	public void updateProgress(String text,int val){
		// Any failure, such as calling this before onCreate when the views are null, is swallowed
		// and the update is lost.
		try {
			progressBar.setProgress(val);
			progressPercentView.setText(text);
			if(progressInfoView != null ){
				progressInfoView.setVisibility(View.VISIBLE);
				// The info line shows the format text, two spaces and the raw value followed by %,
				// so val should already be a 0 to 100 percentage.
				progressInfoView.setText(progressInfoFormat+"  "+val+"%");
			} 
			LinearLayout progressLayout=(LinearLayout) findViewById(R.id.progress_layout);
			progressLayout.setBackgroundResource(R.drawable.progress_bg); 

		} catch (Exception e) {
		}
	}


	public String getProgressNumberText() {
		// Throws NullPointerException if called before onCreate.
		return progressNumberView.getText().toString();
	}

	public Button getCancelButton(){
		return cancelButton;
	}

	public void setCancelEnabled(boolean value){
		// Throws NullPointerException if called before onCreate.
		cancelButton.setEnabled(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressInfoFormat = getContext().getString(R.string.progress_info);
		if(layoutStyle == 1){
			setContentView(R.layout.alert_dialog_progress);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			progressBar.setIndeterminate(true);
			cancelButton = (Button) findViewById(R.id.button_cancel);
			progressNumberView = (TextView) findViewById(R.id.progress_number);
			progressPercentView = (TextView) findViewById(R.id.progress_percent);
			percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(0);
			getWindow().setGravity(Gravity.BOTTOM);
		}else{

			setContentView(R.layout.progressbar);

			progressBar = (ProgressBar) findViewById(R.id.progress);
			enterProgressBar = (ProgressBar) findViewById(R.id.enterprogress);
			progressBar.setIndeterminate(false);
			cancelButton = (Button) findViewById(R.id.button_cancel);
			progressNumberView = (TextView) findViewById(R.id.progress_number);
			progressPercentView = (TextView) findViewById(R.id.progress_percent);
			percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(0);
			progressInfoView = (TextView) findViewById(R.id.progress_tinfo);
			progressInfoView.setText(progressInfoFormat+"    ");
			// the message shows on the progress line
			messageView = progressInfoView;
			setCancelable(false);
		}
	

		// Only positive buffered values are replayed; zero or negative pending increments are
		// dropped.
		if (max > 0) {
			setMax(max);
		}
		if (progress > 0) {
			setProgress(progress);
		}
		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}
		if (pendingIncrement > 0) {
			incrementProgressBy(pendingIncrement);
		}
		if (pendingSecondaryIncrement > 0) {
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		}
		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// Runs last so the buffered indeterminate flag overrides the value set in the layout
		// branch above.
		setIndeterminate(indeterminate);

		

	}

	@Override
	public void onStart() {
		super.onStart()  ;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			if(layoutStyle == 1){
				super.setMessage(message);
			}else{
				messageView.setText(message);
			} 
		} else {
			pendingMessage = message;
		}
	}



	@Override
	public void dismiss(){
		super.dismiss();
		// Cancelling after the dismiss keeps any timer from outliving the dialog; both fields may
		// be null.
		if(timerTask != null){
			timerTask.cancel();
		}
		if(timer != null){
			timer.cancel();
		}
	}

	private int progress;
	private int secondaryProgress;
	private int max;
	private Button cancelButton;



	private int pendingIncrement;
	private int pendingSecondaryIncrement;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private CharSequence pendingMessage;
	private boolean indeterminate;

	private Timer timer;


	private TimerTask timerTask;


}
