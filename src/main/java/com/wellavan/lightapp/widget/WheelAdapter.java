package com.wellavan.lightapp.widget;

/**
 * Adapter for numeric wheels.
 */
public interface WheelAdapter {

	/**
	 * Gets total number of items.
	 *
	 * @return the count of wheel items
	 */
	public int getItemCount();

	/**
	 * Gets a wheel item by its index.
	 *
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets maximum length of text item.
	 *
	 * @return the max length of item
	 */
	public int getMaxLength();

	/**
	 * Gets the label appended to the items.
	 *
	 * @return the label or null
	 */
	public String getLabel();
}
