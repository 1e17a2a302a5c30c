package com.wellavan.lightapp.kehu.share.view;

/**
 * Told the letter touched on an index bar (SideBar reports it as onLetterSelected).
 */
public interface IndexLetterListener extends SideBar.LetterSelectListener {
	void onTouchingLetterChanged(String letter);

	@Override
	default void onLetterSelected(String letter) {
		onTouchingLetterChanged(letter);
	}
}
