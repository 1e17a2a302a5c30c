/*
 * Adapts an order object into the pieces a receipt template prints: a field map, an item-list text
 * block, a title, and a built-in sample order. Each accessor checks that the data is an OrderInfo
 * before it reads anything. getFieldValues and getExtraText take the data as a parameter and show
 * a toast through the inherited context when it is the wrong type. getTitle instead reads the
 * stored data through getData and returns null quietly on a mismatch. createData builds a full
 * OrderInfo with four ProductInfo lines, so the layout can be previewed without a real order.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * Only overrides the data-dependent hooks; separator, justification, header and item-line
 * formatting come from ReceiptTemplate.
 */
public class SaleOrderPrint extends ReceiptTemplate {
    /**
     * Context, ticket and data all go straight to the superclass, which keeps them; this class
     * adds no state of its own.
     */
    public SaleOrderPrint(Context context, PrintTicket printTicket, Object data) {
        super(context, printTicket, data);
    }

    /**
     * Returns the order's own fields map object rather than a copy, so a caller that edits the
     * result edits the order; a non-order argument yields a fresh empty map instead of null.
     */
    @Override
    public HashMap<String, String> getFieldValues(Object data) {
        HashMap<String, String> result = null;
        // A null argument also fails the instanceof test, so null and wrong-type data both take
        // the toast branch.
        if (data != null && data instanceof OrderInfo) {
            result = ((OrderInfo) data).fields;
        } else {
            // The toast is only a user-facing notice; execution continues and the caller still
            // receives a usable empty map.
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
            result = new HashMap<String, String>();
        }
        return result;
    }


    /**
     * Builds the item-list block as one string: a separator, a justified summary line with an item
     * count, a separator, the column header, then one line per item in list order.
     */
    @Override
    public String getExtraText(Object data) {
        // Starts as the empty string so that an order with a null or empty item list prints no
        // list block at all.
        String result = "";
        if (data != null && data instanceof OrderInfo) {
            OrderInfo orderInfo = (OrderInfo) data;
            // An order with no items returns "" without a toast; only wrong-type data is reported
            // to the user.
            if (orderInfo.items != null && orderInfo.items.size() > 0) {
                StringBuilder sb = new StringBuilder();

                sb.append(separatorLine());
                // The right-hand text wraps the result of StringUtils.count over the whole items
                // list, so the summary is computed from the same list the loop below prints.
                sb.append(justifyLine("销售清单", "共" + com.welmerex.gaea.client.util.StringUtils.count(orderInfo.items) + "种"));
                // justifyLine's output is followed by an explicit newline here before the second
                // separator.
                sb.append("\n");
                sb.append(separatorLine());
                // The header is appended once, after both separators and before any item line, so
                // column titles sit directly above the first row.
                sb.append(buildHeader());

                // The zero-based index j goes to buildItemLine; with the sample order this loop
                // runs for j = 0, 1, 2, 3.
                for (int j = 0; j < orderInfo.items.size(); j++) {
                    // Each element is cast to ProductInfo, so an item of any other type throws
                    // ClassCastException and aborts the whole block.
                    ProductInfo productInfo = (ProductInfo) orderInfo.items.get(j);
                    sb.append(buildItemLine(j, productInfo));
                }

                result = sb.toString();
            }
        } else {
            // Wrong-type data still returns the initial "" after the toast, so the caller gets no
            // list block and no exception.
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
        }
        return result;
    }

    /**
     * Unlike the two methods above, reads the stored data via getData rather than a parameter, and
     * shows no toast on a mismatch.
     */
    @Override
    public String getTitle() {
        Object data = getData();
        String title = null;
        // Null or non-order data returns null here, so the caller must handle a missing title.
        if (data == null || !(data instanceof OrderInfo))
            return title;
        // The title field is returned as is and may itself be null.
        title = ((OrderInfo) data).title;
        return title;
    }

