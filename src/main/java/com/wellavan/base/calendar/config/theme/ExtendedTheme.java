/*
 * Keeps all DefaultTheme values and adds two extra values that ThemeManager exposes.
 */
package com.wellavan.base.calendar.config.theme;

/**
 * 扩展主题配色
 *
 */
public class ExtendedTheme extends DefaultTheme {
    public int getExtraColorA() {
        return 0xEE888888;
    }

    public int getExtraColorB() {
        return 0x50B48172;
    }
}
