/*
 * Measures text in pixels with a given Paint: the width of a single line, and the height of text
 * wrapped at a width limit, found by counting lines.
 */
package com.wellavan.lightwork.tracker.model;

import android.graphics.Paint;
import android.graphics.Rect;

/** 文本测量器
 */
public class TextMeasurer {
	
	/**
	 * 测量文本宽度
	 * @param text 文本
	 * @param p 文本样式画笔
	 * @return 文本宽度(px)
	 */
	public int measureTextWidth(String text, Paint p) {		
		int width = 0;					
		if (text != null && text.length() != 0 && p != null) {				
			Rect bounds = new Rect();
			// getTextBounds gives the tight ink box, which can be narrower than the advance width
			// that measureText returns.
			p.getTextBounds(text, 0, text.length(), bounds);                
			width = bounds.width();
		}			
		return width;			
	}
	
    /**
     * 测量自动换行文本的高度
     * 
     * @param text
     *            文本
     * @param p
     *            文本样式画笔
     * @param maxWidth
     *            换行文本的长度限制
     * @return 文本高度(px)
     */
	public int measureWrappedHeight(String text,
            Paint p, int maxWidth) {
        int height = 0;
        if (text != null && text.length() != 0) {
            if (p == null)
                return 0;
            Rect bounds = new Rect();
            int lineHeight = 0;
            int lastStart = 0, lastEnd = 0;
            int linePeriods = 0;
            int length = text.length();
            // Remeasures the growing segment from lastStart after each character; once it exceeds
            // maxWidth, that character starts a new segment and the overflowing segment's height
            // becomes the line height.
            for (int i = 0; i < length; ++i) {
                if (text.charAt(i) == '\n') {
                    lastEnd = i;
                    lastStart = lastEnd;
                    ++linePeriods;
                } else {
                    lastEnd = i;
                    String sub = text.substring(lastStart, lastEnd + 1);
                    p.getTextBounds(sub, 0, sub.length(), bounds);
                    if (bounds.width() > maxWidth) {
                        lineHeight = bounds.height();
                        lastStart = lastEnd;
                        ++linePeriods;
                    }
                }
            }
            // A lastStart of zero means no wrap happened, so the whole text counts as one line
            // with the last measured height; text made only of newlines never fills bounds, so the
            // result is 0.
            if (lastStart == 0) {
                ++linePeriods;
                lineHeight = bounds.height();
            } else if (lastEnd < length) {
                ++linePeriods;
                if (lineHeight == 0)
                    lineHeight = bounds.height();
            }
            // Example: for "abcdef" where "abcde" is the first segment too wide, the loop counts
            // one break at index 4, the tail "ef" adds a second line, and the height is 2 times
            // that line height.
            height = linePeriods * lineHeight;
        }
        return height;
    }
}
