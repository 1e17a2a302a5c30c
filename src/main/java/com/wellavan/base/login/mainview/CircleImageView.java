/*
 * Supplies the mask for MaskedImageView: a bitmap the size of the view holding a filled white oval
 * that touches all four edges. Under the DST_IN blend only the image pixels inside that oval
 * remain, so a square view shows a circular image.
 */
package com.wellavan.base.login.mainview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends MaskedImageView {
    
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // The view must already have a size, because a zero width or height makes
        // Bitmap.createBitmap throw; onDraw in MaskedImageView catches that and logs it.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float w = getWidth();
        float t = getHeight();
        RectF rect = new RectF(0f, 0f, w, t);
        canvas.drawOval(rect, paint);
        return mask;
    }
}
