package com.wellavan.lightapp.view;

/**
 * 弹出方向（另一个名字）; see {@link SlidePopup.AnimType}.
 */
public interface PopupPosition extends SlidePopup.Direction {
}
