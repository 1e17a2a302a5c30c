/*
 * Adapts a customer return order to the receipt-printing base class, which calls back into this
 * subclass for three things: the order's field map, a block of extra text listing the returned
 * items, and a title. getFieldValues and getExtraText both take the data object as a parameter,
 * check that it is a CustomerReturnOrder, and on any other input show a toast and return an empty
 * result instead of failing. getTitle instead reads the data already held by the base class
 * through getData. createData builds a fully populated order from fixed literals: a flat map of
 * order fields and four ProductInfo items whose extras carry the per-item values.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * Holds no state of its own; the context, the ticket and the data live in ReceiptTemplate and are
 * reached through the inherited context field and getData().
 */
public class ReturnGoodsPrintTemplate extends ReceiptTemplate {
    /**
     * Passes all three arguments straight to ReceiptTemplate, so the data object given here is
     * what getTitle later reads back through getData().
     */
    public ReturnGoodsPrintTemplate(Context context, PrintTicket printTicket,
                                    Object data) {
        super(context, printTicket, data);
    }

    /**
     * Returns the order's own fields map rather than a copy, so any changes the caller makes to
     * the returned map also change the order.
     */
    @Override
    public HashMap<String, String> getFieldValues(Object data) {
        HashMap<String, String> values = null;
        // The null test is covered by instanceof, which is false for null. So a null argument and
        // an object of any other type both take the else branch.
        if(data != null && data instanceof CustomerReturnOrder) {
            values = ((CustomerReturnOrder)data).fields;
        } else {
            // Tells the user the print data is wrong but still returns a usable map. An empty map
            // keeps the caller from getting null, so the receipt can still be built with no field
            // values.
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
            values = new HashMap<String, String>();
        }
        return values;
    }

    /**
     * Builds a text block of a separator, a title line with the item count, another separator, the
     * inherited column header, and then one formatted line per item. Returns "" when the data is a
     * CustomerReturnOrder with a null or empty items list, and in that case no toast is shown.
     */
    @Override
    public String getExtraText(Object data) {
        String extraText = "";
        if(data != null && data instanceof CustomerReturnOrder) {
            CustomerReturnOrder order = (CustomerReturnOrder)data;
            // This guard is what keeps an order with no items from printing a title and header
            // that have no rows under them.
            if(order.items != null && order.items.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(separatorLine());
                // The count comes from StringUtils.count over the items list. For the order built
                // by createData, which holds four items, that count is what fills in the "共…种"
                // text.
                String countText = "共" +
                        StringUtils.count(order.items) + "种";
                String title = "退货清单";
                // justifyLine is given the title "退货清单" and the count text as its two parts. Only
                // titleLine is followed by an explicit "\n" here; none is added after the
                // separators, the header or the item lines.
                String titleLine = justifyLine(title, countText);
                builder.append(titleLine);
                builder.append("\n");
                builder.append(separatorLine());
                builder.append(buildHeader());
                // The zero-based index is passed along with each item so that formatItem can
                // number the rows. With createData's four items, indices 0 to 3 are formatted in
                // list order.
                for(int index = 0; index < order.items.size(); index++) {
                    // formatItem's result is turned into a String with toString() before it is
                    // appended to the builder.
                    String line = formatItem(
                            index, order.items.get(index)).toString();
                    builder.append(line);
                }
                extraText = builder.toString();
            }
        } else {
            // Covers both a null argument and a non-order object. The toast shown is the same one
            // used in getFieldValues, and the method then returns the empty extraText.
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
        }
        return extraText;
    }

