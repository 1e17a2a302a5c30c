/*
 * Turns a DeliveryInfo into the parts a receipt template prints: a map of header fields, an item
 * block below them, and a title. getFieldValues passes the info's field map through as it is.
 * getExtraText renders one line per item from the info's item list. getTitle reads the info's
 * title from the data the template holds. Any other kind of data shows a toast and yields empty
 * results, and createData builds a fixed DeliveryInfo with header fields and four item lines, so
 * the layout can be printed without a real delivery.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.fahuo.model.DeliveryInfo;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 发货清单打印
 */
public class DeliveryListPrinter extends ReceiptTemplate {

	/**
	 * Takes data as a plain Object; every override below checks for a DeliveryInfo itself and does
	 * not rely on this constructor.
	 */
	public DeliveryListPrinter(Context context, PrintTicket ticket,
			Object data) {
		super(context, ticket, data);
	}

	/**
	 * Returns the DeliveryInfo's own fields map rather than a copy, so entries the template adds
	 * or removes change the info too.
	 */
	@Override
	public HashMap<String, String> getFieldValues(Object data) {
		HashMap<String, String> values = null;
		// The instanceof test is false for null as well, so null data takes the toast branch.
		if (data != null && data instanceof DeliveryInfo) {
			DeliveryInfo info = (DeliveryInfo) data;
			values = info.fields;
		} else {
			// The toast is the only sign of wrong data; the caller still gets a usable empty map
			// instead of null.
			CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
			return new HashMap<String, String>();
		}
		return values;
	}

	/**
	 * Builds the block printed under the header fields; it returns an empty string both for wrong
	 * data and for a delivery with no items, but only wrong data shows a toast.
	 */
	@Override
	public String getExtraText(Object data) {
        String extraText = "";
        if (data != null && data instanceof DeliveryInfo) {
            DeliveryInfo info = (DeliveryInfo) data;
            // A null or empty item list leaves extraText as "", so no separators or column header
            // are printed for an item-less delivery.
            if (info.items != null && info.items.size() > 0) {
                StringBuilder b = new StringBuilder();
                b.append(separatorLine());
                // Puts the heading "发货清单" on the left and the kind count "共N种" on the right of one
                // line; the explicit newline after it ends that line before the next separator.
                b.append(justifyLine("发货清单", "共" + StringUtils.countKinds(info.items) + "种"));
                b.append("\n");
                b.append(separatorLine());
                // The column header must come before the loop so item lines line up under it.
                b.append(buildHeader());
                // Each item is passed with its zero-based position in the list; with createData's
                // four items, buildItemLine is called for i = 0, 1, 2 and 3.
                for(int i=0;i<info.items.size();i++){
	                 b.append(buildItemLine(i, info.items.get(i)));
	            }
                extraText = b.toString();
            }
        } else {
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
            return extraText;
        }
        return extraText;
	}

	/**
	 * Unlike the other overrides it takes no parameter and reads the data held by the template
	 * through getData().
	 */
	@Override
	public String getTitle() {
		Object data = getData();
		String title = null;
		// Returns null for wrong or missing data, and also when the info's title was never set;
		// createData does not assign a title.
		if (data != null && data instanceof DeliveryInfo) {
			title = ((DeliveryInfo) data).title;
		}
		return title;
	}
	
