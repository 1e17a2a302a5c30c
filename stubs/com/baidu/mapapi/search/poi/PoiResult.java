/* Stand-in for the Baidu map SDK: one page of places found by a search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	List<PoiInfo> allPoi;
	private int currentPageNum;
	int totalPageNum;

	PoiResult(ERRORNO error, int currentPageNum) {
		super(error);
		this.currentPageNum = currentPageNum;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
