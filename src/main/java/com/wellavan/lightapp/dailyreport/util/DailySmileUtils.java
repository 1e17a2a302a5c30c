/*
 * Turns bracketed emoticon tokens inside text into inline images. A static block fills one shared
 * map, built once at class load and only read afterwards, that links a quoted regex for each token
 * constant to a drawable id. addSmiles scans a Spannable with every pattern and lays an ImageSpan
 * over each match. getSmiledText wraps a CharSequence in a new Spannable and runs addSmiles on it.
 * containsKey tests whether a string holds any token. getExpressionRes builds the names im_ee_1 up
 * to a given count.
 */
package com.wellavan.lightapp.dailyreport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.utils.SmileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailySmileUtils
{
    /**
     * Each constant is the literal bracketed token for one emoticon; the static block pairs
     * im_ee_N with R.drawable.im_ee_N, so the numbering 1 to 90 must stay the same in the
     * constants, the block and the drawables.
     */
    public static final String im_ee_1 = "[微笑]";
    public static final String im_ee_2 = "[撇嘴]";
    public static final String im_ee_3 = "[色]";
    public static final String im_ee_4 = "[发呆]";
    public static final String im_ee_5 = "[得意]";
    public static final String im_ee_6 = "[流泪]";
    public static final String im_ee_7 = "[害羞]";
    public static final String im_ee_8 = "[闭嘴]";
    public static final String im_ee_9 = "[睡]";
    public static final String im_ee_10 = "[大哭]";
    public static final String im_ee_11 = "[尴尬]";
    public static final String im_ee_12 = "[发怒]";
    public static final String im_ee_13 = "[调皮]";
    public static final String im_ee_14 = "[呲牙]";
    public static final String im_ee_15 = "[惊讶]";
    public static final String im_ee_16 = "[难过]";
    public static final String im_ee_17 = "[酷]";
    public static final String im_ee_18 = "[冷汗]";
    public static final String im_ee_19 = "[抓狂]";
    public static final String im_ee_20 = "[吐]";
    public static final String im_ee_21 = "[偷笑]";
    public static final String im_ee_22 = "[可爱]";
    public static final String im_ee_23 = "[白眼]";
    public static final String im_ee_24 = "[傲慢]";
    public static final String im_ee_25 = "[饥饿]";
    public static final String im_ee_26 = "[困]";
    public static final String im_ee_27 = "[惊恐]";
    public static final String im_ee_28 = "[流汗]";
    public static final String im_ee_29 = "[憨笑]";
    public static final String im_ee_30 = "[大兵]";
    public static final String im_ee_31 = "[奋斗]";
    public static final String im_ee_32 = "[咒骂]";
    public static final String im_ee_33 = "[疑问]";
    public static final String im_ee_34 = "[嘘]";
    public static final String im_ee_35 = "[晕]";
    public static final String im_ee_36 = "[折磨]";
    public static final String im_ee_37 = "[衰]";
    public static final String im_ee_38 = "[骷髅]";
    public static final String im_ee_39 = "[敲打]";
    public static final String im_ee_40 = "[再见]";
    public static final String im_ee_41 = "[擦汗]";
    public static final String im_ee_42 = "[抠鼻]";
    public static final String im_ee_43 = "[鼓掌]";
    public static final String im_ee_44 = "[糗大了]";
    public static final String im_ee_45 = "[坏笑]";
    public static final String im_ee_46 = "[左哼哼]";
    public static final String im_ee_47 = "[右哼哼]";
    public static final String im_ee_48 = "[哈欠]";
    public static final String im_ee_49 = "[鄙视]";
    public static final String im_ee_50 = "[委屈]";
    public static final String im_ee_51 = "[快哭了]";
    public static final String im_ee_52 = "[阴险]";
    public static final String im_ee_53 = "[亲亲]";
    public static final String im_ee_54 = "[吓]";
    public static final String im_ee_55 = "[可怜]";
    public static final String im_ee_56 = "[菜刀]";
    public static final String im_ee_57 = "[西瓜]";
    public static final String im_ee_58 = "[啤酒]";
    public static final String im_ee_59 = "[篮球]";
    public static final String im_ee_60 = "[乒乓]";
    public static final String im_ee_61 = "[咖啡]";
    public static final String im_ee_62 = "[饭]";
    public static final String im_ee_63 = "[猪头]";
    public static final String im_ee_64 = "[玫瑰]";
    public static final String im_ee_65 = "[凋谢]";
    public static final String im_ee_66 = "[示爱]";
    public static final String im_ee_67 = "[爱心]";
    public static final String im_ee_68 = "[心碎]";
    public static final String im_ee_69 = "[蛋糕]";
    public static final String im_ee_70 = "[闪电]";
    public static final String im_ee_71 = "[炸弹]";
    public static final String im_ee_72 = "[刀]";
    public static final String im_ee_73 = "[足球]";
    public static final String im_ee_74 = "[瓢虫]";
    public static final String im_ee_75 = "[便便]";
    public static final String im_ee_76 = "[月亮]";
    public static final String im_ee_77 = "[太阳]";
    public static final String im_ee_78 = "[礼物]";
    public static final String im_ee_79 = "[拥抱]";
    public static final String im_ee_80 = "[强]";
    public static final String im_ee_81 = "[弱]";
    public static final String im_ee_82 = "[握手]";
    public static final String im_ee_83 = "[胜利]";
    public static final String im_ee_84 = "[抱拳]";
    public static final String im_ee_85 = "[勾引]";
    public static final String im_ee_86 = "[拳头]";
    public static final String im_ee_87 = "[差劲]";
    public static final String im_ee_88 = "[爱你]";
    public static final String im_ee_89 = "[NO]";
    public static final String im_ee_90 = "[OK]";
    
    /**
     * Returns the plain strings "im_ee_1" through "im_ee_" + getSum, in ascending order, the same
     * text as the constant and drawable names but not their values; for example getSum 3 gives
     * [im_ee_1, im_ee_2, im_ee_3], and getSum of zero or less gives an empty list because the loop
     * starts at 1.
     */
    public static List<String> getExpressionRes(int getSum){
        List<String> reslist=new ArrayList<String>();
        for(int i=1;i<=getSum;i++){
            reslist.add("im_ee_"+i);
        }
        return reslist;
    }
	/**
	 * Shared factory that getSmiledText uses to build the Spannable that then receives the image
	 * spans.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * Must be declared above the static block: static initializers run in source order, so a
	 * declaration placed after the block would still be null when addPattern is called and class
	 * loading would fail. HashMap iteration order is unspecified, so addSmiles and containsKey
	 * visit the patterns in no fixed order.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	static {
		// One entry per token, so the map ends with 90 patterns; a token added to the constants
		// gets no image until a line for it is added here.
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
		// Pattern.quote is needed because every token starts with "[" and ends with "]": unquoted,
		// "[OK]" would compile to a character class matching a single O or K instead of the
		// four-character token.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}
	

	/**
	 * Returns true only if at least one ImageSpan was set. For each pattern, every non-overlapping
	 * match gets an ImageSpan covering exactly the token's characters, flagged
	 * SPAN_EXCLUSIVE_EXCLUSIVE so that text typed at either edge is not drawn into the image. Each
	 * set span loads the drawable again and passes it, with scale, to SmileUtils.zoomDrawable, and
	 * the returned Bitmap becomes the image.
	 */
	public static boolean addSmiles(Context context,
                                    Spannable spannable, float scale) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// ImageSpans lying wholly inside the match are removed so that the new image
				// replaces them; an ImageSpan that reaches past either end of the match blocks the
				// new span for this match. For example, running addSmiles twice on "hi[OK]" finds
				// the span from 2 to 6 inside the match from 2 to 6 again, removes it, sets a
				// fresh one and reports a change.
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				// Reached when no ImageSpan reached outside the match, including the common case
				// where the match had no ImageSpan at all.
				if (set) {
					hasChanges = true;
					Bitmap bitmap = null;
					bitmap = SmileUtils.zoomDrawable(context.getResources().getDrawable(
							entry.getValue()), scale);
					spannable.setSpan(new ImageSpan(context, bitmap), matcher
							.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * Uses find rather than matches, so any token anywhere in key counts: "ab[OK]cd" gives true,
	 * while "" or a string without brackets gives false because every pattern is a non-empty
	 * literal. Stops at the first hit.
	 */
	public static boolean containsKey(String key) {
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
	 * Always returns the new Spannable, whether or not any token was found; the boolean from
	 * addSmiles is dropped, so a caller that needs to know about changes should call addSmiles
	 * itself.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text,
                                          float scale) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, scale);
		return spannable;
	}
}