	/**
	 * Builds a complete DeliveryInfo with fixed values; the header totals agree with the item
	 * amounts below.
	 */
	@Override
	public Object createData() {
		// Header fields are put into info.fields, the same map getFieldValues later hands to the
		// template.
		DeliveryInfo info = new DeliveryInfo();
		
		// 发货主要信息
		info.fields.put("cm_id", "7787886436718459266");
		info.fields.put("cm_name", "李明终端");
		info.fields.put("debt_amount", "3222.00");
		info.fields.put("discount_amount", "3222.00");
		info.fields.put("distribution_emp", "老板  ");
		info.fields.put("emp", "老板  ");
		info.fields.put("hc_status", "0");
		info.fields.put("incentives_amount", "343");
		info.fields.put("order_no", "234567");
		info.fields.put("prod_num", "5");
		info.fields.put("receive_addr", "北京市东城区bnnkkk");
		info.fields.put("receive_name", "东城区");
		info.fields.put("receive_phone", "13000000000");
		// send_amount is the sum of the four items' orderAmount values: 222.00 + 0.00 + 3000.00 +
		// 0.00 = 3222.00.
		info.fields.put("send_amount", "3222.00");
		info.fields.put("sent_emp_name", "看看");
		info.fields.put("sent_id", "4567890");
		info.fields.put("sent_no", "SD201707260001");
		info.fields.put("sent_time", "2017-07-26 09:37:17");
		info.fields.put("storehouse", "哦哦");
		info.fields.put("write_off_amount", "90");
		
		// 商品介绍
		ProductInfo p1 = new ProductInfo();
		// First line: one paid 包 of a product at 222.00 per 包.
		p1.imageUrl = "4002";
		p1.setId("6705879204034099307");
		p1.storage = "1";
		p1.categoryId = "4001";
		p1.shelfLife = "-55.2440";
		p1.productName = "波司登羽绒服";
		p1.description = "4001";
		p1.supplier = "1";
		p1.remark = "包";
		p1.spec = "农药";
		p1.origin = "黑啤";
		p1.barcode = "222.00";
		p1.extras.put("bigPkgUnit", "箱");
		p1.extras.put("num_unit", "1.0000包");
	    p1.extras.put("is_gift", "0");
	    p1.extras.put("base_unit_price_unit", "222.00/包");
	    p1.extras.put("report_unit_count_unit", "0.20箱");
	    p1.extras.put("prop_values", "");
	    p1.extras.put("base_unit_name", "包");
	    p1.extras.put("code", "4002");
	    p1.extras.put("unitRatio", "1.00000000");		
	    // The report-unit count is the base count divided by bigPkgNum: 1 包 / 5 per 箱 = 0.20 箱.
	    p1.extras.put("report_unit_count", "0.20");
	    p1.extras.put("orderCount", "1.0000");
	    p1.extras.put("tagHot", "");
	    p1.extras.put("id", "6705879204034099307");
	    p1.extras.put("saleStatus", "1");
	    p1.extras.put("minNum", "0.0000");
	    p1.extras.put("name_spec", "4001");
	    p1.extras.put("base_unit_confirm_count", "1.0000");
	    p1.extras.put("tagSale", "");
	    p1.extras.put("report_unit_name", "箱");
	    p1.extras.put("confirm_count_unit", "1.0000包");
	    p1.extras.put("sentnum", "");
	    p1.extras.put("base_unit_price", "222.00");
	    // This line and the next share the product id and differ only by detailid, which tells the
	    // paid line from the gift line.
	    p1.extras.put("detailid", "6331448593240699073");
	    p1.extras.put("storeCount", "-55.2440");
	    p1.extras.put("base_unit_order_count", "1.0000");
	    p1.extras.put("fomat_base_num", "1.0000包");
	    p1.extras.put("classId", "5181428381330409544");
	    p1.extras.put("prodSequ", "0");
	    // sequ counts up 0.00, 1.00, 2.00, 3.00 in the same order the items are added to
	    // info.items.
	    p1.extras.put("sequ", "0.00");
	    p1.extras.put("order_price_unit", "222.00/包");
	    p1.extras.put("bigPkgNum", "5");
	    p1.extras.put("input_unit_name", "包");
	    p1.extras.put("name", "波司登羽绒服");
	    p1.extras.put("tagGift", "");
	    p1.extras.put("productRemarks", "");
	    p1.extras.put("disPrice", "222.00");
	    // orderAmount is orderCount times order_price: 1.0000 × 222.00 = 222.00.
	    p1.extras.put("orderAmount", "222.00");
	    p1.extras.put("barcode", "4001");
	    p1.extras.put("realStoreCount", "6.75600000");
	    p1.extras.put("tagNew", "");
	    // The report-unit price is the base price times bigPkgNum: 222.00 × 5 = 1110.00 per 箱.
	    p1.extras.put("report_unit_price", "1110.00");
	    p1.extras.put("status", "1");
	    p1.extras.put("unit", "包");
	    p1.extras.put("className", "农药");
	    p1.extras.put("suggestPrice", "0.00");
	    p1.extras.put("confirmCount", "1.0000");
	    p1.extras.put("productPic", "");
	    p1.extras.put("maxNum", "0.0000");
	    p1.extras.put("costPrice", "0.00");
	    p1.extras.put("input_unit", "9015624665885497403");
	    p1.extras.put("spec", "4001");
	    p1.extras.put("base_unit", "9015624665885497403");
	    p1.extras.put("base_unit_confirm_count_unit", "1.0000包");
	    p1.extras.put("order_price", "222.00");
	    p1.extras.put("price", "222.00");
	    p1.extras.put("brand", "黑啤");
	    p1.extras.put("confirmAmount", "222.00");
	    p1.extras.put("report_unit_price_unit", "1110.00/箱");
	    p1.extras.put("validPeriod", "1000");
		info.items.add(p1);
		
		
		// Second line: the same product as p1, given as a gift, so its prices and amounts are zero
		// while disPrice and price keep 222.00.
		ProductInfo p2 = new ProductInfo();
		p2.imageUrl = "4002";
		p2.storage = "1";
		p2.shelfLife = "-55.2440";
		p2.productName = "波司登羽绒服";
        p2.description = "4001";
		p2.supplier = "1";
		p2.remark = "包";
		p2.spec = "农药";
		p2.categoryId = "4001";
		p2.origin = "黑啤";
		p2.barcode = "0.00";
		p2.extras.put("bigPkgUnit", "箱");
		p2.extras.put("num_unit", "2.0000包");
	    // is_gift "1" marks the gift line; the paid lines carry "0".
	    p2.extras.put("is_gift", "1");
	    p2.extras.put("base_unit_price_unit", "0.00/包");
	    // 2 包 / 5 per 箱 = 0.40 箱, following the same rule as p1.
	    p2.extras.put("report_unit_count_unit", "0.40箱");
	    p2.extras.put("prop_values", "");
	    p2.extras.put("base_unit_name", "包");
	    p2.extras.put("code", "4002");
	    p2.extras.put("unitRatio", "1.00000000");		
	    p2.extras.put("report_unit_count", "0.40");
	    p2.extras.put("orderCount", "2.0000");
	    p2.extras.put("tagHot", "");
	    p2.extras.put("id", "6705879204034099307");
	    p2.extras.put("saleStatus", "1");
	    p2.extras.put("minNum", "0.0000");
	    p2.extras.put("name_spec", "4001");
	    p2.extras.put("base_unit_confirm_count", "2.0000");
	    p2.extras.put("tagSale", "");
	    p2.extras.put("report_unit_name", "箱");
	    p2.extras.put("confirm_count_unit", "2.0000包");
	    p2.extras.put("sentnum", "");
	    p2.extras.put("base_unit_price", "0.00");
	    p2.extras.put("detailid", "7262423404487854886");
	    p2.extras.put("storeCount", "-55.2440");
	    p2.extras.put("base_unit_order_count", "2.0000");
	    p2.extras.put("fomat_base_num", "2.0000包");
	    p2.extras.put("classId", "5181428381330409544");
	    p2.extras.put("prodSequ", "0");
	    p2.extras.put("sequ", "1.00");
	    p2.extras.put("order_price_unit", "0.00/包");
	    p2.extras.put("bigPkgNum", "5");
	    p2.extras.put("input_unit_name", "包");
	    p2.extras.put("name", "波司登羽绒服");
	    p2.extras.put("tagGift", "");
	    p2.extras.put("productRemarks", "");
	    p2.extras.put("disPrice", "222.00");
	    // Zero because order_price is 0.00: 2.0000 × 0.00 = 0.00, so the gift adds nothing to
	    // send_amount.
	    p2.extras.put("orderAmount", "0.00");
	    p2.extras.put("barcode", "4001");
	    p2.extras.put("realStoreCount", "6.75600000");
	    p2.extras.put("tagNew", "");
	    p2.extras.put("report_unit_price", "0.00");
	    p2.extras.put("status", "1");
	    p2.extras.put("unit", "包");
	    p2.extras.put("className", "农药");
	    p2.extras.put("suggestPrice", "0.00");
	    p2.extras.put("confirmCount", "2.0000");
	    p2.extras.put("productPic", "");
	    p2.extras.put("maxNum", "0.0000");
	    p2.extras.put("costPrice", "0.00");
	    p2.extras.put("input_unit", "9015624665885497403");
	    p2.extras.put("spec", "4001");
	    p2.extras.put("base_unit", "9015624665885497403");
	    p2.extras.put("base_unit_confirm_count_unit", "2.0000包");
	    p2.extras.put("order_price", "0.00");
	    p2.extras.put("price", "222.00");
	    p2.extras.put("brand", "黑啤");
	    p2.extras.put("confirmAmount", "0.00");
	    p2.extras.put("report_unit_price_unit", "0.00/箱");
	    p2.extras.put("validPeriod", "1000");
		info.items.add(p2);
		
		
		// Third line: a different product sold by the 件, with 10 件 to one 包 as its larger pack.
		ProductInfo p3 = new ProductInfo();
		p3.imageUrl = "50001";
		p3.storage = "1";
		p3.shelfLife = "-19.0000";
		p3.productName = "探路者冲锋衣";
		p3.description = "50002";
		p3.supplier = "1";
		p3.remark = "件";
		p3.spec = "多属性商品";
		p3.categoryId = "50001";
		p3.origin = " Balocco";
		p3.barcode = "3000.00";
		p3.extras.put("bigPkgUnit", "包");
		p3.extras.put("num_unit", "3.0000件");
	    p3.extras.put("is_gift", "0");
	    p3.extras.put("base_unit_price_unit", "1000.00/件");
	    // 3 件 / 10 per 包 = 0.30 包.
	    p3.extras.put("report_unit_count_unit", "0.30包");
	    p3.extras.put("prop_values", "");
	    p3.extras.put("base_unit_name", "件");
	    p3.extras.put("code", "50001");
	    p3.extras.put("unitRatio", "1.00000000");		
	    p3.extras.put("report_unit_count", "0.30");
	    p3.extras.put("orderCount", "3.0000");
	    p3.extras.put("tagHot", "");
	    p3.extras.put("id", "6453065417805874588");
	    p3.extras.put("saleStatus", "1");
	    p3.extras.put("minNum", "0.0000");
	    p3.extras.put("name_spec", "50001");
	    p3.extras.put("base_unit_confirm_count", "3.0000");
	    p3.extras.put("tagSale", "");
	    p3.extras.put("report_unit_name", "包");
	    p3.extras.put("confirm_count_unit", "3.0000件");
	    p3.extras.put("sentnum", "");
	    p3.extras.put("base_unit_price", "1000.00");
	    p3.extras.put("detailid", "8627549778473767009");
	    p3.extras.put("storeCount", "-19.0000");
	    p3.extras.put("base_unit_order_count", "3.0000");
	    p3.extras.put("fomat_base_num", "3.0000件");
	    p3.extras.put("classId", "4624928937798703156");
	    p3.extras.put("prodSequ", "0");
	    p3.extras.put("sequ", "2.00");
	    p3.extras.put("order_price_unit", "1000.00/件");
	    p3.extras.put("bigPkgNum", "10");
	    p3.extras.put("input_unit_name", "件");
	    p3.extras.put("name", "探路者冲锋衣");
	    p3.extras.put("tagGift", "");
	    p3.extras.put("productRemarks", "");
	    p3.extras.put("disPrice", "1000.00");
	    // 3.0000 × 1000.00 = 3000.00, the largest share of send_amount.
	    p3.extras.put("orderAmount", "3000.00");
	    p3.extras.put("barcode", "50002");
	    p3.extras.put("realStoreCount", "4.00000000");
	    p3.extras.put("tagNew", "新品");
	    // 1000.00 per 件 × 10 = 10000.00 per 包.
	    p3.extras.put("report_unit_price", "10000.00");
	    p3.extras.put("status", "1");
	    p3.extras.put("unit", "件");
	    p3.extras.put("className", "多属性商品");
	    p3.extras.put("suggestPrice", "25.00");
	    p3.extras.put("confirmCount", "3.0000");
	    p3.extras.put("productPic", "");
	    p3.extras.put("maxNum", "0.0000");
	    p3.extras.put("costPrice", "30.00");
	    p3.extras.put("input_unit", "8320094487965187307");
	    p3.extras.put("spec", "50001");
	    p3.extras.put("base_unit", "8320094487965187307");
	    p3.extras.put("base_unit_confirm_count_unit", "3.0000件");
	    p3.extras.put("order_price", "1000.00");
	    p3.extras.put("price", "1000.00");
	    p3.extras.put("brand", " Balocco");
	    p3.extras.put("confirmAmount", "3000.00");
	    p3.extras.put("report_unit_price_unit", "10000.00/包");
	    p3.extras.put("validPeriod", "1000");
		info.items.add(p3);
		
		
		// Fourth line: the gift counterpart of p3, sharing its product id with a different
		// detailid.
		ProductInfo p4 = new ProductInfo();
		p4.imageUrl = "50001";
		p4.storage = "1";
		p4.shelfLife = "-19.0000";
		p4.productName = "探路者冲锋衣";
		p4.description = "50002";
		p4.supplier = "1";
		p4.remark = "件";
		p4.spec = "多属性商品";
		p4.categoryId = "50001";
		p4.origin = " Balocco";
		p4.barcode = "0.00";
		p4.extras.put("bigPkgUnit", "包");
		p4.extras.put("num_unit", "1.0000件");
	    // Gift line, so base_unit_price, order_price, orderAmount and confirmAmount are all 0.00.
	    p4.extras.put("is_gift", "1");
	    p4.extras.put("base_unit_price_unit", "0.00/件");
	    // 1 件 / 10 per 包 = 0.10 包.
	    p4.extras.put("report_unit_count_unit", "0.10包");
	    p4.extras.put("prop_values", "");
	    p4.extras.put("base_unit_name", "件");
	    p4.extras.put("code", "50001");
	    p4.extras.put("unitRatio", "1.00000000");		
	    p4.extras.put("report_unit_count", "0.10");
	    p4.extras.put("orderCount", "1.0000");
	    p4.extras.put("tagHot", "");
	    p4.extras.put("id", "6453065417805874588");
	    p4.extras.put("saleStatus", "1");
	    p4.extras.put("minNum", "0.0000");
	    p4.extras.put("name_spec", "50001");
	    p4.extras.put("base_unit_confirm_count", "1.0000");
	    p4.extras.put("tagSale", "");
	    p4.extras.put("report_unit_name", "包");
	    p4.extras.put("confirm_count_unit", "1.0000件");
	    p4.extras.put("sentnum", "");
	    p4.extras.put("base_unit_price", "0.00");
	    p4.extras.put("detailid", "5448018926976969482");
	    p4.extras.put("storeCount", "-19.0000");
	    p4.extras.put("base_unit_order_count", "1.0000");
	    p4.extras.put("fomat_base_num", "1.0000件");
	    p4.extras.put("classId", "4624928937798703156");
	    p4.extras.put("prodSequ", "0");
	    p4.extras.put("sequ", "3.00");
	    p4.extras.put("order_price_unit", "0.00/件");
	    p4.extras.put("bigPkgNum", "10");
	    p4.extras.put("input_unit_name", "件");
	    p4.extras.put("name", "探路者冲锋衣");
	    p4.extras.put("tagGift", "");
	    p4.extras.put("productRemarks", "");
	    p4.extras.put("disPrice", "1000.00");
	    p4.extras.put("orderAmount", "0.00");
	    p4.extras.put("barcode", "50002");
	    p4.extras.put("realStoreCount", "4.00000000");
	    p4.extras.put("tagNew", "新品");
	    p4.extras.put("report_unit_price", "0.00");
	    p4.extras.put("status", "1");
	    p4.extras.put("unit", "件");
	    p4.extras.put("className", "多属性商品");
	    p4.extras.put("suggestPrice", "25.00");
	    p4.extras.put("confirmCount", "1.0000");
	    p4.extras.put("productPic", "");
	    p4.extras.put("maxNum", "0.0000");
	    p4.extras.put("costPrice", "30.00");
	    p4.extras.put("input_unit", "8320094487965187307");
	    p4.extras.put("spec", "50001");
	    p4.extras.put("base_unit", "8320094487965187307");
	    p4.extras.put("base_unit_confirm_count_unit", "1.0000件");
	    p4.extras.put("order_price", "0.00");
	    p4.extras.put("price", "1000.00");
	    p4.extras.put("brand", " Balocco");
	    p4.extras.put("confirmAmount", "0.00");
	    p4.extras.put("report_unit_price_unit", "0.00/包");
	    p4.extras.put("validPeriod", "1000");
		// Items are added in print order; getExtraText walks info.items in the same order.
		info.items.add(p4);
		return info;
	}

}
