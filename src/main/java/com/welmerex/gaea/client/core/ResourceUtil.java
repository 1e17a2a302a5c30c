package com.welmerex.gaea.client.core;

import android.content.Context;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * Resource helpers: a string resource looked up by its name, and the text filters and icon text of
 * TextSpanUtil under the names some screens use.
 */
public class ResourceUtil {

	private ResourceUtil() {
	}

	/** The string resource of that name, or the name itself when there is none. */
	public static String getString(String name, Context context) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}

	/** Text with characters not allowed in file names and remarks removed. */
	public static String filterInput(String text) {
		return TextSpanUtil.removeSpecialChars(text);
	}

	public static String filterText(String text) {
		return filterInput(text);
	}

	/** At most maxLines of text followed by the icon, ellipsized to fit. */
	public static void setTextWithIcon(Context context, TextView textView, int maxLines, String text, int resId) {
		TextSpanUtil.setEllipsizedText(context, textView, maxLines, text, resId);
	}
}
