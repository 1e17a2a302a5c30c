/*
 * Builds styled text for TextViews: an image tag placed next to text, and a fitted text whose end
 * carries an inline icon, with optional keyword colouring and a click callback on the icon.
 * setEllipsizedText and setEllipsizedTextHighlight pass null for the keyword or callback they lack
 * into setEllipsizedTextClickable. That method measures with the view's TextPaint, centres the
 * icon with CenteredImageSpan and, when given a callback, adds a CallbackClickSpan. The class also
 * has small string helpers for numeric checks and file-name cleanup.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 文字Span后处理帮助类
 */
public class TextSpanUtil {

    /** ClickCallback under the name some views use. */
    public interface EllipsizedTextClickable extends ClickCallback {
    }

    public static SpannableStringBuilder appendTagSpan(Context context,
                                                       SpannableStringBuilder text, int resId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("[标签]");
        ssb.append(" ");
        ssb.append(text);
        // The image span covers only the placeholder characters at the start, so the icon appears
        // first, then a space and the text.
        ssb.setSpan(new ImageSpan(context, resId, ImageSpan.ALIGN_BASELINE), 0,
                "[标签]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder prependTagSpan(Context context,
                                                        SpannableStringBuilder text, int resId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("[标签]");
        ssb.append(" ");
        ssb.setSpan(new ImageSpan(context, resId, ImageSpan.ALIGN_BASELINE), 0,
                "[标签]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span was set before the insert at index 0. SpannableStringBuilder shifts the
        // exclusive span past the inserted text, so the result is the text, then the icon, then a
        // space.
        ssb.insert(0, text);
        return ssb;
    }

    // 删除文件名中的特殊字符
    public static String removeSpecialChars(String fileName)
            throws PatternSyntaxException {
        // Removes slashes, the listed punctuation, newlines and tabs, then trims. "\\*" is an
        // escaped asterisk in the regex, so backslashes are not in the class.
        String regEx = "[/\\*?<>|\"\n\t`~^#%&@]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileName);
        return m.replaceAll("").trim();
    }

    public static void setEllipsizedText(Context context, TextView textView,
                                         int maxLines, String text, int resId) {
        setEllipsizedTextHighlight(context, textView, maxLines, text, null,
                resId);
    }

    public static void setEllipsizedTextHighlight(Context context,
                                                  TextView textView, int maxLines, String text, String keyword, int resId) {
        setEllipsizedTextClickable(context, textView, maxLines, text, keyword,
                resId, null);
    }

    public static void setEllipsizedTextClickable(Context context,
                                                  TextView textView, int maxLines, String text, String keyword, int resId,
                                                  ClickCallback callback) {
        if (textView == null || text == null) {
            return;
        }

        // The width is only meaningful once the view has been laid out. With width 0, the loop
        // stops at i = 0 and no cut is made.
        int width = textView.getWidth();
        // A maxLines of 0 means two lines.
        if (maxLines == 0) {
            maxLines = 2;
        }

        Options opts = new Options();
        // Decodes only the bounds, which gives the icon's aspect ratio without loading its pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, opts);

        float ratio = (float) opts.outWidth / (float) opts.outHeight;

        TextPaint paint = textView.getPaint();
        // The width of the two placeholder characters is reserved for the icon in every
        // measurement.
        float resWidth = paint.measureText("占位");

        String ellipsizedText = text;
        // 每一行都用尽控件的宽度
        boolean isLimited = false;

        TruncateAt ellipsize = textView.getEllipsize();
        // Grows the prefix one character at a time until the prefix, an optional "... " and the
        // icon reserve reach width × maxLines, for example 300 × 2 = 600px. This treats the lines
        // as one long strip, ignoring where wrapping would break them.
        for (int i = 0; i < text.length(); i++) {
            float widthTextView = 0;
            if (ellipsize == null) {
                widthTextView = resWidth
                        + paint.measureText(text.subSequence(0, i).toString());
            } else {
                widthTextView = resWidth
                        + paint.measureText(text.subSequence(0, i).toString()
                        + "... ");
            }

            if (widthTextView >= width * maxLines) {
                // 截取最后两个字符
                if (i > 1) {
                    isLimited = true;
                    ellipsizedText = text.substring(0, i - 2) + "... 占位";
                }
                break;
            }
        }

        if (!isLimited) {
            // In both cases the text ends with a space and the two placeholder characters, which
            // the spans below rely on.
            ellipsizedText += " 占位";
        }

        Drawable drawable = context.getResources().getDrawable(resId);
        int height = (int) textView.getTextSize();
        // The icon's height matches the text size and its width keeps the decoded ratio, so a
        // 64×32 image at text size 40 gets 80×40 bounds.
        drawable.setBounds(0, 0, (int) (ratio * height), height);

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                ellipsizedText);

        if (!TextUtils.isEmpty(keyword)) {
            if (ellipsizedText.contains(keyword)) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        Color.parseColor("#ff9008"));
                // Only the first occurrence in the shortened text is coloured; a keyword lost to
                // the cut is not coloured at all.
                int startIndex = ellipsizedText.indexOf(keyword);
                ssb.setSpan(foregroundColorSpan, startIndex, startIndex
                        + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        CenteredImageSpan vendorSpan = new CenteredImageSpan(
                drawable, ImageSpan.ALIGN_BASELINE);
        // The last three characters, the space and the two placeholders, are drawn as the centred
        // icon.
        ssb.setSpan(vendorSpan, ellipsizedText.length() - 3,
                ellipsizedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (callback != null) {
            ClickableSpan clickSpan = new CallbackClickSpan(callback);
            // setMovementMethod makes the TextView focusable, so focusability is switched off
            // again after it. The white highlight keeps a tapped icon from showing a coloured
            // background.
            textView.setHighlightColor(Color.WHITE);
            ssb.setSpan(clickSpan, ellipsizedText.length() - 3,
                    ellipsizedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setFocusable(false);
        }

        textView.setText(ssb);
    }

    /**
     * The pattern allows zero or more digits, so an empty string counts as numeric, while signs,
     * decimal points and spaces do not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives taps on the trailing icon that setEllipsizedTextClickable sets up.
     */
    public interface ClickCallback {

        void onClick();
    }
}
