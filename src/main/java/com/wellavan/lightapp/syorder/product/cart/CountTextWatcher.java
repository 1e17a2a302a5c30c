/*
 * Recomputes an order line's amounts whenever its quantity field changes. The line is read from
 * the delete button's tag, which getView points at the row's current item, so the watcher follows
 * recycled rows. The branch depends on how baseQuantity compares with price, and, when they are
 * equal, on orderPrice. Every branch writes orderAmount and actualAmount back to the line and
 * refreshes the total label; the adapter's data-changed listener is notified last.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;

/**
 *
 * 修改下单数量
 */
class CountTextWatcher implements TextWatcher {
    final ProductCartAdapter adapter;
    final ProductCartAdapter.ViewHolder holder;

    CountTextWatcher(ProductCartAdapter adapter, ProductCartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text ending in "." is a number still being typed, such as "2.", so it is skipped until a
        // digit follows. Other text is parsed with a default of 0.0.
        if (!s.toString().endsWith(".")) {
            double orderCount = StringUtils.parseDouble(s.toString(), 0.0);
            // This is the same OrderLine object held in the adapter's list, so the assignments
            // below change the list entry directly.
            OrderLine product = (OrderLine) holder.deleteButton.getTag();
            product.orderCount = orderCount;
            // Example: price 10, quantity 3 and discount "5" give orderAmount 30 and actualAmount
            // 25. At quantity 0, the discount is cleared and orderPrice is reset to price first.
            if (product.baseQuantity > product.price) {
                if (product.orderCount == 0) {
                    //数量为0时清空折扣金额
                    product.discountAmount = "";
                    holder.discountEdit.setText(product.discountAmount);
                    //成交金额 = 定价
                    product.orderPrice = product.price;
                    holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice + "", 2, !holder.priceEdit.isEnabled()));
                }
                //实际金额 = 定价 * 数量 - 折扣金额
                product.actualAmount = product.price * product.orderCount - StringUtils.parseDouble(product.discountAmount,0.0);
                //下单金额 = 定价 * 数量
                product.orderAmount = product.price * product.orderCount;
                holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(product.actualAmount + "", 2, true));
            } else if (product.baseQuantity == product.price) {
                //成交金额小于定价才能计算折扣金额
                if (product.orderPrice < product.baseQuantity) {
                    // Example: price 10, orderPrice 8 and quantity 3 give actualAmount 24,
                    // orderAmount 30 and discount "6.0".
                    if (product.orderCount == 0) {
                        //成交金额 = 定价
                        product.orderPrice = product.price;
                        holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice + "", 2, !holder.priceEdit.isEnabled()));
                    }
                    //实际金额 = 成交金额 * 数量
                    product.actualAmount = product.orderPrice * product.orderCount;
                    //下单金额 = 定价 * 数量
                    product.orderAmount = product.price * product.orderCount;
                    //折扣金额 = (定价 - 成交金额) * 数量
                    if (product.orderCount == 0) {
                        //数量为0时清空折扣金额
                        product.discountAmount = "";
                    } else {
                        // The discount is stored as the raw double string, for example "6.0",
                        // without rounding.
                        product.discountAmount = ((product.price - product.orderPrice) * product.orderCount) + "";
                    }
                    holder.discountEdit.setText(product.discountAmount);
                    holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(product.actualAmount + "", 2, true));
                } else {
                    // With orderPrice at or above baseQuantity, no discount is derived, and
                    // discountAmount keeps its previous value.
                    product.actualAmount = product.orderPrice * product.orderCount;
                    //下单金额 = 定价 * 数量
                    product.orderAmount = product.price * product.orderCount;
                    holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(product.actualAmount + "", 2, true));
                }
            }else{
                //实际金额 = 定价 * 数量
                product.actualAmount = product.price * product.orderCount;
                //下单金额 = 定价 * 数量
                product.orderAmount = product.price * product.orderCount;
                // When baseQuantity is below price, orderPrice and any discount are ignored: price
                // 10 and quantity 3 give a total of 30.
                holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(product.actualAmount + "", 2, true));
            }


            // This also runs when getView or the plus and minus buttons set the count text, so the
            // listener is called on those events as well as on typing.
            if (this.adapter.dataChangedListener != null) {
                this.adapter.dataChangedListener.onDataChanged();
            }
        }
    }
}