    // Sample order used to preview the print layout
    @Override
    public Object createData(){
        // Every value is a string; keys such as reconfirmEmpId hold the literal text "null" and
        // others hold "", so a template sees those texts rather than missing keys.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.fields.put("sale_order_type_name", "默认销售单类型");
        orderInfo.fields.put("cmCode", "DD000201709615");
        orderInfo.fields.put("submitEmpName", "老板  ");
        orderInfo.fields.put("storehouseName", "测试仓库2");
        orderInfo.fields.put("confirmEmpName", "");
        orderInfo.fields.put("locationC", "31.000000,118.000000");
        orderInfo.fields.put("pictures", "");
        orderInfo.fields.put("c_receiveInfo", "dfff,13000000000,ghhh,北京市东城区bnnkkk");
        orderInfo.fields.put("id", "8789033695939127431");
        orderInfo.fields.put("cmId", "7787886436718459266");
        orderInfo.fields.put("orderRemark", "");
        orderInfo.fields.put("reconfirmEmpId", "null");
        orderInfo.fields.put("orderStatus", "0");
        orderInfo.fields.put("createTimeStr", "2017-07-26 09:37:17.353511");
        orderInfo.fields.put("receiveAddr", "北京市东城区bnnkkk");
        orderInfo.fields.put("cmTypeId", "6793253091022603183");
        orderInfo.fields.put("cmName", "示例终端");
        orderInfo.fields.put("canApproval", "1");
        // orderAmount, discountAmount and actualAmount all equal 3222.00, the sum of the item
        // lines below: 222.00 + 0.00 + 3000.00 + 0.00.
        orderInfo.fields.put("discountAmount", "3222.00");
        orderInfo.fields.put("receivePhone", "13000000000");
        orderInfo.fields.put("canDelete", "1");
        orderInfo.fields.put("orderNo", "SD201707260001");
        orderInfo.fields.put("restorehouse", "");
        orderInfo.fields.put("consignmentDate", "2017-07-27");
        orderInfo.fields.put("receiveTel", "ghhh");
        orderInfo.fields.put("storehouse", "9182864029956279150");
        orderInfo.fields.put("incentivesAmount", "0.00");
        orderInfo.fields.put("modifyTimeStr", "");
        orderInfo.fields.put("canModify", "1");
        orderInfo.fields.put("receiveName", "dfff");
        orderInfo.fields.put("orderAmount", "3222.00");
        orderInfo.fields.put("tradetype", "3");
        orderInfo.fields.put("reconfirmReason", "null");
        orderInfo.fields.put("orderDate", "2017-07-26");
        orderInfo.fields.put("sale_order_type", "8928812376510325805");
        orderInfo.fields.put("cancelReason", "");
        orderInfo.fields.put("locationA", "示例省示例市示例区示例路示例大厦附近");
        orderInfo.fields.put("submitEmpId", "5631794108288395727");
        orderInfo.fields.put("out_order_no", "y");
        orderInfo.fields.put("dealerName", "");
        orderInfo.fields.put("confirmEmpId", "");
        orderInfo.fields.put("receiveAmount", "0");
        orderInfo.fields.put("cmCreditLine", "");
        orderInfo.fields.put("cm_approval_status", "3");
        orderInfo.fields.put("dealer", "");
        orderInfo.fields.put("confirmTime", "null");
        // The count summary matches the items: 1 + 2 = 3 of the first unit from the first two
        // lines, and 3 + 1 = 4 of the second unit from the last two.
        orderInfo.fields.put("c_count_num", "3.0000包4.0000件");
        orderInfo.fields.put("actualAmount", "3222.00");
        orderInfo.fields.put("reconfirmTime", "null");
        orderInfo.fields.put("submitTime", "2017-07-26 09:37");
        orderInfo.fields.put("isShowBtn", "false");
        orderInfo.fields.put("reconfirmEmpName", "");


        // First line: a paid item, one base unit at 222.00, so its orderAmount and confirmAmount
        // are both 222.00.
        ProductInfo info0 = new ProductInfo();
        info0.imageUrl = "4002";
        // Only this item gets setId; the other three set an id only inside extras.
        info0.setId("6705879204034099307");
        info0.storage = "1";
        info0.categoryId = "4001";
        info0.shelfLife = "-55.2440";
        info0.productName = "波司登羽绒服";
        info0.description = "4001";
        info0.supplier = "1";
        info0.remark =  "包";
        info0.spec =  "农药";
        info0.origin =  "黑啤";
        info0.barcode =  "222.00";
        info0.extras.put("bigPkgUnit", "箱");
        info0.extras.put("fomat_num", "1.0000包");
        info0.extras.put("is_gift", "0");
        info0.extras.put("base_unit_price_unit", "222.00/包");
        // report_unit_count derives from the order count and bigPkgNum: 1 / 5 = 0.20 in the larger
        // unit.
        info0.extras.put("report_unit_count_unit", "0.20箱");
        info0.extras.put("prop_values", "");
        info0.extras.put("base_unit_name", "包");
        info0.extras.put("code", "4002");
        info0.extras.put("unitRatio", "1.00000000");
        info0.extras.put("report_unit_count", "0.20");
        info0.extras.put("orderCount", "1.0000");
        info0.extras.put("tagHot", "");
        info0.extras.put("id", "6705879204034099307");
        info0.extras.put("saleStatus", "1");
        info0.extras.put("minNum", "0.0000");
        info0.extras.put("name_spec", "4001");
        info0.extras.put("base_unit_confirm_count", "1.0000");
        info0.extras.put("tagSale", "");
        info0.extras.put("report_unit_name", "箱");
        info0.extras.put("confirm_count_unit", "1.0000包");
        info0.extras.put("sentnum", "");
        info0.extras.put("base_unit_price", "222.00");
        info0.extras.put("detailid", "6331448593240699073");
        info0.extras.put("storeCount", "-55.2440");
        info0.extras.put("base_unit_order_count", "1.0000");
        info0.extras.put("fomat_base_num", "1.0000包");
        info0.extras.put("classId", "5181428381330409544");
        info0.extras.put("prodSequ", "0");
        info0.extras.put("sequ", "0.00");
        info0.extras.put("order_price_unit", "222.00/包");
        // With bigPkgNum 5, report_unit_price is 222.00 × 5 = 1110.00, as in
        // report_unit_price_unit.
        info0.extras.put("bigPkgNum", "5");
        info0.extras.put("input_unit_name", "包");
        info0.extras.put("name", "波司登羽绒服");
        info0.extras.put("tagGift", "");
        info0.extras.put("productRemarks", "");
        info0.extras.put("disPrice", "222.00");
        info0.extras.put("orderAmount", "222.00");
        info0.extras.put("barcode", "4001");
        info0.extras.put("realStoreCount", "6.75600000");
        info0.extras.put("tagNew", "");
        info0.extras.put("report_unit_price", "1110.00");
        info0.extras.put("status", "1");
        info0.extras.put("unit", "包");
        info0.extras.put("className", "农药");
        info0.extras.put("suggestPrice", "0.00");
        info0.extras.put("confirmCount", "1.0000");
        info0.extras.put("productPic", "");
        info0.extras.put("maxNum", "0.0000");
        info0.extras.put("costPrice", "0.00");
        info0.extras.put("input_unit", "9015624665885497403");
        info0.extras.put("spec", "4001");
        info0.extras.put("base_unit", "9015624665885497403");
        info0.extras.put("base_unit_confirm_count_unit", "1.0000包");
        info0.extras.put("orderPrice", "222.00");
        info0.extras.put("price", "222.00");
        info0.extras.put("brand", "黑啤");
        info0.extras.put("confirmAmount", "222.00");
        info0.extras.put("report_unit_price_unit", "1110.00/箱");
        info0.extras.put("validPeriod", "1000");
        // Items are appended in creation order, which is also the order getExtraText prints them.
        orderInfo.items.add(info0);


        // Second line: the same product as a gift, with is_gift "1" and every order price and
        // amount at 0.00 while price and disPrice keep 222.00.
        ProductInfo info1 = new ProductInfo();
        info1.imageUrl = "4002";
        info1.storage = "1";
        info1.shelfLife = "-55.2440";
        info1.productName = "波司登羽绒服";
        info1.description = "4001";
        info1.supplier = "1";
        info1.remark =  "包";
        info1.spec =  "农药";
        info1.categoryId = "4001";
        info1.origin =  "黑啤";
        info1.barcode =  "0.00";

        info1.extras.put("bigPkgUnit", "箱");
        info1.extras.put("fomat_num", "2.0000包");
        info1.extras.put("is_gift", "1");
        info1.extras.put("base_unit_price_unit", "0.00/包");
        // Two base units with a package size of 5 give 2 / 5 = 0.40 in the larger unit.
        info1.extras.put("report_unit_count_unit", "0.40箱");
        info1.extras.put("prop_values", "");
        info1.extras.put("base_unit_name", "包");
        info1.extras.put("code", "4002");
        info1.extras.put("unitRatio", "1.00000000");
        info1.extras.put("report_unit_count", "0.40");
        info1.extras.put("orderCount", "2.0000");
        info1.extras.put("tagHot", "");
        // The extras id repeats the first item's id, so both lines refer to the same product
        // entry.
        info1.extras.put("id", "6705879204034099307");
        info1.extras.put("saleStatus", "1");
        info1.extras.put("minNum", "0.0000");
        info1.extras.put("name_spec", "4001");
        info1.extras.put("base_unit_confirm_count", "2.0000");
        info1.extras.put("tagSale", "");
        info1.extras.put("report_unit_name", "箱");
        info1.extras.put("confirm_count_unit", "2.0000包");
        info1.extras.put("sentnum", "");
        info1.extras.put("base_unit_price", "0.00");
        info1.extras.put("detailid", "7262423404487854886");
        info1.extras.put("storeCount", "-55.2440");
        info1.extras.put("base_unit_order_count", "2.0000");
        info1.extras.put("fomat_base_num", "2.0000包");
        info1.extras.put("classId", "5181428381330409544");
        info1.extras.put("prodSequ", "0");
        info1.extras.put("sequ", "1.00");
        info1.extras.put("order_price_unit", "0.00/包");
        info1.extras.put("bigPkgNum", "5");
        info1.extras.put("input_unit_name", "包");
        info1.extras.put("name", "波司登羽绒服");
        info1.extras.put("tagGift", "");
        info1.extras.put("productRemarks", "");
        info1.extras.put("disPrice", "222.00");
        info1.extras.put("orderAmount", "0.00");
        info1.extras.put("barcode", "4001");
        info1.extras.put("realStoreCount", "6.75600000");
        info1.extras.put("tagNew", "");
        info1.extras.put("report_unit_price", "0.00");
        info1.extras.put("status", "1");
        info1.extras.put("unit", "包");
        info1.extras.put("className", "农药");
        info1.extras.put("suggestPrice", "0.00");
        info1.extras.put("confirmCount", "2.0000");
        info1.extras.put("productPic", "");
        info1.extras.put("maxNum", "0.0000");
        info1.extras.put("costPrice", "0.00");
        info1.extras.put("input_unit", "9015624665885497403");
        info1.extras.put("spec", "4001");
        info1.extras.put("base_unit", "9015624665885497403");
        info1.extras.put("base_unit_confirm_count_unit", "2.0000包");
        info1.extras.put("orderPrice", "0.00");
        info1.extras.put("price", "222.00");
        info1.extras.put("brand", "黑啤");
        info1.extras.put("confirmAmount", "0.00");
        info1.extras.put("report_unit_price_unit", "0.00/箱");
        info1.extras.put("validPeriod", "1000");

        // A second line for the same product is added rather than merged, so the printed list
        // shows paid and gift quantities separately.
        orderInfo.items.add(info1);

        // Third line: a different product at 1000.00 per unit, ordered 3 times.
        ProductInfo info11 = new ProductInfo();
        info11.imageUrl = "50001";
        info11.storage = "1";
        info11.shelfLife = "-19.0000";
        info11.productName = "探路者冲锋衣";
        info11.description = "50002";
        info11.supplier = "1";
        info11.remark =  "件";
        info11.spec =  "多属性商品";
        info11.categoryId = "50001";
        info11.origin =  " Balocco";
        info11.barcode =  "3000.00";
        info11.extras.put("bigPkgUnit", "包");
        info11.extras.put("fomat_num", "3.0000件");
        info11.extras.put("is_gift", "0");
        info11.extras.put("base_unit_price_unit", "1000.00/件");
        info11.extras.put("report_unit_count_unit", "0.30包");
        info11.extras.put("prop_values", "");
        info11.extras.put("base_unit_name", "件");
        info11.extras.put("code", "50001");
        info11.extras.put("unitRatio", "1.00000000");
        info11.extras.put("report_unit_count", "0.30");
        info11.extras.put("orderCount", "3.0000");
        info11.extras.put("tagHot", "");
        info11.extras.put("id", "6453065417805874588");
        info11.extras.put("saleStatus", "1");
        info11.extras.put("minNum", "0.0000");
        info11.extras.put("name_spec", "50001");
        info11.extras.put("base_unit_confirm_count", "3.0000");
        info11.extras.put("tagSale", "");
        info11.extras.put("report_unit_name", "包");
        info11.extras.put("confirm_count_unit", "3.0000件");
        info11.extras.put("sentnum", "");
        info11.extras.put("base_unit_price", "1000.00");
        info11.extras.put("detailid", "8627549778473767009");
        info11.extras.put("storeCount", "-19.0000");
        info11.extras.put("base_unit_order_count", "3.0000");
        info11.extras.put("fomat_base_num", "3.0000件");
        info11.extras.put("classId", "4624928937798703156");
        info11.extras.put("prodSequ", "0");
        info11.extras.put("sequ", "2.00");
        info11.extras.put("order_price_unit", "1000.00/件");
        // This product's package size is 10, so its larger-unit values scale by 10 instead of 5.
        info11.extras.put("bigPkgNum", "10");
        info11.extras.put("input_unit_name", "件");
        info11.extras.put("name", "探路者冲锋衣");
        info11.extras.put("tagGift", "");
        info11.extras.put("productRemarks", "");
        info11.extras.put("disPrice", "1000.00");
        // orderAmount is 3 × 1000.00 = 3000.00, the largest share of the order total of 3222.00.
        info11.extras.put("orderAmount", "3000.00");
        info11.extras.put("barcode", "50002");
        info11.extras.put("realStoreCount", "4.00000000");
        info11.extras.put("tagNew", "新品");
        // report_unit_price is 1000.00 × 10 = 10000.00, and report_unit_count is 3 / 10 = 0.30.
        info11.extras.put("report_unit_price", "10000.00");
        info11.extras.put("status", "1");
        info11.extras.put("unit", "件");
        info11.extras.put("className", "多属性商品");
        info11.extras.put("suggestPrice", "25.00");
        info11.extras.put("confirmCount", "3.0000");
        info11.extras.put("productPic", "");
        info11.extras.put("maxNum", "0.0000");
        info11.extras.put("costPrice", "30.00");
        info11.extras.put("input_unit", "8320094487965187307");
        info11.extras.put("spec", "50001");
        info11.extras.put("base_unit", "8320094487965187307");
        info11.extras.put("base_unit_confirm_count_unit", "3.0000件");
        info11.extras.put("orderPrice", "1000.00");
        info11.extras.put("price", "1000.00");
        info11.extras.put("brand", " Balocco");
        info11.extras.put("confirmAmount", "3000.00");
        info11.extras.put("report_unit_price_unit", "10000.00/包");
        info11.extras.put("validPeriod", "1000");

        orderInfo.items.add(info11);

        // Fourth line: one gift unit of the third line's product, priced at 0.00.
        ProductInfo info12 = new ProductInfo();
        info12.imageUrl = "50001";
        info12.storage = "1";
        info12.shelfLife = "-19.0000";
        info12.productName = "探路者冲锋衣";
        info12.description = "50002";
        info12.supplier = "1";
        info12.remark =  "件";
        info12.spec =  "多属性商品";
        info12.categoryId = "50001";
        info12.origin =  " Balocco";
        info12.barcode =  "0.00";
        info12.extras.put("bigPkgUnit", "包");
        info12.extras.put("fomat_num", "1.0000件");
        // is_gift "1" pairs with zero orderPrice, orderAmount and confirmAmount, while price and
        // disPrice stay at 1000.00.
        info12.extras.put("is_gift", "1");
        info12.extras.put("base_unit_price_unit", "0.00/件");
        info12.extras.put("report_unit_count_unit", "0.10包");
        info12.extras.put("prop_values", "");
        info12.extras.put("base_unit_name", "件");
        info12.extras.put("code", "50001");
        info12.extras.put("unitRatio", "1.00000000");
        // One unit with a package size of 10 gives 1 / 10 = 0.10 in the larger unit.
        info12.extras.put("report_unit_count", "0.10");
        info12.extras.put("orderCount", "1.0000");
        info12.extras.put("tagHot", "");
        info12.extras.put("id", "6453065417805874588");
        info12.extras.put("saleStatus", "1");
        info12.extras.put("minNum", "0.0000");
        info12.extras.put("name_spec", "50001");
        info12.extras.put("base_unit_confirm_count", "1.0000");
        info12.extras.put("tagSale", "");
        info12.extras.put("report_unit_name", "包");
        info12.extras.put("confirm_count_unit", "1.0000件");
        info12.extras.put("sentnum", "");
        info12.extras.put("base_unit_price", "0.00");
        info12.extras.put("detailid", "5448018926976969482");
        info12.extras.put("storeCount", "-19.0000");
        info12.extras.put("base_unit_order_count", "1.0000");
        info12.extras.put("fomat_base_num", "1.0000件");
        info12.extras.put("classId", "4624928937798703156");
        info12.extras.put("prodSequ", "0");
        info12.extras.put("sequ", "3.00");
        info12.extras.put("order_price_unit", "0.00/件");
        info12.extras.put("bigPkgNum", "10");
        info12.extras.put("input_unit_name", "件");
        info12.extras.put("name", "探路者冲锋衣");
        info12.extras.put("tagGift", "");
        info12.extras.put("productRemarks", "");
        info12.extras.put("disPrice", "1000.00");
        info12.extras.put("orderAmount", "0.00");
        info12.extras.put("barcode", "50002");
        info12.extras.put("realStoreCount", "4.00000000");
        info12.extras.put("tagNew", "新品");
        info12.extras.put("report_unit_price", "0.00");
        info12.extras.put("status", "1");
        info12.extras.put("unit", "件");
        info12.extras.put("className", "多属性商品");
        info12.extras.put("suggestPrice", "25.00");
        info12.extras.put("confirmCount", "1.0000");
        info12.extras.put("productPic", "");
        info12.extras.put("maxNum", "0.0000");
        info12.extras.put("costPrice", "30.00");
        info12.extras.put("input_unit", "8320094487965187307");
        info12.extras.put("spec", "50001");
        info12.extras.put("base_unit", "8320094487965187307");
        info12.extras.put("base_unit_confirm_count_unit", "1.0000件");
        info12.extras.put("orderPrice", "0.00");
        info12.extras.put("price", "1000.00");
        info12.extras.put("brand", " Balocco");
        info12.extras.put("confirmAmount", "0.00");
        info12.extras.put("report_unit_price_unit", "0.00/包");
        info12.extras.put("validPeriod", "1000");

        // The finished order holds four items: two paid and two gift, covering two products and
        // two base units.
        orderInfo.items.add(info12);
        // Returned as Object to match the template hook; the accessors above treat it as an
        // OrderInfo only after their instanceof checks.
        return orderInfo;
    }
}
