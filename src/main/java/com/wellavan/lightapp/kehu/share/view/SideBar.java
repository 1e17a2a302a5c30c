package com.wellavan.lightapp.kehu.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The index bar beside an alphabetical list: touching or sliding over a letter reports it to the
 * listener and shows it large in the hint view set with setTextView.
 */
public class SideBar extends View {

	/** Told the letter under the finger. */
	public interface LetterSelectListener {
		void onLetterSelected(String letter);
	}

	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private String[] letters = LETTERS;
	private LetterSelectListener listener;
	private TextView hintView;
	private int chosen = -1;
	private float textSize;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				context.getResources().getDisplayMetrics());
	}

	public void setOnTouchingLetterChangedListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	/** The view that shows the chosen letter while the finger is down. */
	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}

	/** Letter size in sp. */
	public void setTextSize(float sp) {
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
		invalidate();
	}

	/** Only these letters are offered (all of them when null or empty). */
	public void setFilter(String[] shown) {
		letters = shown == null || shown.length == 0 ? LETTERS : shown;
		chosen = -1;
		invalidate();
	}

	public String[] getLetters() {
		return letters;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (letters.length == 0) {
			return;
		}
		int single = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			paint.setColor(i == chosen ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			if (i == chosen) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			float x = width / 2f - paint.measureText(letters[i]) / 2f;
			float y = single * i + single;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		if (index != chosen && index >= 0 && index < letters.length) {
			chosen = index;
			if (listener != null) {
				listener.onLetterSelected(letters[index]);
			}
			if (hintView != null) {
				hintView.setText(letters[index]);
				hintView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}
}
