package com.wellavan.lightapp.visit.draglistview;

/**
 * The drag controller under the name the van-sales route and plan screens use.
 */
public class DragFloatManager extends DragSortController {

	public DragFloatManager(DragSortListView listView) {
		super(listView);
	}
}
