package com.wellavan.lightapp.chexiao.model;

import com.wellavan.base.model.SelectableItem;

public class ChexiaoAmountItem extends SelectableItem {

    public Double amount;
    public Double priceRate;// 小单位价格系数

    public ChexiaoAmountItem(String code, String name) {
        super(code, name);
    }

    public ChexiaoAmountItem(String code, String name, Double amount) {
        super(code, name);
        this.amount = amount;
    }
}
