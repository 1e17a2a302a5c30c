/*
 * Supplies a fixed int for each ThemeBase colour slot it overrides, and ThemeManager reads these
 * through whichever theme is current. The today, selected-text and text slots share one constant,
 * and the divider and weekend slots share another, yet each slot is returned by its own method.
 */
package com.wellavan.base.calendar.config.theme;

/**
 * 默认主题配色
 *
 */
public class DefaultTheme extends ThemeBase {

    @Override
    public int getSelectedColor() {
        return 0x00FFFFFF;
    }

    @Override
    public int getTodayColor(){
        return 0xFFFF9008;
    }

    @Override
    public int getSelectedTextColor(){
        return 0xFFFF9008;
    }

    @Override
    public int getDividerColor(){
        return 0xFF1A1A1A;
    }

    @Override
    public int getShadowColor(){
        return 0xEEC08AA4;
    }

    @Override
    public int getWeekendColor(){
        return 0xFF1A1A1A;
    }

    @Override
    public int getSundayColor(){
        return 0x80FED6D6;
    }

    @Override
    public int getTextColor(){
        return 0xFFFF9008;
    }
}
