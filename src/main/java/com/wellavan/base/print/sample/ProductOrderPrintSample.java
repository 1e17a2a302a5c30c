/*
 * Turns a DingHuoHui sales order into a printout. The order's extras map fills the template
 * fields, and its product list is rendered as an appended list section: a framed title line with a
 * product count, a column header, then one formatted row per product. createData assembles a
 * sample order with four products so both parts can be filled without real data, and getTitle
 * takes the order code from the stored data. Each method checks the type of its own argument or of
 * the stored data independently, so none of them depends on another having run first.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 销售单打印示例2.
 */
public class ProductOrderPrintSample extends ReceiptTemplate {

    /**
     * 构造新的销售单标签打印示例对象.
     *
     * @param context 上下文对象
     * @param meta    标签打印参数
     * @param data    业务数据
     */
    public ProductOrderPrintSample(Context context, PrintTicket meta, Object data) {
        // Hands everything to ReceiptTemplate unchanged; this class declares no fields, so all
        // state lives in the parent.
        super(context, meta, data);
    }

    /**
     * 提供标签数据模板解析所必须.
     *
     * @return 前面标签中的条码的数据键
     */
    @Override
    public String codeKey() {
        // The returned key names a per-product field, because the product codes live in each
        // ProductInfo's extras under "code" and not in the record's extras map.
        return "code";
    }

    /**
     * 提供模板填充值，即替换模板中的变量字段为业务数据中的实际值.
     *
     * @param data 标签数据
     * @return 模板参数值
     */
    @Override
    public HashMap<String, String> getFieldValues(Object data) {
        // Starts as null, but both branches below assign it, so the method never returns null from
        // the fallback path.
        HashMap<String, String> fieldValues = null;
        // The instanceof test is already false for null, so the explicit null check changes
        // nothing; any type other than DingHuoHui takes the fallback branch.
        if (data != null && data instanceof DingHuoHui) {
            DingHuoHui record = (DingHuoHui) data;
            // The order's own extras map is returned, not a copy, so a caller that edits the
            // result changes the order.
            fieldValues = record.extras;
        } else {
            // A wrong-type or null argument shows the wrong-data toast and yields an empty map, so
            // template filling can go on with no values instead of receiving null.
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
            fieldValues = new HashMap<String, String>();
        }

        return fieldValues;
    }

    /**
     * 构建打印清单（非模板），即根据业务数据构建标签内容.
     *
     * @param data 标签数据
     * @return 标签内容
     */
    @Override
    public String getExtraText(Object data) {
        // The default result stays empty when the data has the wrong type or the order has no
        // products.
        String dataText = "";

        // Uses the same type check as getFieldValues, so one wrong object passed to both methods
        // shows the toast twice.
        if (data != null && data instanceof DingHuoHui) {
            DingHuoHui record = (DingHuoHui) data;

            // An order whose product list is null or empty returns "" without a toast, so no list
            // text is produced at all, not even separators or the header.
            if (record.products != null && record.products.size() > 0) {
                StringBuilder dataBuilder = new StringBuilder();
                // The order of appends fixes the layout: separator, title line with count,
                // separator, column header, then the rows. The two separatorLine calls frame the
                // title block.
                dataBuilder.append(separatorLine());
                String itemTitle = "销售清单";
                // formatCount receives the whole product list, not its size, and its result is
                // placed between 共 and 种 to form the right-hand text of the title line.
                String productNum = "共" + StringUtils.formatCount(record.products) + "种";
                // justifyLine places the title and the count on one line. Only this call gets an
                // explicit newline appended here; the separator, header and item strings are
                // appended as returned.
                dataBuilder.append(justifyLine(itemTitle, productNum)).append("\n");
                dataBuilder.append(separatorLine());

                // Called once, before the loop, so the column titles come before the first row.
                dataBuilder.append(buildHeader());
                // Rows follow list order. Each call gets the zero-based index and the product, so
                // for the four sample products formatItem is called with indexes 0, 1, 2 and 3.
                for (int i = 0; i < record.products.size(); i++) {
                    dataBuilder.append(formatItem(i, record.products.get(i)));
                }
                // The builder is converted only when at least one product exists, which is the
                // only way dataText stops being empty.
                dataText = dataBuilder.toString();
            }
        } else {
            // Wrong-type data shows the toast and keeps the empty default, unlike the no-products
            // case, which is silent.
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
        }

        return dataText;
    }

