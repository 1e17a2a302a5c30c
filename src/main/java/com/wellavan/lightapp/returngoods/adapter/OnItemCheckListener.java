/*
 * Callback that receives the list position of the return order whose check button was tapped.
 */
package com.wellavan.lightapp.returngoods.adapter;

public interface OnItemCheckListener {
	public abstract void onItemCheck(int position);
}
