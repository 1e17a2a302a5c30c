/*
 * Image span that stretches its drawable to fit the covered text and then paints that text on top,
 * producing a label with a background.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.welmerex.gaea.client.util.StringUtils;

class LabelImageSpan extends ImageSpan {
	final CMCreditDetailActivity activity;

	LabelImageSpan(CMCreditDetailActivity activity, Drawable d) {
		super(d);
		this.activity = activity;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
			int y, int bottom, Paint paint) {
		// The shared Paint is set to the same face and 14dp size used for drawing, so the measured
		// width matches the drawn text.
		paint.setTypeface(Typeface.create("normal", Typeface.NORMAL));
		paint.setTextSize(StringUtils.dipToPx(activity, 14f));
		int wide = Math.round(paint.measureText(text, start, end));
		// 修改文本框的背景，又强行要求图片大小。
		getDrawable().setBounds(0, 0, wide + 10, StringUtils.dipToPx(activity, 18f));
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);

		// 在背景上画文本。
		paint.setColor(Color.parseColor("#F9FE37"));
		paint.setTypeface(Typeface.create("normal", Typeface.NORMAL));
		paint.setTextSize(StringUtils.dipToPx(activity, 14f));
		// Drawing at x + 5 centres the text in the 10px of padding, 5px on each side, and draws it
		// 1px below the baseline.
		canvas.drawText(text.subSequence(start, end).toString(), x + 5, y + 1, paint);

	}
}
