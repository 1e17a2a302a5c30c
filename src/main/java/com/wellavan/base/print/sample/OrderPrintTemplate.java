/*
 * Supplies an order to the inherited receipt layout: placeholder values come from the order's
 * field map, the extra text is a sales list built from its items, and the title is the order's own
 * title. getFieldValues and getExtraText check that the data they are given is an OrderInfo. If it
 * is not, they show the wrong-print-data toast and fall back to an empty map or an empty string.
 * getTitle returns null for such data and shows no toast. createData builds a fixed sample order
 * of four items, so the template can be filled without real data. The line builders and the
 * context come from ReceiptTemplate.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 订单小票模版
 */
public class OrderPrintTemplate extends ReceiptTemplate {

	/**
	 * Hands the context, ticket and data straight to ReceiptTemplate; this class adds no fields of
	 * its own.
	 */
	public OrderPrintTemplate(Context context, PrintTicket ticket, Object data) {
		super(context, ticket, data);
	}

	/**
	 * Returns the order's own fields map by reference, so anything written into the returned map
	 * also changes the order.
	 */
	@Override
	public HashMap<String, String> getFieldValues(Object data) {
		HashMap<String, String> values = null;
		// Null fails the instanceof test as well, so null and any other type both take the else
		// branch.
		if (data != null && data instanceof OrderInfo) {
			values = ((OrderInfo) data).fields;
		} else {
			// The toast is shown before the fallback, so the user sees wrong data while the caller
			// still gets a non-null empty map to fill placeholders from.
			CustomToast.showToast(context,
					context.getString(R.string.wrong_print_data));
			values = new HashMap<String, String>();
		}
		return values;
	}

	/**
	 * Builds the sales list in a fixed order: a separator, a justified title row with the kind
	 * count, a newline, a second separator, the column header, and then one line per item. The
	 * result is the empty string when the order has no items or the data is not an order. A toast
	 * is shown only for the wrong-type case.
	 */
	@Override
	public String getExtraText(Object data) {
		String text = "";
		if (data != null && data instanceof OrderInfo) {
			OrderInfo order = (OrderInfo) data;
			// A null or empty item list skips the block, leaving text as "" with no toast; an
			// order without items simply prints no list.
			if (order.items != null && order.items.size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append(separatorLine());
				// The left text means sales list and the right text reads "N kinds". N comes from
				// StringUtils.getKindCount over the whole item list, so it is computed here rather
				// than taken from item positions.
				builder.append(justifyLine("销售清单",
						"共" + StringUtils.getKindCount(order.items) + "种"));
				// The newline is appended here, after the justified row and before the second
				// separator.
				builder.append("\n");
				builder.append(separatorLine());
				builder.append(buildHeader());
				// Items print in list order, and the zero-based index i goes to buildItemLine
				// along with each item. Gift lines are printed like any other item, because
				// nothing here filters them.
				for (int i = 0; i < order.items.size(); i++) {
					ProductInfo item = order.items.get(i);
					builder.append(buildItemLine(i, item));
				}
				text = builder.toString();
			}
		} else {
			// Same wrong-data toast as getFieldValues, so bad data passed to either method is
			// reported.
			CustomToast.showToast(context,
					context.getString(R.string.wrong_print_data));
		}
		return text;
	}

