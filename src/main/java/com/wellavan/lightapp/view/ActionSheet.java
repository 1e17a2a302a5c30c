package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作菜单：a list of options and a cancel button that slide in from the bottom of the screen.
 * Tapping an option closes the sheet and tells the callback which option it was; tapping cancel
 * or the dimmed area above closes it and tells the callback it was cancelled.
 */
public class ActionSheet {

	/**
	 * 选择回调. The screens name the callbacks of the options in several ways; every name of the
	 * tapped option is called, the ones not implemented do nothing:
	 * first option onFirstOption, onFirstButtonClick, onFirstItemClick, onAuthorizeOnce, takePhoto,
	 * onDelete, onConfirm; second option onSecondOption, onSecondButtonClick, onSecondItemClick,
	 * onAuthorizeAlways, pickFromAlbum, onOther; cancel onCancel, cancel, onDismiss.
	 */
	public interface ActionSheetCallback {
		default void onCancel() {
		}

		default void cancel() {
		}

		default void onDismiss() {
		}

		default void onFirstOption() {
		}

		default void onFirstButtonClick() {
		}

		default void onAuthorizeOnce() {
		}

		default void takePhoto() {
		}

		default void onDelete() {
		}

		default void onConfirm() {
		}

		default void onSecondOption() {
		}

		default void onSecondButtonClick() {
		}

		default void onAuthorizeAlways() {
		}

		default void pickFromAlbum() {
		}

		default void onOther() {
		}

		default void onFirstItemClick() {
		}

		default void onSecondItemClick() {
		}
	}

	/** 弹出窗口，打开和关闭时滑动 */
	static class SheetWindow extends PopupWindow {
		final View content;
		final View group;

		SheetWindow(View content, View group) {
			super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			this.content = content;
			this.group = group;
			setBackgroundDrawable(new ColorDrawable(0x33000000));
		}

		void animateIn() {
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			in.setDuration(250);
			group.clearAnimation();
			group.startAnimation(in);
		}

		/** 滑出后关闭 */
		void animateOut() {
			Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			out.setDuration(200);
			out.setFillAfter(true);
			group.clearAnimation();
			group.startAnimation(out);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissImmediately();
				}
			}, out.getDuration());
		}

		void dismissImmediately() {
			if (isShowing()) {
				super.dismiss();
			}
		}

		@Override
		public void dismiss() {
			animateOut();
		}
	}

	final Context context;
	/** 整个窗口的内容 */
	public View sheetView;
	/** 标题（默认隐藏） */
	public TextView header;
	public final SheetWindow sheet;
	private final LinearLayout group;
	private final LinearLayout itemsLayout;
	private final List<TextView> itemViews = new ArrayList<TextView>();
	private ActionSheetCallback callback;
	private int itemTextColor = 0xFF1A1A1A;

	public ActionSheet(Context context) {
		this.context = context;
		int pad = dp(10);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		View above = new View(context);
		above.setId(R.id.action_viewgroup);
		root.addView(above, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		group = new LinearLayout(context);
		group.setOrientation(LinearLayout.VERTICAL);
		group.setPadding(pad, pad, pad, pad);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setBackgroundDrawable(rounded());
		header = item(context.getString(R.string.res_msg_tip), 0xFF808080);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		header.setVisibility(View.GONE);
		itemsLayout.addView(header);
		group.addView(itemsLayout);
		TextView cancelView = item(context.getString(R.string.cancel), 0xFF0275D8);
		cancelView.setBackgroundDrawable(rounded());
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		group.addView(cancelView, lp);
		root.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		sheetView = root;
		root.setOnTouchListener(new OutsideTouchListener(this));

		sheet = new SheetWindow(root, group);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
	}

	private GradientDrawable rounded() {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		return bg;
	}

	private TextView item(String text, int color) {
		TextView t = new TextView(context);
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		t.setTextColor(color);
		t.setPadding(0, dp(13), 0, dp(13));
		return t;
	}

	/**
	 * 设置选项
	 */
	public void setItems(String[] items, ActionSheetCallback callback) {
		this.callback = callback;
		for (TextView v : itemViews) {
			itemsLayout.removeView(v);
		}
		itemViews.clear();
		for (int i = 0; i < items.length; i++) {
			TextView v = item(items[i], itemTextColor);
			final int position = i;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					select(position);
				}
			});
			itemViews.add(v);
			itemsLayout.addView(v);
		}
	}

	/** 选项文字颜色，如 "#FE3824" */
	public void setItemTextColor(String color) {
		itemTextColor = Color.parseColor(color);
		for (TextView v : itemViews) {
			v.setTextColor(itemTextColor);
		}
	}

	/** 标题 */
	public void setTitle(String title) {
		header.setText(title);
		header.setVisibility(View.VISIBLE);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		sheet.showAtLocation(parent, gravity, x, y);
		sheet.animateIn();
	}

	public boolean isShowing() {
		return sheet.isShowing();
	}

	/** 滑出后关闭 */
	public void dismiss() {
		sheet.dismiss();
	}

	/** 重新布局 */
	public void refreshView() {
		new Handler().post(new HeaderBlinkRunnable(this));
	}

	/** 点击了第 position 个选项（从 0 起） */
	void select(int position) {
		dismiss();
		if (callback == null) {
			return;
		}
		if (position == 0) {
			callback.onFirstOption();
			callback.onFirstButtonClick();
			callback.onFirstItemClick();
			callback.onAuthorizeOnce();
			callback.takePhoto();
			callback.onDelete();
			callback.onConfirm();
		} else if (position == 1) {
			callback.onSecondOption();
			callback.onSecondButtonClick();
			callback.onSecondItemClick();
			callback.onAuthorizeAlways();
			callback.pickFromAlbum();
			callback.onOther();
		}
	}

	/** 取消 */
	void cancel() {
		dismiss();
		if (callback != null) {
			callback.onCancel();
			callback.cancel();
			callback.onDismiss();
		}
	}
}
