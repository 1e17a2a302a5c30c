package com.wellavan.lightapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

/**
 * Builds the row of a label view in code: a title (tvTitle), a content text (tvContent) and a
 * bottom line (bottomLine), the ids BaseLabelView looks up, and an arrow (ivArrow) hidden until
 * a caller shows it. Horizontal rows put the title left of
 * the content; vertical rows put it above.
 */
final class LabelRow {

	private LabelRow() {
	}

	/**
	 * @param vertical title above the content
	 * @param wrapLabel the title takes the width of its text instead of a fixed width
	 */
	static View build(Context context, boolean vertical, boolean wrapLabel) {
		int pad = dp(context, 12);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		row.setGravity(vertical ? Gravity.LEFT : Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(context);
		title.setId(R.id.tvTitle);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, vertical ? 14 : 15);
		title.setTextColor(0xFF808080);
		TextView content = new TextView(context);
		content.setId(R.id.tvContent);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		content.setTextColor(0xFF1A1A1A);
		if (vertical) {
			row.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			content.setPadding(0, dp(context, 6), 0, 0);
			row.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			row.addView(title, new LinearLayout.LayoutParams(wrapLabel ? LinearLayout.LayoutParams.WRAP_CONTENT
					: dp(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT));
			content.setSingleLine(true);
			content.setGravity(Gravity.RIGHT);
			content.setPadding(pad, 0, 0, 0);
			row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		LinearLayout line1 = new LinearLayout(context);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		line1.setGravity(Gravity.CENTER_VERTICAL);
		line1.addView(row, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		ImageView arrow = new ImageView(context);
		arrow.setId(R.id.ivArrow);
		arrow.setImageResource(R.drawable.arrow_right);
		arrow.setVisibility(View.GONE);
		line1.addView(arrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(line1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setId(R.id.bottomLine);
		line.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
		root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return root;
	}

	static int dp(Context context, int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
	}
}
