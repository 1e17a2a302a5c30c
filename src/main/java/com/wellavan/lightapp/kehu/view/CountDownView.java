/*
 * Draws a circular countdown dial: an outlined circle, a progress arc that begins at twelve
 * o'clock, and the remaining count with a smaller "s" unit centred in the view. start() resets the
 * progress fields and hands this view to a CountDownRunnable on a new thread. onDraw reads the
 * package-visible sweepAngle and countText on every pass. CountDownListener declares a per-tick
 * rate callback and a finish callback, stored through setOnCountingListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CountDownView extends View {


    /**
     * 圆环距视图边缘的距离
     **/
    private float strokeInset = 10;
    /**
     * 画笔对象
     **/
    private Paint paint;
    /**
     * 构造弧的RectF
     **/
    private RectF arcRect;
    /**
     * 表示开始的位置（正北方向）
     **/
    private int startAngle = -90;
    /**
     * 整形，进度转换为角度
     **/
    int sweepAngle = 0;
    /**
     * 文字的边界范围
     **/
    private Rect textBounds;
    /**
     * 倒计时剩余的时间数，60
     **/
    String countText = "60";

    private float centerX = 0;

    private float centerY = 0;
    /**
     * 倒计时总时间
     **/
    int totalSeconds = 60;
    int elapsedSeconds = 0;

    public CountDownView(Context context) {
        super(context);
        initPaint();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        textBounds = new Rect();
    }

    /**
     * Progress is reset before the thread starts, so the first frame after a restart shows an
     * empty arc and "60". Each call starts another thread.
     */
    public void start() {
        elapsedSeconds = 0;
        sweepAngle = 0;
        countText = "60";
        new Thread(new CountDownRunnable(this)).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built only on the first draw from the measured size, so the arc keeps that rectangle if
        // the view is later resized.
        if (arcRect == null) {
            arcRect = new RectF(strokeInset, strokeInset, getMeasuredWidth()
                    - strokeInset, getMeasuredHeight() - strokeInset);
            // 矩形区域,（左上到右下）
        }
        // The paint is restored to a 5px anti-aliased stroke on every pass because the text steps
        // below leave it in fill style with width 1 and size 28.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        //中心点
        centerX = (float) (getMeasuredWidth() / 2.0);
        centerY = (float) (getMeasuredHeight() / 2.0);
        //1.绘制内圆
        paint.setColor(Color.parseColor("#74D4C2"));
        // The radius is half the height less the inset: a view 200px tall gives 100 - 10 = 90. It
        // matches the arc only when the view is square.
        canvas.drawCircle(centerX, centerY, centerY - strokeInset, paint);
        // 绘制进度弧
        paint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
        paint.setTextSize(45);
        paint.setColor(Color.parseColor("#1a1a1a"));
        //获取数字的边界
        paint.getTextBounds(countText, 0, countText.length(), textBounds);
        //数字的宽度、高度
        int width = textBounds.width();
        int height = textBounds.height();
        //获取单位s的边界
        paint.setTextSize(30);
        // The unit is measured at size 30 but drawn at 28 below, so width1 is slightly wider than
        // the drawn "s".
        paint.getTextBounds("s", 0, 1, textBounds);
        //单位的宽度
        int width1 = textBounds.width();
        paint.setTextSize(45);
        paint.setFakeBoldText(false);//设置是否为加粗字体
        paint.setTypeface(Typeface.DEFAULT);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // Centres the number and unit as one block, with the baseline a third of the number's
        // height below centre. With width 50, width1 14 and centerX 100, the number starts at 68
        // and ends at 118.
        canvas.drawText(countText, centerX - (float) ((width + width1) / 2.0), centerY + (float) (height / 3.0),
                paint);
        paint.setTextSize(28);
        // The unit starts at centerX + width/2 - width1/2, which in the same example is 100 + 25 -
        // 7 = 118, right where the number ends.
        canvas.drawText("s", (float) (width / 2.0) + centerX - (float) (width1 / 2.0), (float) (height / 3.0) + centerY, paint);

    }

    public void setOnCountingListener(CountDownListener listener) {
        this.listener = listener;
    }

    CountDownListener listener;

    public static interface CountDownListener {
        public void onCounting(float rate);

        public void onCountFinished();
    }

}
