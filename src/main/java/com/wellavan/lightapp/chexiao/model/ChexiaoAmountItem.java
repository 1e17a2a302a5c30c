package com.wellavan.lightapp.chexiao.model;

import com.wellavan.base.model.SelectableItem;

/**
 * A choice with a code and a name (a sale type, a unit), and the factor it carries: for a sale
 * type the price ratio, e.g. "10" 正常销售 with ratio 1.0.
 */
public class ChexiaoAmountItem extends SelectableItem {

    public String id;
    public Double amount;
    /** 价格系数 */
    public Double ratio;
    public Double priceRate;// 小单位价格系数

    public ChexiaoAmountItem(String code, String name) {
        super(name, name);
        this.id = code;
    }

    public ChexiaoAmountItem(String code, String name, Double amount) {
        this(code, name);
        this.amount = amount;
        this.ratio = amount;
    }

    /** The code is the identity of the choice. */
    @Override
    public String getKey() {
        return id;
    }
}
