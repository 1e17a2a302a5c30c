package com.wellavan.lightapp.view;

/**
 * 选日期前确认框的回调; see {@link BaseDateView.PickDateClickListener}.
 */
public interface PickDateClickListener extends BaseDateView.PickDateClickListener {
}
