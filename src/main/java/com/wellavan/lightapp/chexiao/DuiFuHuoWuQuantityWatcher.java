/*
 * Number input watcher for the DuiFuHuoWuActivity quantity field, built on NumberInputWatcher with
 * an original value, the EditText and a toast text.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

/**
 * 文本输入监听器
 */
class DuiFuHuoWuQuantityWatcher extends NumberInputWatcher {

    final DuiFuHuoWuActivity activity;

    DuiFuHuoWuQuantityWatcher(DuiFuHuoWuActivity activity, double orginValue, EditText et, String toast) {
        super(orginValue, et, toast);

        this.activity = activity;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // 设置小数位数
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());

        // The decimal limit is refreshed from ProductPriceHelper before the base class handles the
        // text, so each edit is processed with the current limit.
        super.afterTextChanged(s);
        if (isSuppressed()) {

        }
    }
}
