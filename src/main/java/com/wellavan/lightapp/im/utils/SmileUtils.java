/*
 * Turns emoticon codes such as [em]e100[/em] in message text into inline image spans. A static
 * block compiles each of the 90 codes into a literal Pattern mapped to its drawable. addSmiles
 * scans a Spannable with every pattern and replaces each match with an ImageSpan. That span holds
 * a bitmap rendered from the drawable by drawableToBitmap and scaled by si in zoomDrawable.
 * getSmiledText wraps plain text for addSmiles, and containsKey only reports whether any code
 * occurs.
 */
package com.wellavan.lightapp.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.welmerex.wellavan.client.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {
    /**
     * Constant im_ee_n holds the code e(99+n), so im_ee_1 is e100 and im_ee_90 is e189, and the
     * static block pairs it with drawable im_ee_n. Adding an emoticon needs a constant, a drawable
     * and an addPattern line.
     */
    public static final String im_ee_1 = "[em]e100[/em]";
    public static final String im_ee_2 = "[em]e101[/em]";
    public static final String im_ee_3 = "[em]e102[/em]";
    public static final String im_ee_4 = "[em]e103[/em]";
    public static final String im_ee_5 = "[em]e104[/em]";
    public static final String im_ee_6 = "[em]e105[/em]";
    public static final String im_ee_7 = "[em]e106[/em]";
    public static final String im_ee_8 = "[em]e107[/em]";
    public static final String im_ee_9 = "[em]e108[/em]";
    public static final String im_ee_10 = "[em]e109[/em]";
    public static final String im_ee_11 = "[em]e110[/em]";
    public static final String im_ee_12 = "[em]e111[/em]";
    public static final String im_ee_13 = "[em]e112[/em]";
    public static final String im_ee_14 = "[em]e113[/em]";
    public static final String im_ee_15 = "[em]e114[/em]";
    public static final String im_ee_16 = "[em]e115[/em]";
    public static final String im_ee_17 = "[em]e116[/em]";
    public static final String im_ee_18 = "[em]e117[/em]";
    public static final String im_ee_19 = "[em]e118[/em]";
    public static final String im_ee_20 = "[em]e119[/em]";
    public static final String im_ee_21 = "[em]e120[/em]";
    public static final String im_ee_22 = "[em]e121[/em]";
    public static final String im_ee_23 = "[em]e122[/em]";
    public static final String im_ee_24 = "[em]e123[/em]";
    public static final String im_ee_25 = "[em]e124[/em]";
    public static final String im_ee_26 = "[em]e125[/em]";
    public static final String im_ee_27 = "[em]e126[/em]";
    public static final String im_ee_28 = "[em]e127[/em]";
    public static final String im_ee_29 = "[em]e128[/em]";
    public static final String im_ee_30 = "[em]e129[/em]";
    public static final String im_ee_31 = "[em]e130[/em]";
    public static final String im_ee_32 = "[em]e131[/em]";
    public static final String im_ee_33 = "[em]e132[/em]";
    public static final String im_ee_34 = "[em]e133[/em]";
    public static final String im_ee_35 = "[em]e134[/em]";
    public static final String im_ee_36 = "[em]e135[/em]";
    public static final String im_ee_37 = "[em]e136[/em]";
    public static final String im_ee_38 = "[em]e137[/em]";
    public static final String im_ee_39 = "[em]e138[/em]";
    public static final String im_ee_40 = "[em]e139[/em]";
    public static final String im_ee_41 = "[em]e140[/em]";
    public static final String im_ee_42 = "[em]e141[/em]";
    public static final String im_ee_43 = "[em]e142[/em]";
    public static final String im_ee_44 = "[em]e143[/em]";
    public static final String im_ee_45 = "[em]e144[/em]";
    public static final String im_ee_46 = "[em]e145[/em]";
    public static final String im_ee_47 = "[em]e146[/em]";
    public static final String im_ee_48 = "[em]e147[/em]";
    public static final String im_ee_49 = "[em]e148[/em]";
    public static final String im_ee_50 = "[em]e149[/em]";
    public static final String im_ee_51 = "[em]e150[/em]";
    public static final String im_ee_52 = "[em]e151[/em]";
    public static final String im_ee_53 = "[em]e152[/em]";
    public static final String im_ee_54 = "[em]e153[/em]";
    public static final String im_ee_55 = "[em]e154[/em]";
    public static final String im_ee_56 = "[em]e155[/em]";
    public static final String im_ee_57 = "[em]e156[/em]";
    public static final String im_ee_58 = "[em]e157[/em]";
    public static final String im_ee_59 = "[em]e158[/em]";
    public static final String im_ee_60 = "[em]e159[/em]";
    public static final String im_ee_61 = "[em]e160[/em]";
    public static final String im_ee_62 = "[em]e161[/em]";
    public static final String im_ee_63 = "[em]e162[/em]";
    public static final String im_ee_64 = "[em]e163[/em]";
    public static final String im_ee_65 = "[em]e164[/em]";
    public static final String im_ee_66 = "[em]e165[/em]";
    public static final String im_ee_67 = "[em]e166[/em]";
    public static final String im_ee_68 = "[em]e167[/em]";
    public static final String im_ee_69 = "[em]e168[/em]";
    public static final String im_ee_70 = "[em]e169[/em]";
    public static final String im_ee_71 = "[em]e170[/em]";
    public static final String im_ee_72 = "[em]e171[/em]";
    public static final String im_ee_73 = "[em]e172[/em]";
    public static final String im_ee_74 = "[em]e173[/em]";
    public static final String im_ee_75 = "[em]e174[/em]";
    public static final String im_ee_76 = "[em]e175[/em]";
    public static final String im_ee_77 = "[em]e176[/em]";
    public static final String im_ee_78 = "[em]e177[/em]";
    public static final String im_ee_79 = "[em]e178[/em]";
    public static final String im_ee_80 = "[em]e179[/em]";
    public static final String im_ee_81 = "[em]e180[/em]";
    public static final String im_ee_82 = "[em]e181[/em]";
    public static final String im_ee_83 = "[em]e182[/em]";
    public static final String im_ee_84 = "[em]e183[/em]";
    public static final String im_ee_85 = "[em]e184[/em]";
    public static final String im_ee_86 = "[em]e185[/em]";
    public static final String im_ee_87 = "[em]e186[/em]";
    public static final String im_ee_88 = "[em]e187[/em]";
    public static final String im_ee_89 = "[em]e188[/em]";
    public static final String im_ee_90 = "[em]e189[/em]";

    /**
     * Used only by getSmiledText to obtain a Spannable that addSmiles can attach spans to.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();

    /**
     * Pattern does not override equals, so every entry stays a separate key. HashMap iteration
     * order is unspecified, which only changes the order in which the codes are scanned.
     */
    private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

    static {
        addPattern(emoticons, im_ee_1, R.drawable.im_ee_1);
        addPattern(emoticons, im_ee_2, R.drawable.im_ee_2);
        addPattern(emoticons, im_ee_3, R.drawable.im_ee_3);
        addPattern(emoticons, im_ee_4, R.drawable.im_ee_4);
        addPattern(emoticons, im_ee_5, R.drawable.im_ee_5);
        addPattern(emoticons, im_ee_6, R.drawable.im_ee_6);
        addPattern(emoticons, im_ee_7, R.drawable.im_ee_7);
        addPattern(emoticons, im_ee_8, R.drawable.im_ee_8);
        addPattern(emoticons, im_ee_9, R.drawable.im_ee_9);
        addPattern(emoticons, im_ee_10, R.drawable.im_ee_10);
        addPattern(emoticons, im_ee_11, R.drawable.im_ee_11);
        addPattern(emoticons, im_ee_12, R.drawable.im_ee_12);
        addPattern(emoticons, im_ee_13, R.drawable.im_ee_13);
        addPattern(emoticons, im_ee_14, R.drawable.im_ee_14);
        addPattern(emoticons, im_ee_15, R.drawable.im_ee_15);
        addPattern(emoticons, im_ee_16, R.drawable.im_ee_16);
        addPattern(emoticons, im_ee_17, R.drawable.im_ee_17);
        addPattern(emoticons, im_ee_18, R.drawable.im_ee_18);
        addPattern(emoticons, im_ee_19, R.drawable.im_ee_19);
        addPattern(emoticons, im_ee_20, R.drawable.im_ee_20);
        addPattern(emoticons, im_ee_21, R.drawable.im_ee_21);
        addPattern(emoticons, im_ee_22, R.drawable.im_ee_22);
        addPattern(emoticons, im_ee_23, R.drawable.im_ee_23);
        addPattern(emoticons, im_ee_24, R.drawable.im_ee_24);
        addPattern(emoticons, im_ee_25, R.drawable.im_ee_25);
        addPattern(emoticons, im_ee_26, R.drawable.im_ee_26);
        addPattern(emoticons, im_ee_27, R.drawable.im_ee_27);
        addPattern(emoticons, im_ee_28, R.drawable.im_ee_28);
        addPattern(emoticons, im_ee_29, R.drawable.im_ee_29);
        addPattern(emoticons, im_ee_30, R.drawable.im_ee_30);
        addPattern(emoticons, im_ee_31, R.drawable.im_ee_31);
        addPattern(emoticons, im_ee_32, R.drawable.im_ee_32);
        addPattern(emoticons, im_ee_33, R.drawable.im_ee_33);
        addPattern(emoticons, im_ee_34, R.drawable.im_ee_34);
        addPattern(emoticons, im_ee_35, R.drawable.im_ee_35);
        addPattern(emoticons, im_ee_36, R.drawable.im_ee_36);
        addPattern(emoticons, im_ee_37, R.drawable.im_ee_37);
        addPattern(emoticons, im_ee_38, R.drawable.im_ee_38);
        addPattern(emoticons, im_ee_39, R.drawable.im_ee_39);
        addPattern(emoticons, im_ee_40, R.drawable.im_ee_40);
        addPattern(emoticons, im_ee_41, R.drawable.im_ee_41);
        addPattern(emoticons, im_ee_42, R.drawable.im_ee_42);
        addPattern(emoticons, im_ee_43, R.drawable.im_ee_43);
        addPattern(emoticons, im_ee_44, R.drawable.im_ee_44);
        addPattern(emoticons, im_ee_45, R.drawable.im_ee_45);
        addPattern(emoticons, im_ee_46, R.drawable.im_ee_46);
        addPattern(emoticons, im_ee_47, R.drawable.im_ee_47);
        addPattern(emoticons, im_ee_48, R.drawable.im_ee_48);
        addPattern(emoticons, im_ee_49, R.drawable.im_ee_49);
        addPattern(emoticons, im_ee_50, R.drawable.im_ee_50);
        addPattern(emoticons, im_ee_51, R.drawable.im_ee_51);
        addPattern(emoticons, im_ee_52, R.drawable.im_ee_52);
        addPattern(emoticons, im_ee_53, R.drawable.im_ee_53);
        addPattern(emoticons, im_ee_54, R.drawable.im_ee_54);
        addPattern(emoticons, im_ee_55, R.drawable.im_ee_55);
        addPattern(emoticons, im_ee_56, R.drawable.im_ee_56);
        addPattern(emoticons, im_ee_57, R.drawable.im_ee_57);
        addPattern(emoticons, im_ee_58, R.drawable.im_ee_58);
        addPattern(emoticons, im_ee_59, R.drawable.im_ee_59);
        addPattern(emoticons, im_ee_60, R.drawable.im_ee_60);
        addPattern(emoticons, im_ee_61, R.drawable.im_ee_61);
        addPattern(emoticons, im_ee_62, R.drawable.im_ee_62);
        addPattern(emoticons, im_ee_63, R.drawable.im_ee_63);
        addPattern(emoticons, im_ee_64, R.drawable.im_ee_64);
        addPattern(emoticons, im_ee_65, R.drawable.im_ee_65);
        addPattern(emoticons, im_ee_66, R.drawable.im_ee_66);
        addPattern(emoticons, im_ee_67, R.drawable.im_ee_67);
        addPattern(emoticons, im_ee_68, R.drawable.im_ee_68);
        addPattern(emoticons, im_ee_69, R.drawable.im_ee_69);
        addPattern(emoticons, im_ee_70, R.drawable.im_ee_70);
        addPattern(emoticons, im_ee_71, R.drawable.im_ee_71);
        addPattern(emoticons, im_ee_72, R.drawable.im_ee_72);
        addPattern(emoticons, im_ee_73, R.drawable.im_ee_73);
        addPattern(emoticons, im_ee_74, R.drawable.im_ee_74);
        addPattern(emoticons, im_ee_75, R.drawable.im_ee_75);
        addPattern(emoticons, im_ee_76, R.drawable.im_ee_76);
        addPattern(emoticons, im_ee_77, R.drawable.im_ee_77);
        addPattern(emoticons, im_ee_78, R.drawable.im_ee_78);
        addPattern(emoticons, im_ee_79, R.drawable.im_ee_79);
        addPattern(emoticons, im_ee_80, R.drawable.im_ee_80);
        addPattern(emoticons, im_ee_81, R.drawable.im_ee_81);
        addPattern(emoticons, im_ee_82, R.drawable.im_ee_82);
        addPattern(emoticons, im_ee_83, R.drawable.im_ee_83);
        addPattern(emoticons, im_ee_84, R.drawable.im_ee_84);
        addPattern(emoticons, im_ee_85, R.drawable.im_ee_85);
        addPattern(emoticons, im_ee_86, R.drawable.im_ee_86);
        addPattern(emoticons, im_ee_87, R.drawable.im_ee_87);
        addPattern(emoticons, im_ee_88, R.drawable.im_ee_88);
        addPattern(emoticons, im_ee_89, R.drawable.im_ee_89);
        addPattern(emoticons, im_ee_90, R.drawable.im_ee_90);
    }

    private static void addPattern(Map<Pattern, Integer> map, String smile,
            int resource) {
        // Pattern.quote makes the brackets and slash literal; unquoted, "[em]" would be a
        // character class matching a single e or m, so the code text itself would never match as a
        // whole.
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    /**
     * Returns true only if at least one ImageSpan was added. si is the scale factor passed on to
     * zoomDrawable for every image.
     */
    public static boolean addSmiles(Context context, Spannable spannable,float si) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            int start;
            int end;
            boolean contains;
            // Each find moves to the next occurrence of the same code. Adding spans does not
            // change the text, so match offsets stay valid throughout the loop.
            while (matcher.find()) {
            	contains = true;
            	// drop image spans inside the match; any span reaching outside it blocks the new one
            	for (ImageSpan span : spannable.getSpans(matcher.start(),
            					matcher.end(), ImageSpan.class)) {
            		start = spannable.getSpanStart(span);
            		end = spannable.getSpanEnd(span);
            		// For a match at 0..13, an existing ImageSpan at 0..13 is removed and
            		// replaced. A span at 5..20 reaches past 13, so the match gets no new image,
            		// while spans removed before the break stay removed.
            		if (start >= matcher.start() && end <= matcher.end()) {
            			spannable.removeSpan(span);
            		} else {
            			contains = false;
            			break;
            		}
            	}
				if (contains) {
					
					// A new drawable lookup and bitmap are made for every occurrence. For example,
					// a 48x48 drawable with si 0.5 yields a 24x24 image.
					Bitmap zoom= zoomDrawable(context.getResources()
							.getDrawable(entry.getValue()),si);
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code from
					// being taken into the image span.
					spannable.setSpan(new ImageSpan(context,
							zoom), matcher.start(), matcher.end(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					hasChanges = true;
				}
			}
		}
		return hasChanges;
	}
    
    /**
     * True as soon as any code appears anywhere in key, not only when key equals a code; "hi
     * [em]e100[/em]" returns true.
     */
    public static boolean containsKey(String key){
    	boolean b = false;
    	for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(key);
            if (matcher.find()) {
            	b = true;
            	break;
            }
    	}
    	return b;
    }

	/**
	 * The Spannable is returned whether or not any code was found, because the boolean from
	 * addSmiles is not checked.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text,float si) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable,si);
		return spannable;
	}
	
	/**
	 * Renders the drawable at its intrinsic size and then scales it by si on both axes. A 40x30
	 * drawable with si 1.5 gives a filtered 60x45 bitmap.
	 */
	public static Bitmap zoomDrawable(Drawable drawable,float si) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		float scaleWidth = si;
		float scaleHeight = si;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(oldbmp, 0, 0, w,h, matrix, true);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A drawable reporting OPAQUE gets RGB_565, which uses 2 bytes per pixel and has no alpha.
		// Any other opacity gets ARGB_8888 so that transparency survives. Intrinsic width and
		// height must be positive, since Bitmap.createBitmap rejects sizes of zero or less.
		Bitmap bitmap = Bitmap.createBitmap(width, height,drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A Drawable draws inside its bounds, which start empty, so without this call nothing
		// would be painted onto the canvas.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
