package com.wellavan.lightapp.kehu.share.data;

/**
 * A position or job the share list can be narrowed to; selectState "1" when it was chosen the
 * last time the screening screen was left.
 */
public class PositionItem extends com.wellavan.lightapp.kehu.share.model.PositionItem {

	private static final long serialVersionUID = 1L;

	public String selectState;
}