	// 示例订单数据
	@Override
	public Object createData() {
		// Every field value is a string, including long numeric ids and amounts, so they can go
		// straight into the string map returned by getFieldValues. Blank fields are empty strings,
		// and cm_dept_id holds the literal text "null" rather than a Java null.
		OrderInfo order = new OrderInfo();
		order.fields.put("supply_id", "8869293356030896692");
		order.fields.put("emp_dept_id", "10");
		order.fields.put("remark", "");
		order.fields.put("location_c", "");
		order.fields.put("cm_id", "5068786753201048105");
		order.fields.put("receive_phone", "");
		order.fields.put("receive_name", "");
		order.fields.put("supply_name", "上级");
		order.fields.put("pictures", "");
		order.fields.put("location_a", "");
		order.fields.put("from_storehouse", "5626792754990041671");
		order.fields.put("date", "2018-01-22 16:03");
		order.fields.put("order_no", "CP20180122000006");
		order.fields.put("id", "8458694236193034565");
		order.fields.put("cm_code", "CUS000014");
		order.fields.put("order_amount", "20.00");
		order.fields.put("cm_dept_id", "null");
		order.fields.put("order_num", "1.00");
		order.fields.put("create_time_str", "2018-01-22 16:03:29.925000");
		order.fields.put("order_tax_amount", "2.91");
		order.fields.put("modify_time_str", "");
		order.fields.put("order_cost_amount", "0.00");
		order.fields.put("receive_addr", "");
		order.fields.put("receive_tel", "");
		order.fields.put("cm_name", "终端张三");
		order.fields.put("emp_dept_name", "张三的企业");
		order.fields.put("emp_code", "zhangsan");
		order.fields.put("order_discount_amount", "0.00");
		order.fields.put("status", "1");
		order.fields.put("from_storehouse_name", "上级");
		order.fields.put("emp_id", "4707184056221080848");
		order.fields.put("creator_id", "4707184056221080848");
		order.fields.put("cm_dept_name", "");
		order.fields.put("emp_name", "张三");
		order.fields.put("create_time", "2018-01-22 16:03");

		// First sample line, a normal sale with is_gift "0". Its numbers agree: 1 unit at 222.00
		// gives orderAmount 222.00. With bigPkgNum 5, 1 / 5 gives report_unit_count 0.20, and
		// 222.00 × 5 gives report_unit_price 1110.00. Many typed fields are repeated as extras
		// keys, so keep both copies in step when editing.
		ProductInfo item1 = new ProductInfo();
		item1.code = "4002";
		// The id is set through setId here, while the same value is also put into extras under
		// "id".
		item1.setId("6705879204034099307");
		item1.status = "1";
		item1.spec = "4001";
		item1.storeCount = -55.2440d;
		item1.name = "波司登羽绒服";
		item1.barcode = "4001";
		item1.saleStatus = "1";
		item1.unit = "包";
		item1.className = "农药";
		item1.brand = "黑啤";
		item1.orderAmount = "222.00";
		item1.extras.put("bigPkgUnit", "箱");
		item1.extras.put("fomat_num", "1.0000包");
		item1.extras.put("is_gift", "0");
		item1.extras.put("base_unit_price_unit", "222.00/包");
		item1.extras.put("report_unit_count_unit", "0.20箱");
		item1.extras.put("prop_values", "");
		item1.extras.put("base_unit_name", "包");
		item1.extras.put("code", "4002");
		item1.extras.put("unitRatio", "1.00000000");
		item1.extras.put("report_unit_count", "0.20");
		item1.extras.put("orderCount", "1.0000");
		item1.extras.put("tagHot", "");
		item1.extras.put("id", "6705879204034099307");
		item1.extras.put("saleStatus", "1");
		item1.extras.put("minNum", "0.0000");
		item1.extras.put("name_spec", "4001");
		item1.extras.put("base_unit_confirm_count", "1.0000");
		item1.extras.put("tagSale", "");
		item1.extras.put("report_unit_name", "箱");
		item1.extras.put("confirm_count_unit", "1.0000包");
		item1.extras.put("sentnum", "");
		item1.extras.put("base_unit_price", "222.00");
		item1.extras.put("detailid", "6331448593240699073");
		item1.extras.put("storeCount", "-55.2440");
		item1.extras.put("base_unit_order_count", "1.0000");
		item1.extras.put("fomat_base_num", "1.0000包");
		item1.extras.put("classId", "5181428381330409544");
		item1.extras.put("prodSequ", "0");
		item1.extras.put("sequ", "0.00");
		item1.extras.put("order_price_unit", "222.00/包");
		item1.extras.put("bigPkgNum", "5");
		item1.extras.put("input_unit_name", "包");
		item1.extras.put("name", "波司登羽绒服");
		item1.extras.put("tagGift", "");
		item1.extras.put("productRemarks", "");
		item1.extras.put("disPrice", "222.00");
		item1.extras.put("orderAmount", "222.00");
		item1.extras.put("barcode", "4001");
		item1.extras.put("realStoreCount", "6.75600000");
		item1.extras.put("tagNew", "");
		item1.extras.put("report_unit_price", "1110.00");
		item1.extras.put("status", "1");
		item1.extras.put("unit", "包");
		item1.extras.put("className", "农药");
		item1.extras.put("suggestPrice", "0.00");
		item1.extras.put("confirmCount", "1.0000");
		item1.extras.put("productPic", "");
		item1.extras.put("maxNum", "0.0000");
		item1.extras.put("costPrice", "0.00");
		item1.extras.put("input_unit", "9015624665885497403");
		item1.extras.put("spec", "4001");
		item1.extras.put("base_unit", "9015624665885497403");
		item1.extras.put("base_unit_confirm_count_unit", "1.0000包");
		item1.extras.put("orderPrice", "222.00");
		item1.extras.put("price", "222.00");
		item1.extras.put("brand", "黑啤");
		item1.extras.put("confirmAmount", "222.00");
		item1.extras.put("report_unit_price_unit", "1110.00/箱");
		item1.extras.put("validPeriod", "1000");
		order.items.add(item1);

		// Second line is the same product as the first, marked as a gift with is_gift "1". Its
		// orderPrice and orderAmount are 0.00 while price stays 222.00, which lets a preview show
		// both a free line and the list price. Its count is 2, so 2 / 5 gives report_unit_count
		// 0.40.
		ProductInfo item2 = new ProductInfo();
		item2.code = "4002";
		item2.status = "1";
		item2.storeCount = -55.2440d;
		item2.name = "波司登羽绒服";
		item2.barcode = "4001";
		item2.saleStatus = "1";
		item2.unit = "包";
		item2.className = "农药";
		item2.spec = "4001";
		item2.brand = "黑啤";
		item2.orderAmount = "0.00";
		item2.extras.put("bigPkgUnit", "箱");
		item2.extras.put("fomat_num", "2.0000包");
		item2.extras.put("is_gift", "1");
		item2.extras.put("base_unit_price_unit", "0.00/包");
		item2.extras.put("report_unit_count_unit", "0.40箱");
		item2.extras.put("prop_values", "");
		item2.extras.put("base_unit_name", "包");
		item2.extras.put("code", "4002");
		item2.extras.put("unitRatio", "1.00000000");
		item2.extras.put("report_unit_count", "0.40");
		item2.extras.put("orderCount", "2.0000");
		item2.extras.put("tagHot", "");
		item2.extras.put("id", "6705879204034099307");
		item2.extras.put("saleStatus", "1");
		item2.extras.put("minNum", "0.0000");
		item2.extras.put("name_spec", "4001");
		item2.extras.put("base_unit_confirm_count", "2.0000");
		item2.extras.put("tagSale", "");
		item2.extras.put("report_unit_name", "箱");
		item2.extras.put("confirm_count_unit", "2.0000包");
		item2.extras.put("sentnum", "");
		item2.extras.put("base_unit_price", "0.00");
		item2.extras.put("detailid", "7262423404487854886");
		item2.extras.put("storeCount", "-55.2440");
		item2.extras.put("base_unit_order_count", "2.0000");
		item2.extras.put("fomat_base_num", "2.0000包");
		item2.extras.put("classId", "5181428381330409544");
		item2.extras.put("prodSequ", "0");
		// sequ runs 0.00, 1.00, 2.00 and 3.00 across the four items, matching their order in the
		// list.
		item2.extras.put("sequ", "1.00");
		item2.extras.put("order_price_unit", "0.00/包");
		item2.extras.put("bigPkgNum", "5");
		item2.extras.put("input_unit_name", "包");
		item2.extras.put("name", "波司登羽绒服");
		item2.extras.put("tagGift", "");
		item2.extras.put("productRemarks", "");
		item2.extras.put("disPrice", "222.00");
		item2.extras.put("orderAmount", "0.00");
		item2.extras.put("barcode", "4001");
		item2.extras.put("realStoreCount", "6.75600000");
		item2.extras.put("tagNew", "");
		item2.extras.put("report_unit_price", "0.00");
		item2.extras.put("status", "1");
		item2.extras.put("unit", "包");
		item2.extras.put("className", "农药");
		item2.extras.put("suggestPrice", "0.00");
		item2.extras.put("confirmCount", "2.0000");
		item2.extras.put("productPic", "");
		item2.extras.put("maxNum", "0.0000");
		item2.extras.put("costPrice", "0.00");
		item2.extras.put("input_unit", "9015624665885497403");
		item2.extras.put("spec", "4001");
		item2.extras.put("base_unit", "9015624665885497403");
		item2.extras.put("base_unit_confirm_count_unit", "2.0000包");
		item2.extras.put("orderPrice", "0.00");
		item2.extras.put("price", "222.00");
		item2.extras.put("brand", "黑啤");
		item2.extras.put("confirmAmount", "0.00");
		item2.extras.put("report_unit_price_unit", "0.00/箱");
		item2.extras.put("validPeriod", "1000");
		order.items.add(item2);

		// Third line, a normal sale of a second product. 3 units at 1000.00 gives orderAmount
		// 3000.00. With bigPkgNum 10, 3 / 10 gives report_unit_count 0.30, and 1000.00 × 10 gives
		// report_unit_price 10000.00. Only this product carries a non-empty tagNew.
		ProductInfo item3 = new ProductInfo();
		item3.code = "50001";
		item3.status = "1";
		item3.storeCount = -19.0000d;
		item3.name = "探路者冲锋衣";
		item3.barcode = "50002";
		item3.saleStatus = "1";
		item3.unit = "件";
		item3.className = "多属性商品";
		item3.spec = "50001";
		item3.brand = " Balocco";
		item3.orderAmount = "3000.00";
		item3.extras.put("bigPkgUnit", "包");
		item3.extras.put("fomat_num", "3.0000件");
		item3.extras.put("is_gift", "0");
		item3.extras.put("base_unit_price_unit", "1000.00/件");
		item3.extras.put("report_unit_count_unit", "0.30包");
		item3.extras.put("prop_values", "");
		item3.extras.put("base_unit_name", "件");
		item3.extras.put("code", "50001");
		item3.extras.put("unitRatio", "1.00000000");
		item3.extras.put("report_unit_count", "0.30");
		item3.extras.put("orderCount", "3.0000");
		item3.extras.put("tagHot", "");
		item3.extras.put("id", "6453065417805874588");
		item3.extras.put("saleStatus", "1");
		item3.extras.put("minNum", "0.0000");
		item3.extras.put("name_spec", "50001");
		item3.extras.put("base_unit_confirm_count", "3.0000");
		item3.extras.put("tagSale", "");
		item3.extras.put("report_unit_name", "包");
		item3.extras.put("confirm_count_unit", "3.0000件");
		item3.extras.put("sentnum", "");
		item3.extras.put("base_unit_price", "1000.00");
		item3.extras.put("detailid", "8627549778473767009");
		item3.extras.put("storeCount", "-19.0000");
		item3.extras.put("base_unit_order_count", "3.0000");
		item3.extras.put("fomat_base_num", "3.0000件");
		item3.extras.put("classId", "4624928937798703156");
		item3.extras.put("prodSequ", "0");
		item3.extras.put("sequ", "2.00");
		item3.extras.put("order_price_unit", "1000.00/件");
		item3.extras.put("bigPkgNum", "10");
		item3.extras.put("input_unit_name", "件");
		item3.extras.put("name", "探路者冲锋衣");
		item3.extras.put("tagGift", "");
		item3.extras.put("productRemarks", "");
		item3.extras.put("disPrice", "1000.00");
		item3.extras.put("orderAmount", "3000.00");
		item3.extras.put("barcode", "50002");
		item3.extras.put("realStoreCount", "4.00000000");
		// tagNew holds a label text here, while every other tag key in the sample items is the
		// empty string.
		item3.extras.put("tagNew", "新品");
		item3.extras.put("report_unit_price", "10000.00");
		item3.extras.put("status", "1");
		item3.extras.put("unit", "件");
		item3.extras.put("className", "多属性商品");
		item3.extras.put("suggestPrice", "25.00");
		item3.extras.put("confirmCount", "3.0000");
		item3.extras.put("productPic", "");
		item3.extras.put("maxNum", "0.0000");
		item3.extras.put("costPrice", "30.00");
		item3.extras.put("input_unit", "8320094487965187307");
		item3.extras.put("spec", "50001");
		item3.extras.put("base_unit", "8320094487965187307");
		item3.extras.put("base_unit_confirm_count_unit", "3.0000件");
		item3.extras.put("orderPrice", "1000.00");
		item3.extras.put("price", "1000.00");
		item3.extras.put("brand", " Balocco");
		item3.extras.put("confirmAmount", "3000.00");
		item3.extras.put("report_unit_price_unit", "10000.00/包");
		item3.extras.put("validPeriod", "1000");
		order.items.add(item3);

		// Fourth line, a gift of the third item's product with is_gift "1": 1 unit priced 0.00, so
		// orderAmount is 0.00. With bigPkgNum 10, 1 / 10 gives report_unit_count 0.10, and
		// report_unit_price is 0.00 because the order price is zero.
		ProductInfo item4 = new ProductInfo();
		item4.code = "50001";
		item4.status = "1";
		item4.storeCount = -19.0000d;
		item4.name = "探路者冲锋衣";
		item4.barcode = "50002";
		item4.saleStatus = "1";
		item4.unit = "件";
		item4.className = "多属性商品";
		item4.spec = "50001";
		item4.brand = " Balocco";
		item4.orderAmount = "0.00";
		item4.extras.put("bigPkgUnit", "包");
		item4.extras.put("fomat_num", "1.0000件");
		item4.extras.put("is_gift", "1");
		item4.extras.put("base_unit_price_unit", "0.00/件");
		item4.extras.put("report_unit_count_unit", "0.10包");
		item4.extras.put("prop_values", "");
		item4.extras.put("base_unit_name", "件");
		item4.extras.put("code", "50001");
		item4.extras.put("unitRatio", "1.00000000");
		item4.extras.put("report_unit_count", "0.10");
		item4.extras.put("orderCount", "1.0000");
		item4.extras.put("tagHot", "");
		item4.extras.put("id", "6453065417805874588");
		item4.extras.put("saleStatus", "1");
		item4.extras.put("minNum", "0.0000");
		item4.extras.put("name_spec", "50001");
		item4.extras.put("base_unit_confirm_count", "1.0000");
		item4.extras.put("tagSale", "");
		item4.extras.put("report_unit_name", "包");
		item4.extras.put("confirm_count_unit", "1.0000件");
		item4.extras.put("sentnum", "");
		item4.extras.put("base_unit_price", "0.00");
		item4.extras.put("detailid", "5448018926976969482");
		item4.extras.put("storeCount", "-19.0000");
		item4.extras.put("base_unit_order_count", "1.0000");
		item4.extras.put("fomat_base_num", "1.0000件");
		item4.extras.put("classId", "4624928937798703156");
		item4.extras.put("prodSequ", "0");
		item4.extras.put("sequ", "3.00");
		item4.extras.put("order_price_unit", "0.00/件");
		item4.extras.put("bigPkgNum", "10");
		item4.extras.put("input_unit_name", "件");
		item4.extras.put("name", "探路者冲锋衣");
		item4.extras.put("tagGift", "");
		item4.extras.put("productRemarks", "");
		item4.extras.put("disPrice", "1000.00");
		item4.extras.put("orderAmount", "0.00");
		item4.extras.put("barcode", "50002");
		item4.extras.put("realStoreCount", "4.00000000");
		item4.extras.put("tagNew", "新品");
		item4.extras.put("report_unit_price", "0.00");
		item4.extras.put("status", "1");
		item4.extras.put("unit", "件");
		item4.extras.put("className", "多属性商品");
		item4.extras.put("suggestPrice", "25.00");
		item4.extras.put("confirmCount", "1.0000");
		item4.extras.put("productPic", "");
		item4.extras.put("maxNum", "0.0000");
		item4.extras.put("costPrice", "30.00");
		item4.extras.put("input_unit", "8320094487965187307");
		item4.extras.put("spec", "50001");
		item4.extras.put("base_unit", "8320094487965187307");
		item4.extras.put("base_unit_confirm_count_unit", "1.0000件");
		item4.extras.put("orderPrice", "0.00");
		item4.extras.put("price", "1000.00");
		item4.extras.put("brand", " Balocco");
		item4.extras.put("confirmAmount", "0.00");
		item4.extras.put("report_unit_price_unit", "0.00/包");
		item4.extras.put("validPeriod", "1000");
		order.items.add(item4);

		// The sample holds four items, covering two products with one sale line and one gift line
		// each.
		return order;
	}

	/**
	 * Unlike the other accessors, this reads the stored data through getData() instead of taking a
	 * parameter. It returns null for missing or non-order data and shows no toast.
	 */
	@Override
	public String getTitle() {
		Object data = getData();
		if (data != null && data instanceof OrderInfo) {
			return ((OrderInfo) data).title;
		}
		return null;
	}
}