    /**
     * Returns a complete CustomerReturnOrder made of constants only, so the template can be
     * exercised without a real order. It sets fields and items but never assigns order.title, so
     * getTitle on this object returns whatever title the order was created with.
     */
    @Override
    public Object createData() {
        // order.fields and order.items are used directly right after construction, so this code
        // depends on CustomerReturnOrder creating both of them.
        CustomerReturnOrder order = new CustomerReturnOrder();
        order.fields.put("returnAmount", "1920.00");
        order.fields.put("storehouseName", "总仓库");
        order.fields.put("returnEmpId", "7126915044968425080");
        order.fields.put("confirmEmpName", "");
        order.fields.put("returnDate", "2017-07-24");
        order.fields.put("pictures", "");
        order.fields.put("remarks", "");
        order.fields.put("returnNo", "TD201707240002");
        order.fields.put("cancelReason", "");
        order.fields.put("returnTime", "2017-07-24 18:41");
        order.fields.put("id", "6354199002756900006");
        order.fields.put("cmId", "7415665033224901325");
        order.fields.put("returnTel", "12345");
        order.fields.put("returnOrderType", "5926299953521597437");
        order.fields.put("dealerName", "");
        order.fields.put("returnCount", "16.0000");
        order.fields.put("returnOrderTypeName", "默认退货类型3");
        order.fields.put("returnEmpName", "测试老板  ");
        order.fields.put("confirmCount", "16.0000");
        order.fields.put("returnAddr", "1234578");
        order.fields.put("confirmEmpId", "");
        order.fields.put("cmName", "999");
        order.fields.put("orderId", "");
        order.fields.put("returnName", "123");
        order.fields.put("confirmTime", "");
        order.fields.put("dealer", "");
        order.fields.put("returnPhone", "123456");
        // This entry combines the per-unit counts of the items below into one string; the unit
        // order is 箱, 瓶, then 件.
        order.fields.put("c_count_num", "2.0000箱1.0000瓶1.0000件");
        order.fields.put("returnStatus", "0");
        order.fields.put("orderNo", "");
        order.fields.put("confirmAmount", "1920.00");
        order.fields.put("storehouse", "10");
        order.fields.put("modifyTimeStr", "");

        // Each item sets the same group of ProductInfo fields, then the same set of extras keys.
        // The amounts in the extras follow from count times unit price: here 1 箱 at 240.00/箱 gives
        // a productReturnAmount of 240.00.
        ProductInfo item1 = new ProductInfo();
        item1.description = "4234";
        item1.imageUrl = "100004";
        item1.supplier = "1";
        item1.remark = "瓶";
        item1.storage = "1";
        item1.categoryName = "一箱";
        item1.categoryId = "一箱";
        item1.origin = "青岛";
        item1.productName = "gyl商品2";
        item1.barcode = "240.00";
        item1.extras.put("productRemarks", "");
        item1.extras.put("bigPkgUnit", "箱");
        item1.extras.put("is_gift", "0");
        item1.extras.put("base_unit_price_unit", "120.00/瓶");
        item1.extras.put("report_unit_count_unit", "1.00箱");
        item1.extras.put("barcode", "4234");
        item1.extras.put("base_unit_name", "瓶");
        item1.extras.put("propValues", "");
        item1.extras.put("productConfirmCount", "1.0000");
        item1.extras.put("code", "100004");
        item1.extras.put("orderDetailId", "");
        item1.extras.put("report_unit_count", "1.00");
        item1.extras.put("report_unit_price", "240.00");
        item1.extras.put("status", "1");
        item1.extras.put("fomatNum", "1.0000箱");
        item1.extras.put("id", "7601923467354303648");
        item1.extras.put("returnPrice", "240.00");
        item1.extras.put("unit", "瓶");
        item1.extras.put("productConfirmAmount", "240.00");
        item1.extras.put("saleStatus", "1");
        item1.extras.put("returnDetailId", "6354199002756900006");
        item1.extras.put("nameSpec", "一箱");
        item1.extras.put("baseUnit", "7601923467354303649");
        item1.extras.put("base_unit_price", "120.00");
        item1.extras.put("confirm_count_unit", "1.0000箱");
        item1.extras.put("report_unit_name", "箱");
        item1.extras.put("productPic", "");
        item1.extras.put("return_price_unit", "240.00/箱");
        item1.extras.put("baseUnitConfirmCount", "2.0000");
        item1.extras.put("spec", "一箱");
        item1.extras.put("prodSequ", "100004");
        item1.extras.put("base_unit_confirm_count_unit", "2.0000瓶");
        item1.extras.put("baseUnitReturnCount", "2.0000");
        item1.extras.put("productReturnAmount", "240.00");
        item1.extras.put("productReturnCount", "1.0000");
        item1.extras.put("bigPkgNum", "2");
        item1.extras.put("brand", "青岛");
        item1.extras.put("fomatBaseNum", "2.0000瓶");
        item1.extras.put("input_unit_name", "箱");
        item1.extras.put("name", "gyl商品2");
        item1.extras.put("report_unit_price_unit", "240.00/箱");
        item1.extras.put("inputUnit", "4631870014295965879");
        // Items are appended in order, which sets the index formatItem receives in getExtraText;
        // this one is index 0.
        order.items.add(item1);

        // Same product name and code as item1, but entered in 瓶: 1 瓶 at 120.00/瓶 gives an amount
        // of 120.00, and report_unit_count is 0.50箱 because bigPkgNum is 2.
        ProductInfo item2 = new ProductInfo();
        item2.description = "4234";
        item2.imageUrl = "100004";
        item2.supplier = "1";
        item2.remark = "瓶";
        item2.barcode = "120.00";
        item2.storage = "1";
        item2.categoryName = "一箱";
        item2.categoryId = "一箱";
        item2.origin = "青岛";
        item2.productName = "gyl商品2";
        item2.extras.put("productRemarks", "");
        item2.extras.put("bigPkgUnit", "箱");
        item2.extras.put("is_gift", "0");
        item2.extras.put("base_unit_price_unit", "120.00/瓶");
        item2.extras.put("report_unit_count_unit", "0.50箱");
        item2.extras.put("barcode", "4234");
        item2.extras.put("base_unit_name", "瓶");
        item2.extras.put("propValues", "");
        item2.extras.put("productConfirmCount", "1.0000");
        item2.extras.put("code", "100004");
        item2.extras.put("orderDetailId", "");
        item2.extras.put("report_unit_count", "0.50");
        item2.extras.put("report_unit_price", "240.00");
        item2.extras.put("status", "1");
        item2.extras.put("fomatNum", "1.0000瓶");
        item2.extras.put("id", "7601923467354303648");
        item2.extras.put("returnPrice", "120.00");
        item2.extras.put("unit", "瓶");
        item2.extras.put("productConfirmAmount", "120.00");
        item2.extras.put("saleStatus", "1");
        item2.extras.put("returnDetailId", "6354199002756900006");
        item2.extras.put("nameSpec", "一箱");
        item2.extras.put("baseUnit", "7601923467354303649");
        item2.extras.put("base_unit_price", "120.00");
        item2.extras.put("confirm_count_unit", "1.0000瓶");
        item2.extras.put("report_unit_name", "箱");
        item2.extras.put("productPic", "");
        item2.extras.put("return_price_unit", "120.00/瓶");
        item2.extras.put("baseUnitConfirmCount", "1.0000");
        item2.extras.put("spec", "一箱");
        item2.extras.put("prodSequ", "100004");
        item2.extras.put("base_unit_confirm_count_unit", "1.0000瓶");
        item2.extras.put("baseUnitReturnCount", "1.0000");
        item2.extras.put("productReturnAmount", "120.00");
        item2.extras.put("productReturnCount", "1.0000");
        item2.extras.put("bigPkgNum", "2");
        item2.extras.put("brand", "青岛");
        item2.extras.put("fomatBaseNum", "1.0000瓶");
        item2.extras.put("input_unit_name", "瓶");
        item2.extras.put("name", "gyl商品2");
        item2.extras.put("report_unit_price_unit", "240.00/箱");
        item2.extras.put("inputUnit", "7601923467354303649");
        order.items.add(item2);

        // Entered in 件 with bigPkgNum 12, so 1 件 counts as 12.0000箱 in base units, and 12 × 120.00
        // gives the 1440.00 amount.
        ProductInfo item3 = new ProductInfo();
        item3.description = "2342342";
        item3.imageUrl = "100005";
        item3.supplier = "1";
        item3.remark = "箱";
        item3.barcode = "1440.00";
        item3.storage = "1";
        item3.categoryName = "一箱";
        item3.categoryId = "一箱";
        item3.origin = "青岛";
        item3.productName = "gyl商品3";
        item3.extras.put("productRemarks", "");
        item3.extras.put("bigPkgUnit", "件");
        item3.extras.put("is_gift", "0");
        item3.extras.put("base_unit_price_unit", "120.00/箱");
        item3.extras.put("report_unit_count_unit", "12.00箱");
        item3.extras.put("barcode", "2342342");
        item3.extras.put("base_unit_name", "箱");
        item3.extras.put("propValues", "");
        item3.extras.put("productConfirmCount", "1.0000");
        item3.extras.put("code", "100005");
        item3.extras.put("orderDetailId", "");
        item3.extras.put("report_unit_count", "12.00");
        item3.extras.put("report_unit_price", "120.00");
        item3.extras.put("status", "1");
        item3.extras.put("fomatNum", "1.0000件");
        item3.extras.put("id", "7496373232578681016");
        item3.extras.put("returnPrice", "1440.00");
        item3.extras.put("unit", "箱");
        item3.extras.put("productConfirmAmount", "1440.00");
        item3.extras.put("saleStatus", "1");
        item3.extras.put("returnDetailId", "6354199002756900006");
        item3.extras.put("nameSpec", "一箱");
        item3.extras.put("baseUnit", "7496373232578681017");
        item3.extras.put("base_unit_price", "120.00");
        item3.extras.put("confirm_count_unit", "1.0000件");
        item3.extras.put("report_unit_name", "箱");
        item3.extras.put("productPic", "");
        item3.extras.put("return_price_unit", "1440.00/件");
        item3.extras.put("baseUnitConfirmCount", "12.0000");
        item3.extras.put("spec", "一箱");
        item3.extras.put("prodSequ", "100005");
        item3.extras.put("base_unit_confirm_count_unit", "12.0000箱");
        item3.extras.put("baseUnitReturnCount", "12.0000");
        item3.extras.put("productReturnAmount", "1440.00");
        item3.extras.put("productReturnCount", "1.0000");
        item3.extras.put("bigPkgNum", "12");
        item3.extras.put("brand", "青岛");
        item3.extras.put("fomatBaseNum", "12.0000箱");
        item3.extras.put("input_unit_name", "件");
        item3.extras.put("name", "gyl商品3");
        item3.extras.put("report_unit_price_unit", "120.00/箱");
        item3.extras.put("inputUnit", "4743023277659921374");
        order.items.add(item3);

        // Same product as item3 but entered in its base unit 箱, so 1 箱 at 120.00 gives an amount
        // of 120.00. Across all four items the amounts add up to 240 + 120 + 1440 + 120 = 1920.00,
        // which matches returnAmount.
        ProductInfo item4 = new ProductInfo();
        item4.description = "2342342";
        item4.imageUrl = "100005";
        item4.supplier = "1";
        item4.remark = "箱";
        item4.barcode = "120.00";
        item4.storage = "1";
        item4.categoryName = "一箱";
        item4.categoryId = "一箱";
        item4.origin = "青岛";
        item4.productName = "gyl商品3";
        item4.extras.put("productRemarks", "");
        item4.extras.put("bigPkgUnit", "件");
        item4.extras.put("is_gift", "0");
        item4.extras.put("base_unit_price_unit", "120.00/箱");
        item4.extras.put("report_unit_count_unit", "1.00箱");
        item4.extras.put("barcode", "2342342");
        item4.extras.put("base_unit_name", "箱");
        item4.extras.put("propValues", "");
        item4.extras.put("productConfirmCount", "1.0000");
        item4.extras.put("code", "100005");
        item4.extras.put("orderDetailId", "");
        item4.extras.put("report_unit_count", "1.00");
        item4.extras.put("report_unit_price", "120.00");
        item4.extras.put("status", "1");
        item4.extras.put("fomatNum", "1.0000箱");
        item4.extras.put("id", "7496373232578681016");
        item4.extras.put("returnPrice", "120.00");
        item4.extras.put("unit", "箱");
        item4.extras.put("productConfirmAmount", "120.00");
        item4.extras.put("saleStatus", "1");
        item4.extras.put("returnDetailId", "6354199002756900006");
        item4.extras.put("nameSpec", "一箱");
        item4.extras.put("baseUnit", "7496373232578681017");
        item4.extras.put("base_unit_price", "120.00");
        item4.extras.put("confirm_count_unit", "1.0000箱");
        item4.extras.put("report_unit_name", "箱");
        item4.extras.put("productPic", "");
        item4.extras.put("return_price_unit", "120.00/箱");
        item4.extras.put("baseUnitConfirmCount", "1.0000");
        item4.extras.put("spec", "一箱");
        item4.extras.put("prodSequ", "100005");
        item4.extras.put("base_unit_confirm_count_unit", "1.0000箱");
        item4.extras.put("baseUnitReturnCount", "1.0000");
        item4.extras.put("productReturnAmount", "120.00");
        item4.extras.put("productReturnCount", "1.0000");
        item4.extras.put("bigPkgNum", "12");
        item4.extras.put("brand", "青岛");
        item4.extras.put("fomatBaseNum", "1.0000箱");
        item4.extras.put("input_unit_name", "箱");
        item4.extras.put("name", "gyl商品3");
        item4.extras.put("report_unit_price_unit", "120.00/箱");
        item4.extras.put("inputUnit", "7496373232578681017");
        order.items.add(item4);
        // The caller receives an order with four items, so getExtraText on it produces the title
        // line, the header and four item rows.
        return order;
    }

    /**
     * Unlike the other overrides this one takes no parameter. It reads the stored data from the
     * base class and returns null when that data is missing or is not a CustomerReturnOrder, with
     * no toast.
     */
    @Override
    public String getTitle() {
        String result = null;
        Object data = getData();
        if(data != null && data instanceof CustomerReturnOrder) {
            CustomerReturnOrder order = (CustomerReturnOrder)data;
            // The title comes straight from the order object. If the order was built without a
            // title, the result is that unset value, not a default string.
            result = order.title;
        }
        return result;
    }
}
