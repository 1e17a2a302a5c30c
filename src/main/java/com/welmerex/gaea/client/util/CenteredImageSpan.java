/*
 * An ImageSpan that draws its drawable vertically centred in the line box and reports font metrics
 * built around the drawable's height, so an icon placed inline sits in the middle of the text
 * line.
 */
package com.welmerex.gaea.client.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 针对ImageSpan的居中样式处理类
 */
final class CenteredImageSpan extends ImageSpan {

    CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        float transL = x;
        // Offset from the line top that centres the drawable: with top 0, bottom 40 and a
        // 20px-tall drawable, (40 - 0 - 20) / 2 + 0 = 10.
        int transB = (bottom - top - b.getBounds().bottom) / 2 + top;

        canvas.translate(transL, transB);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            FontMetricsInt pfm = paint.getFontMetricsInt();
            // 文字行高
            int contentHeight = pfm.bottom - pfm.top;
            int drawableHeight = rect.bottom - rect.top;
            // Ascent and descent are symmetric about the icon's centre but shifted up by a quarter
            // of the text height; with a 20px icon and 40px text, ascent is -20 and descent 0. The
            // width is the drawable's right bound.
            fm.ascent = -drawableHeight / 2 - contentHeight / 4;
            fm.descent = drawableHeight / 2 - contentHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }
}
