package com.wellavan.lightapp.visit.util;

import android.content.Context;

/**
 * {@link VisitUtils} under the name the shared form views use: visit cache and location checks.
 */
public class VisitPositionHelper extends VisitUtils {

	public static void saveVisitCacheWithTag(Context context, String cacheId,
			String code, String value, String displayValue) {
		saveVisitCacheWithExtra(context, cacheId, code, value, displayValue);
	}
}
