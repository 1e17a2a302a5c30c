/*
 * Base for image views whose drawable is clipped to a shape chosen by a subclass. onDraw opens an
 * offscreen layer and draws the drawable stretched over the whole view. It then draws the
 * subclass's mask bitmap with DST_IN, so image pixels survive only under opaque mask pixels, and
 * composites the layer back. The mask is built once through createMask and reused until it is
 * recycled.
 */
package com.wellavan.base.login.mainview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public abstract class MaskedImageView extends ImageView {

    private String logTag = "MaskedImage";

    private Bitmap maskBitmap;
    private Paint maskPaint;

    private Paint layerPaint = new Paint();

    private static final Xfermode maskMode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);

    public MaskedImageView(Context context) {
        super(context);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must return a bitmap whose alpha marks the area to keep, drawn at the top-left corner
     * unscaled; it is called lazily from onDraw, so the view's width and height are already known.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        if (drawable != null) {

            try {
                // if we've never created the masking paint, set it up
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(maskMode);
                }

                // The separate layer makes DST_IN cut only into the drawable just drawn, not into
                // what the parent has already painted underneath.
                int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                        layerPaint, Canvas.MATRIX_SAVE_FLAG
                                | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                // draw the drawable just like ImageView normally does..
                drawable.setBounds(0, 0, getWidth(), getHeight());

                drawable.draw(canvas);

                // if we need to get mask.
                boolean needsMaskCreated = maskBitmap == null
                        || maskBitmap.isRecycled();

                // The cached mask is rebuilt only when it is missing or recycled, not when the
                // view changes size.
                if (needsMaskCreated) {

                    maskBitmap = createMask();
                }

                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

                canvas.restoreToCount(saveCount);
            }
            catch (Exception e) {
                Log.e(logTag, "onDraw方法中-------->：e为：" + e);
            }
        }
    }
}
