package com.wellavan.base.calendar.config.theme;

/**
 * 日历主题配色
 *
 */
public abstract class ThemeBase {

    /** 选中日期的背景色 */
    public abstract int getSelectedColor();

    /** 今天的颜色 */
    public abstract int getTodayColor();

    /** 选中日期的文字颜色 */
    public abstract int getSelectedTextColor();

    /** 分隔线颜色 */
    public abstract int getDividerColor();

    /** 阴影颜色 */
    public abstract int getShadowColor();

    /** 周末颜色 */
    public abstract int getWeekendColor();

    /** 周日颜色 */
    public abstract int getSundayColor();

    /** 文字颜色 */
    public abstract int getTextColor();
}
