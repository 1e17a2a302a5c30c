package com.wellavan.lightapp.dailyreport.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.PersonInfo;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.request.CommentRequest;
import com.wellavan.lightapp.dailyreport.request.FreshStatusResponse;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.view.ToastUtil;

/**
 * The box that comments on a report or answers a comment (sendBlogComment). The superior of the
 * report's writer also gets stars to score a daily, weekly or monthly report that has no score
 * yet. After the server has taken it, the callback hears onPositionChanged(score) for a scored
 * report and onDataChanged() otherwise; an empty comment without a score is refused.
 */
public class CommentDialogFragment extends DialogFragment {

	private OnChannelChangeListener callback;
	/** A ReportItem or a CommentItem. */
	private Object target;
	private final StringBuilder pendingText = new StringBuilder();
	EditText input;
	RatingBar scoreBar;
	Button sendButton;
	boolean sending;

	public void setCallback(OnChannelChangeListener callback) {
		this.callback = callback;
	}

	public void setOnChannelChangeListener(OnChannelChangeListener callback) {
		setCallback(callback);
	}

	public void setReplyTarget(Object target) {
		this.target = target;
		pendingText.setLength(0);
		if (input != null) {
			input.setText("");
		}
	}

	public void setReport(ReportItem report) {
		setReplyTarget(report);
	}

	public void setReportItem(ReportItem report) {
		setReplyTarget(report);
	}

	public void setData(Object target) {
		setReplyTarget(target);
	}

	public void setItem(Object target) {
		setReplyTarget(target);
	}

	public void setTarget(Object target) {
		setReplyTarget(target);
	}

	/** Adds text (the @names picked for the comment) at the cursor. */
	public void appendText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (input != null) {
			input.getText().insert(Math.max(0, input.getSelectionStart()), text);
		} else {
			pendingText.append(text);
		}
	}

	public void setInputText(String text) {
		appendText(text);
	}

	public void insertText(String text) {
		appendText(text);
	}

	/** Stars are offered to the writer's superior for an unscored daily, weekly or monthly report. */
	boolean canScore() {
		if (!(target instanceof ReportItem) || getActivity() == null) {
			return false;
		}
		ReportItem report = (ReportItem) target;
		String me = LoginConfig.getInstance().getPersonUserId(getActivity());
		boolean scorable = "1".equals(report.blogType) || "5".equals(report.blogType) || "6".equals(report.blogType);
		return scorable && !TextUtils.isEmpty(me) && me.equals(report.superiorId)
				&& StringUtils.toInt(report.score, 0) <= 0;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout box = new LinearLayout(getActivity());
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		int pad = StringUtils.dpToPx(getActivity(), 10f);
		box.setPadding(pad, pad, pad, pad);

		scoreBar = new RatingBar(getActivity());
		scoreBar.setNumStars(5);
		scoreBar.setStepSize(1f);
		scoreBar.setVisibility(canScore() ? View.VISIBLE : View.GONE);
		box.addView(scoreBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		input = new EditText(getActivity());
		input.setMinLines(3);
		input.setGravity(Gravity.TOP | Gravity.LEFT);
		input.setHint(R.string.daily_comment);
		input.setText(pendingText.toString());
		pendingText.setLength(0);
		box.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		sendButton = new Button(getActivity());
		sendButton.setText(R.string.im_button_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		box.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(box);
		return dialog;
	}

	final void send() {
		if (sending || target == null) {
			return;
		}
		String text = input.getText().toString().trim();
		int score = scoreBar.getVisibility() == View.VISIBLE ? (int) scoreBar.getRating() : 0;
		if (TextUtils.isEmpty(text) && score <= 0) {
			ToastUtil.show(getActivity(), getString(R.string.daily_comment) + getString(R.string.cannot_be_null));
			return;
		}
		PersonInfo comment = new PersonInfo();
		if (target instanceof ReportItem) {
			comment.commentedId = ((ReportItem) target).id;
			comment.commentedType = ((ReportItem) target).blogType;
		} else if (target instanceof CommentItem) {
			comment.commentedId = ((CommentItem) target).id;
			comment.commentedType = "3";
		}
		comment.commentContent = text;
		comment.terminalType = "2";
		comment.score = score > 0 ? String.valueOf(score) : "";
		sending = true;
		sendButton.setEnabled(false);
		new BlogRequestThread(new ResultHandler(this, score), new CommentRequest(comment)).start();
	}

	/** Takes the server's answer to the comment on the UI thread. */
	static class ResultHandler extends Handler {
		final CommentDialogFragment owner;
		final int score;

		ResultHandler(CommentDialogFragment owner, int score) {
			this.owner = owner;
			this.score = score;
		}

		@Override
		public void handleMessage(Message msg) {
			owner.sending = false;
			if (owner.sendButton != null) {
				owner.sendButton.setEnabled(true);
			}
			FreshStatusResponse rsp = msg.obj instanceof FreshStatusResponse ? (FreshStatusResponse) msg.obj : null;
			if (msg.arg1 == 2001 && rsp != null && "1".equals(rsp.code)) {
				if (owner.target instanceof ReportItem && score > 0) {
					((ReportItem) owner.target).score = String.valueOf(score);
				}
				if (owner.input != null) {
					owner.input.setText("");
				}
				if (owner.isAdded()) {
					owner.dismissAllowingStateLoss();
				}
				if (owner.callback != null) {
					if (score > 0) {
						owner.callback.onPositionChanged(score);
					} else {
						owner.callback.onDataChanged();
					}
				}
			} else if (owner.getActivity() != null) {
				String message = rsp != null && !TextUtils.isEmpty(rsp.message) ? rsp.message
						: owner.getActivity().getString(R.string.comment_fail);
				ToastUtil.show(owner.getActivity(), message);
			}
		}
	}
}
