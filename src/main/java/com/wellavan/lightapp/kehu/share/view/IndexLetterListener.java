package com.wellavan.lightapp.kehu.share.view;

/**
 * Told the letter touched on an index bar.
 */
public interface IndexLetterListener {
	void onTouchingLetterChanged(String letter);
}
