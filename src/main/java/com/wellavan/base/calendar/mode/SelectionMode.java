package com.wellavan.base.calendar.mode;

/**
 * 时间选择模式
 *
 */
public enum SelectionMode {

    /**
     * Single date selection.
     */
    SINGLE,

    /**
     * Multiple date selection.
     */
    MULTIPLE,

    /**
     * No selection possible.
     */
    NONE
}
