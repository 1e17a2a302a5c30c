/*
 * Display data for one menu row; text fields start empty, badge 0, icon null.
 */
package com.wellavan.base.login.model;

import android.graphics.drawable.Drawable;

public class MenuEntry {
    public String title = "";        // 标题
    public String subtitle = "";     // 副标题
    public String iconUrl = "";      // 图标文件
    public int badgeCount = 0;       // 图标角标
    public Drawable icon = null;
}
