package com.wellavan.lightapp.view;

/**
 * 事项行点击回调; see {@link ItemTextView.OnItemClickListener}.
 */
public interface ItemClickListener extends ItemTextView.OnItemClickListener {
}
