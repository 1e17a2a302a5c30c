/*
 * Holds one process-wide current theme and hands its values to callers. getInstance creates the
 * manager on first use, and the constructor installs an ExtendedTheme, so every getter works
 * before any setTheme call. Each getter forwards to one method of whatever theme is current at
 * call time. A setTheme call therefore takes effect on the next read, without notifying anyone.
 */
package com.wellavan.base.calendar.config.theme;

public final class ThemeManager {

    private static ThemeManager instance;
    private ThemeBase theme;

    private ThemeManager() {
        setTheme(new ExtendedTheme());
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * 设置主题
     *
     * @param theme 主题
     */
    public void setTheme(ThemeBase theme) {
        // There is no null check here: after setTheme(null), every forwarding getter throws
        // NullPointerException when it dereferences theme.
        this.theme = theme;
    }

    /**
     * 获取背景色
     *
     * @return 背景色int
     */
    public int getBackgroundColor() {
        return theme.getSelectedColor();
    }

    /**
     * 获取突出色
     *
     * @return int突出色
     */
    public int getHighlightColor() {
        return theme.getTodayColor();
    }

    /**
     * 获取主体色
     *
     * @return int主体色
     */
    public int getAccentColor() {
        return theme.getTextColor();
    }

    /**
     * 获取分割线色
     *
     * @return int分割线色
     */
    public int getDivider() {
        return theme.getSelectedTextColor();
    }

    /**
     * 获取文本颜色
     *
     * @return int文本颜色
     */
    public int getTextColorValue() {
        return theme.getDividerColor();
    }

    /**
     * 获取Item选中颜色
     *
     * @return int颜色值
     */
    public int getSelectedValue() {
        return theme.getShadowColor();
    }

    /**
     * 获取周末颜色
     *
     * @return int颜色值
     */
    public int getWeekendValue() {
        return theme.getWeekendColor();
    }

    /**
     * 获取阴影颜色
     *
     * @return int颜色值
     */
    public int getShadowValue() {
        return theme.getSundayColor();
    }

    /**
     * 获取额外颜色A
     *
     * @return int颜色值
     */
    public int getExtraColorA() {
        // Extra values exist only on ExtendedTheme and its subclasses, so any other ThemeBase,
        // such as a plain DefaultTheme passed to setTheme, yields 0 here.
        if (theme instanceof ExtendedTheme) {
            return ((ExtendedTheme) theme).getExtraColorA();
        }
        return 0;
    }

    /**
     * 获取额外颜色B
     *
     * @return int颜色值
     */
    public int getExtraColorB() {
        if (theme instanceof ExtendedTheme) {
            return ((ExtendedTheme) theme).getExtraColorB();
        }
        return 0;
    }
}
