/*
 * Used when listing the cache directory, so that the other cache files of the current visit can be
 * deleted. Names are matched by prefix only.
 */
package com.wellavan.lightapp.promotion;

import java.io.File;
import java.io.FilenameFilter;

class CacheFileFilter implements FilenameFilter {
	final SalePromotionActivity activity;
	final String cacheName;
	CacheFileFilter(SalePromotionActivity a, String c)
	{
		activity=a;
		cacheName=c;
	}

	//同一拜访的旧缓存文件，不含当前缓存
	@Override
	public boolean accept(File dir, String fileName) {
		return fileName.startsWith("cuxiao_" + activity.visitId) && !fileName.equals(cacheName);
	}
	
}
