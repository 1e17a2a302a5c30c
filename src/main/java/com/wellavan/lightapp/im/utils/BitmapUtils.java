/*
 * Resizes bitmaps so that both sides are at least 52dp and no side is over 141dp. fitToBounds
 * first calls ensureMinSize, which enlarges the image by 1.25 through scaleByFactor until both
 * sides reach the minimum. It then picks a target box when a side exceeds the maximum, and
 * scaleToSize stretches the bitmap into that box without keeping the aspect ratio.
 */
package com.wellavan.lightapp.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.welmerex.gaea.client.util.StringUtils;

public class BitmapUtils {

	// ----------------------------- ============ 各种图片处理工具 =========
	/**
	 * 等间距缩放bitmap大小，缩放因子为factor
	 * 
	 * @param bitmap
	 * @param factor
	 * @return
	 */
	public static Bitmap scaleByFactor(Bitmap bitmap, float factor) {
		// postScale on an identity matrix gives a pure scale, so createBitmap returns a new bitmap
		// of about width*factor by height*factor, filtered; for example 100x80 with factor 1.25
		// gives 125x100.
		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);

		Bitmap rsBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		return rsBm;
	}

	/**
	 * 根据传入的宽和高使用<code>Bitmap.createScaledBitmap()</code>创建伸缩的图片
	 * 随后使用 <code>Bitmap.createBitmap()</code>裁剪
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
		Bitmap sB = bitmap;// 用于裁剪的bitmap对象
		Bitmap cB;
		try {
			sB = Bitmap.createScaledBitmap(sB, width, height, true);// 生成伸缩图片
			cB = Bitmap.createBitmap(sB, 0, 0, width, height);// 通过伸缩后的bitmap，生成新的bitmap
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the caller gets its own bitmap back, unscaled, rather than null.
			return bitmap;
		}
		try {
			if (sB != null) {
				sB.recycle();// 回收内存
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cB;
	}

	/**
	 * 变相强制图片大小
	 * 
	 * @param bitmap
	 * @param context
	 * @return
	 */
	public static Bitmap ensureMinSize(Bitmap bitmap, Context context) {
		int minSize = StringUtils.dip2px(context, 52.0F);
		// Grows both sides by 1.25 on each recursive pass until neither is below minSize; with
		// minSize 156px, a 100px side goes to 125 and then to about 156.
		if (bitmap.getWidth() < minSize || bitmap.getHeight() < minSize) {
			Bitmap sB = scaleByFactor(bitmap, (float) 1.25);
			return ensureMinSize(sB, context);
		}
		return bitmap;
	}

	/**
	 * 限制显示大小为最大141dp，最小52dp。 具体情况如下：
	 * 1、bitmap宽度或高度小于52dp按比例放大125%，跳转到2
	 * 2、bitmap宽度大于141dp,高度小于141dp，显示fit(141,52,bitmap)
	 * 3、bitmap宽度小于141dp，高度大于141dp，显示fit(52,141,bitmap)
	 * 4、bitmap宽度和高度都大于141dp，显示fit(141,141,bitmap)
	 * 
	 * @param bitmap
	 * @param context
	 * @return
	 */
	public static Bitmap fitToBounds(Bitmap bitmap, Context context) {
		int maxUnitPx = StringUtils.dip2px(context, 141.0F);
		int minUnitPx = StringUtils.dip2px(context, 52.0F);
		Bitmap sB = ensureMinSize(bitmap, context);
		// The tests are strict, so a side exactly equal to maxUnitPx matches no branch, and a
		// bitmap within the maximum on both sides is returned as ensureMinSize left it. With
		// maxUnitPx 282 and minUnitPx 104, a 600x200 bitmap becomes 282x104.
		if (sB.getWidth() > maxUnitPx && sB.getHeight() < maxUnitPx) {
			sB = scaleToSize(sB, maxUnitPx, minUnitPx);
		} else if (sB.getWidth() < maxUnitPx && sB.getHeight() > maxUnitPx) {
			sB = scaleToSize(sB, minUnitPx, maxUnitPx);
		} else if (sB.getWidth() > maxUnitPx && sB.getHeight() > maxUnitPx) {
			sB = scaleToSize(sB, maxUnitPx, maxUnitPx);
		}
		return sB;
	}
}