    /**
     * 生成一个虚拟的业务数据对象示例.
     */
    @Override
    public Object createData() {
        // Order-level fields go into extras, which getFieldValues hands to the template. The four
        // ProductInfo objects added below become list rows in getExtraText.
        DingHuoHui record = new DingHuoHui();
        // Every value is a String, including amounts, counts and ids. Entries such as "null" are
        // four-letter text, not Java null.
        record.extras.put("sale_order_type_name", "默认销售单类型");
        record.extras.put("cmCode", "DD000201709615");
        record.extras.put("submitEmpName", "老板  ");         // 提交人
        record.extras.put("storehouseName", "测试仓库2");   // 仓库名称
        record.extras.put("confirmEmpName", "");              // 确认人
        record.extras.put("locationC", "31.000000,118.000000"); // 位置坐标
        record.extras.put("pictures", "");
        record.extras.put("c_receiveInfo", "dfff,13800000000,ghhh,北京市东城区bnnkkk");   // 收货信息
        record.extras.put("id", "8789033695939127431");
        record.extras.put("cmId", "7787886436718459266");
        record.extras.put("orderRemark", "");             //订单备注
        record.extras.put("reconfirmEmpId", "null");
        record.extras.put("orderStatus", "0");            //当前单据状态
        record.extras.put("createTimeStr", "2017-07-26 09:37:17.353511");
        record.extras.put("receiveAddr", "北京市东城区bnnkkk");   // 收货地址
        record.extras.put("cmTypeId", "6793253091022603183");
        record.extras.put("cmName", "示例客户终端");
        record.extras.put("canApproval", "1");
        record.extras.put("discountAmount", "3222.00");  // 折扣金额
        record.extras.put("receivePhone", "13800000000");  // 收货人电话
        record.extras.put("canDelete", "1");
        record.extras.put("orderNo", "SD201707260001");
        record.extras.put("restorehouse", "");
        record.extras.put("consignmentDate", "2017-07-27");  // 配送日期
        record.extras.put("receiveTel", "ghhh");
        record.extras.put("storehouse", "9182864029956279150");  // 仓库
        record.extras.put("incentivesAmount", "0.00");  // 奖励金额
        record.extras.put("modifyTimeStr", "");
        record.extras.put("canModify", "1");
        record.extras.put("receiveName", "dfff");  // 收货人
        // Matches the product amounts below: 222.00 + 0.00 + 3000.00 + 0.00 = 3222.00.
        record.extras.put("orderAmount", "3222.00");  // 订单金额
        record.extras.put("tradetype", "3");  // 订单类型
        record.extras.put("reconfirmReason", "null");
        record.extras.put("orderDate", "2017-07-26");  // 下单日期
        record.extras.put("sale_order_type", "8928812376510325805");  // 销售订单类型
        record.extras.put("cancelReason", "");
        record.extras.put("locationA", "示例省示例市示例区示例路附近");  // 到达地址
        record.extras.put("submitEmpId", "5631794108288395727");
        record.extras.put("out_order_no", "y");  //外部订单号
        record.extras.put("dealerName", "");
        record.extras.put("confirmEmpId", "");
        record.extras.put("receiveAmount", "0");
        record.extras.put("cmCreditLine", "");
        record.extras.put("cm_approval_status", "3");
        record.extras.put("dealer", "");
        record.extras.put("confirmTime", "null");
        // Agrees with the product counts below: 1.0000 + 2.0000 包 from the first two products
        // gives 3.0000包, and 3.0000 + 1.0000 件 from the last two gives 4.0000件.
        record.extras.put("c_count_num", "3.0000包4.0000件");
        record.extras.put("actualAmount", "3222.00");  // 金额
        record.extras.put("reconfirmTime", "null");
        record.extras.put("submitTime", "2017-07-26 09:37");
        record.extras.put("isShowBtn", "false");
        record.extras.put("reconfirmEmpName", "");

        // Each product sets both plain ProductInfo fields and an extras map. The per-product
        // "code" entry is the key that codeKey returns.
        ProductInfo product1 = new ProductInfo();
        product1.imageUrl = "4002";
        // Only this first product gets setId; the other three carry their id only in the "id"
        // extras entry.
        product1.setId("6705879204034099307");
        product1.storage = "1";
        product1.categoryId = "4001";
        product1.shelfLife = "-55.2440";
        product1.productName = "波司登羽绒服";
        product1.description = "4001";
        product1.supplier = "1";
        product1.remark = "包";
        product1.spec = "农药";
        product1.origin = "黑啤";
        product1.barcode = "222.00";
        product1.extras.put("bigPkgUnit", "箱");  // 大包装单位
        product1.extras.put("fomat_num", "1.0000包");
        product1.extras.put("is_gift", "0");
        product1.extras.put("base_unit_price_unit", "222.00/包");
        product1.extras.put("report_unit_count_unit", "0.20箱");
        product1.extras.put("prop_values", "");
        product1.extras.put("base_unit_name", "包");  // 小包装单位
        product1.extras.put("code", "4002");
        product1.extras.put("unitRatio", "1.00000000");
        // Consistent with the order count divided by bigPkgNum: 1 / 5 = 0.20. The same holds for
        // the other products: 2 / 5 = 0.40, 3 / 10 = 0.30 and 1 / 10 = 0.10.
        product1.extras.put("report_unit_count", "0.20"); // 大包装数量
        product1.extras.put("orderCount", "1.0000");
        product1.extras.put("tagHot", "");
        product1.extras.put("id", "6705879204034099307");
        product1.extras.put("saleStatus", "1");
        product1.extras.put("minNum", "0.0000");
        product1.extras.put("name_spec", "4001");
        product1.extras.put("base_unit_confirm_count", "1.0000"); // 确认数量
        product1.extras.put("tagSale", "");
        product1.extras.put("report_unit_name", "箱"); // 大包装单位
        product1.extras.put("confirm_count_unit", "1.0000包");
        product1.extras.put("sentnum", "");
        product1.extras.put("base_unit_price", "222.00");
        product1.extras.put("detailid", "6331448593240699073");
        product1.extras.put("storeCount", "-55.2440");
        product1.extras.put("base_unit_order_count", "1.0000"); // 小包装数量
        product1.extras.put("fomat_base_num", "1.0000包"); // 小包装数据（拼接单位）
        product1.extras.put("classId", "5181428381330409544");
        product1.extras.put("prodSequ", "0");
        product1.extras.put("sequ", "0.00");
        product1.extras.put("order_price_unit", "222.00/包");
        product1.extras.put("bigPkgNum", "5");
        product1.extras.put("input_unit_name", "包"); // 小包装单位
        product1.extras.put("name", "波司登羽绒服"); // 产品名称
        product1.extras.put("tagGift", "");
        product1.extras.put("productRemarks", "");
        product1.extras.put("disPrice", "222.00");
        product1.extras.put("orderAmount", "222.00"); // 金额
        product1.extras.put("barcode", "4001");
        product1.extras.put("realStoreCount", "6.75600000"); // 库存
        product1.extras.put("tagNew", "");
        // Consistent with base_unit_price times bigPkgNum: 222.00 × 5 = 1110.00. For the third
        // product, 1000.00 × 10 = 10000.00.
        product1.extras.put("report_unit_price", "1110.00");
        product1.extras.put("status", "1");
        product1.extras.put("unit", "包");
        product1.extras.put("className", "农药"); // 分类
        product1.extras.put("suggestPrice", "0.00");
        product1.extras.put("confirmCount", "1.0000");
        product1.extras.put("productPic", "");
        product1.extras.put("maxNum", "0.0000");
        product1.extras.put("costPrice", "0.00");
        product1.extras.put("input_unit", "9015624665885497403");
        product1.extras.put("spec", "4001"); // 规格
        product1.extras.put("base_unit", "9015624665885497403");
        product1.extras.put("base_unit_confirm_count_unit", "1.0000包"); // 确认(拼完后的单位)
        product1.extras.put("orderPrice", "222.00");
        product1.extras.put("price", "222.00");
        product1.extras.put("brand", "黑啤");
        product1.extras.put("confirmAmount", "222.00");
        product1.extras.put("report_unit_price_unit", "1110.00/箱");
        product1.extras.put("validPeriod", "1000");
        // Adding in this order fixes the row order, so this product is row index 0 in
        // getExtraText.
        record.products.add(product1);

        // The second product repeats the first one's "code" and "id" extras but has is_gift "1"
        // and zero prices and amounts. The sample list therefore holds two rows that share one
        // code.
        ProductInfo product2 = new ProductInfo();
        product2.imageUrl = "4002";
        product2.storage = "1";
        product2.shelfLife = "-55.2440";
        product2.productName = "波司登羽绒服";
        product2.description = "4001";
        product2.supplier = "1";
        product2.remark = "包";
        product2.spec = "农药";
        product2.categoryId = "4001";
        product2.origin = "黑啤";
        product2.barcode = "0.00";
        product2.extras.put("bigPkgUnit", "箱");  // 大包装单位
        product2.extras.put("fomat_num", "2.0000包");
        // Paired with the zero price entries below, so this row contributes 0.00 to the order
        // amount.
        product2.extras.put("is_gift", "1");
        product2.extras.put("base_unit_price_unit", "0.00/包");
        product2.extras.put("report_unit_count_unit", "0.40箱");
        product2.extras.put("prop_values", "");
        product2.extras.put("base_unit_name", "包");  // 小包装单位
        product2.extras.put("code", "4002");
        product2.extras.put("unitRatio", "1.00000000");
        product2.extras.put("report_unit_count", "0.40");
        product2.extras.put("orderCount", "2.0000");
        product2.extras.put("tagHot", "");
        product2.extras.put("id", "6705879204034099307");
        product2.extras.put("saleStatus", "1");
        product2.extras.put("minNum", "0.0000");
        product2.extras.put("name_spec", "4001");
        product2.extras.put("base_unit_confirm_count", "2.0000");
        product2.extras.put("tagSale", "");
        product2.extras.put("report_unit_name", "箱");
        product2.extras.put("confirm_count_unit", "2.0000包");
        product2.extras.put("sentnum", "");
        product2.extras.put("base_unit_price", "0.00");
        product2.extras.put("detailid", "7262423404487854886");
        product2.extras.put("storeCount", "-55.2440");
        product2.extras.put("base_unit_order_count", "2.0000");
        product2.extras.put("fomat_base_num", "2.0000包");
        product2.extras.put("classId", "5181428381330409544");
        product2.extras.put("prodSequ", "0");
        product2.extras.put("sequ", "1.00");
        product2.extras.put("order_price_unit", "0.00/包");
        product2.extras.put("bigPkgNum", "5");
        product2.extras.put("input_unit_name", "包");
        product2.extras.put("name", "波司登羽绒服");
        product2.extras.put("tagGift", "");
        product2.extras.put("productRemarks", "");
        product2.extras.put("disPrice", "222.00");
        product2.extras.put("orderAmount", "0.00");
        product2.extras.put("barcode", "4001");
        product2.extras.put("realStoreCount", "6.75600000");
        product2.extras.put("tagNew", "");
        product2.extras.put("report_unit_price", "0.00");
        product2.extras.put("status", "1");
        product2.extras.put("unit", "包");
        product2.extras.put("className", "农药");
        product2.extras.put("suggestPrice", "0.00");
        product2.extras.put("confirmCount", "2.0000");
        product2.extras.put("productPic", "");
        product2.extras.put("maxNum", "0.0000");
        product2.extras.put("costPrice", "0.00");
        product2.extras.put("input_unit", "9015624665885497403");
        product2.extras.put("spec", "4001");
        product2.extras.put("base_unit", "9015624665885497403");
        product2.extras.put("base_unit_confirm_count_unit", "2.0000包");
        product2.extras.put("orderPrice", "0.00");
        product2.extras.put("price", "222.00");
        product2.extras.put("brand", "黑啤");
        product2.extras.put("confirmAmount", "0.00");
        product2.extras.put("report_unit_price_unit", "0.00/箱");
        product2.extras.put("validPeriod", "1000");
        // This product becomes row index 1.
        record.products.add(product2);

        // The third product uses a different code, class and unit (件), and its "tagNew" entry is
        // non-empty, unlike the first two products.
        ProductInfo product3 = new ProductInfo();
        product3.imageUrl = "50001";
        product3.storage = "1";
        product3.shelfLife = "-19.0000";
        product3.productName = "探路者冲锋衣";
        product3.description = "50002";
        product3.supplier = "1";
        product3.remark = "件";
        product3.spec = "多属性商品";
        product3.categoryId = "50001";
        product3.origin = " Balocco";
        product3.barcode = "3000.00";
        product3.extras.put("bigPkgUnit", "包");
        product3.extras.put("fomat_num", "3.0000件");
        product3.extras.put("is_gift", "0");
        product3.extras.put("base_unit_price_unit", "1000.00/件");
        product3.extras.put("report_unit_count_unit", "0.30包");
        product3.extras.put("prop_values", "");
        product3.extras.put("base_unit_name", "件");
        product3.extras.put("code", "50001");
        product3.extras.put("unitRatio", "1.00000000");
        product3.extras.put("report_unit_count", "0.30");
        product3.extras.put("orderCount", "3.0000");
        product3.extras.put("tagHot", "");
        product3.extras.put("id", "6453065417805874588");
        product3.extras.put("saleStatus", "1");
        product3.extras.put("minNum", "0.0000");
        product3.extras.put("name_spec", "50001");
        product3.extras.put("base_unit_confirm_count", "3.0000");
        product3.extras.put("tagSale", "");
        product3.extras.put("report_unit_name", "包");
        product3.extras.put("confirm_count_unit", "3.0000件");
        product3.extras.put("sentnum", "");
        product3.extras.put("base_unit_price", "1000.00");
        product3.extras.put("detailid", "8627549778473767009");
        product3.extras.put("storeCount", "-19.0000");
        product3.extras.put("base_unit_order_count", "3.0000");
        product3.extras.put("fomat_base_num", "3.0000件");
        product3.extras.put("classId", "4624928937798703156");
        product3.extras.put("prodSequ", "0");
        product3.extras.put("sequ", "2.00");
        product3.extras.put("order_price_unit", "1000.00/件");
        product3.extras.put("bigPkgNum", "10");
        product3.extras.put("input_unit_name", "件");
        product3.extras.put("name", "探路者冲锋衣");
        product3.extras.put("tagGift", "");
        product3.extras.put("productRemarks", "");
        product3.extras.put("disPrice", "1000.00");
        // Consistent with count times price: 3.0000 × 1000.00 = 3000.00, which is the only
        // non-zero amount besides the first product's 222.00.
        product3.extras.put("orderAmount", "3000.00");
        product3.extras.put("barcode", "50002");
        product3.extras.put("realStoreCount", "4.00000000");
        product3.extras.put("tagNew", "新品");
        product3.extras.put("report_unit_price", "10000.00");
        product3.extras.put("status", "1");
        product3.extras.put("unit", "件");
        product3.extras.put("className", "多属性商品");
        product3.extras.put("suggestPrice", "25.00");
        product3.extras.put("confirmCount", "3.0000");
        product3.extras.put("productPic", "");
        product3.extras.put("maxNum", "0.0000");
        product3.extras.put("costPrice", "30.00");
        product3.extras.put("input_unit", "8320094487965187307");
        product3.extras.put("spec", "50001");
        product3.extras.put("base_unit", "8320094487965187307");
        product3.extras.put("base_unit_confirm_count_unit", "3.0000件");
        product3.extras.put("orderPrice", "1000.00");
        product3.extras.put("price", "1000.00");
        product3.extras.put("brand", " Balocco");
        product3.extras.put("confirmAmount", "3000.00");
        product3.extras.put("report_unit_price_unit", "10000.00/包");
        product3.extras.put("validPeriod", "1000");
        // This product becomes row index 2.
        record.products.add(product3);

        // The fourth product pairs with the third the same way the second pairs with the first:
        // same code and id, is_gift "1", and zero prices and amounts.
        ProductInfo product4 = new ProductInfo();
        product4.imageUrl = "50001";
        product4.storage = "1";
        product4.shelfLife = "-19.0000";
        product4.productName = "探路者冲锋衣";
        product4.description = "50002";
        product4.supplier = "1";
        product4.remark = "件";
        product4.spec = "多属性商品";
        product4.categoryId = "50001";
        product4.origin = " Balocco";
        product4.barcode = "0.00";
        product4.extras.put("bigPkgUnit", "包");
        product4.extras.put("fomat_num", "1.0000件");
        product4.extras.put("is_gift", "1");
        product4.extras.put("base_unit_price_unit", "0.00/件");
        product4.extras.put("report_unit_count_unit", "0.10包");
        product4.extras.put("prop_values", "");
        product4.extras.put("base_unit_name", "件");
        product4.extras.put("code", "50001");
        product4.extras.put("unitRatio", "1.00000000");
        product4.extras.put("report_unit_count", "0.10");
        product4.extras.put("orderCount", "1.0000");
        product4.extras.put("tagHot", "");
        product4.extras.put("id", "6453065417805874588");
        product4.extras.put("saleStatus", "1");
        product4.extras.put("minNum", "0.0000");
        product4.extras.put("name_spec", "50001");
        product4.extras.put("base_unit_confirm_count", "1.0000");
        product4.extras.put("tagSale", "");
        product4.extras.put("report_unit_name", "包");
        product4.extras.put("confirm_count_unit", "1.0000件");
        product4.extras.put("sentnum", "");
        product4.extras.put("base_unit_price", "0.00");
        product4.extras.put("detailid", "5448018926976969482");
        product4.extras.put("storeCount", "-19.0000");
        product4.extras.put("base_unit_order_count", "1.0000");
        product4.extras.put("fomat_base_num", "1.0000件");
        product4.extras.put("classId", "4624928937798703156");
        product4.extras.put("prodSequ", "0");
        product4.extras.put("sequ", "3.00");
        product4.extras.put("order_price_unit", "0.00/件");
        product4.extras.put("bigPkgNum", "10");
        product4.extras.put("input_unit_name", "件");
        product4.extras.put("name", "探路者冲锋衣");
        product4.extras.put("tagGift", "");
        product4.extras.put("productRemarks", "");
        product4.extras.put("disPrice", "1000.00");
        product4.extras.put("orderAmount", "0.00");
        product4.extras.put("barcode", "50002");
        product4.extras.put("realStoreCount", "4.00000000");
        product4.extras.put("tagNew", "新品");
        product4.extras.put("report_unit_price", "0.00");
        product4.extras.put("status", "1");
        product4.extras.put("unit", "件");
        product4.extras.put("className", "多属性商品");
        product4.extras.put("suggestPrice", "25.00");
        product4.extras.put("confirmCount", "1.0000");
        product4.extras.put("productPic", "");
        product4.extras.put("maxNum", "0.0000");
        product4.extras.put("costPrice", "30.00");
        product4.extras.put("input_unit", "8320094487965187307");
        product4.extras.put("spec", "50001");
        product4.extras.put("base_unit", "8320094487965187307");
        product4.extras.put("base_unit_confirm_count_unit", "1.0000件");
        product4.extras.put("orderPrice", "0.00");
        product4.extras.put("price", "1000.00");
        product4.extras.put("brand", " Balocco");
        product4.extras.put("confirmAmount", "0.00");
        product4.extras.put("report_unit_price_unit", "0.00/包");
        product4.extras.put("validPeriod", "1000");
        // This product becomes row index 3, so the record now holds four products.
        record.products.add(product4);

        // Returned as Object to match the inherited signature; the other methods here check
        // instanceof DingHuoHui before using it.
        return record;
    }

    /**
     * Reads the stored data through getData() rather than taking an argument, returns the order
     * code from getCode(), and yields null when the data is missing or of another type.
     */
    @Override
    public String getTitle() {
        String title = null;
        Object data = getData();
        if (data != null && data instanceof DingHuoHui) {
            DingHuoHui item = (DingHuoHui) data;
            title = item.getCode();
        }
        return title;
    }
}
