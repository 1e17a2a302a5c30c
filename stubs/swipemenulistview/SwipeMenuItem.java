/* Stand-in for a copy of the swipe-menu list library (root package swipemenulistview): one button of
 * a row's swipe menu; refresh() shows a change of its fields on the button. */
package swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class SwipeMenuItem {
	public String title;
	public int titleColor = Color.WHITE;
	public int titleSize = 16;
	public int titleGravity = Gravity.CENTER;
	public int width;
	public Drawable background;
	public boolean enabled = true;

	final Context context;
	TextView view;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void refresh() {
		TextView v = view;
		if (v == null) {
			return;
		}
		v.setText(title);
		v.setTextColor(titleColor);
		v.setTextSize(titleSize);
		v.setGravity(titleGravity);
		v.setBackgroundDrawable(background);
		v.setEnabled(enabled);
		v.setAlpha(enabled ? 1f : 0.5f);
		if (v.getLayoutParams() != null) {
			v.getLayoutParams().width = width;
			v.requestLayout();
		}
	}
}
