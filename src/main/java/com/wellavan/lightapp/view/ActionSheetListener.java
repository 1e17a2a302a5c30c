package com.wellavan.lightapp.view;

/**
 * 底部操作菜单的回调（另一个名字）; see {@link ActionSheet.ActionSheetCallback}.
 */
public interface ActionSheetListener extends ActionSheet.ActionSheetCallback {
}
