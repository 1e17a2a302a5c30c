/*
 * Builds the swipe menu for each reminder row with one delete item, which has a fixed RGB
 * background, a 90 dp width and a white size-17 title taken from a shared label.
 */
package com.wellavan.base.login.fragment.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.ImStrings;

/**
 * 侧滑菜单创建
 */
class ZYDKTixingMenuCreator implements com.baoyz.swipemenulistview.SwipeMenuCreator {
    final ZYDKTixingSettingActivity activity;

    ZYDKTixingMenuCreator(ZYDKTixingSettingActivity zydkTixingSettingActivity) {
        this.activity = zydkTixingSettingActivity;
    }

    @Override
    public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
        com.baoyz.swipemenulistview.SwipeMenuItem deleteItem = new com.baoyz.swipemenulistview.SwipeMenuItem(activity);
        //设置删除按钮背景
        deleteItem.background = new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25));
        //设置删除按钮宽度
        deleteItem.width = StringUtils
                .dipToPx(activity, 90.0F);
        //设置删除按钮标题
        deleteItem.title = ImStrings.deleteLabel;
        //设置删除按钮标题大小
        deleteItem.titleSize = 17;
        //设置删除按钮标题颜色
        deleteItem.titleColor = 0xFFFFFFFF;
        // This single item sits at index 0, which the swipe delete listener handles as delete.
        menu.addMenuItem(deleteItem);
    }
}
