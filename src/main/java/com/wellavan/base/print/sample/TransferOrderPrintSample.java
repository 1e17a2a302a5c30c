/*
 * Adapts a TransferOrder to ReceiptTemplate: getFieldValues hands over the order's field map,
 * getExtraText turns its item list into a block of rows, and getTitle reads the title of the
 * object held by the template. createData builds a fixed order with one product. Each method
 * checks the object's type first; getFieldValues and getExtraText show a toast and return an empty
 * result on a mismatch, while getTitle returns null silently.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

public class TransferOrderPrintSample extends ReceiptTemplate {
	
	public TransferOrderPrintSample(Context context, PrintTicket ticket,
			Object data) {
		super(context, ticket, data);
	}

	@Override
	public HashMap<String, String> getFieldValues(Object data) {
		// Null fails the instanceof test too; either case shows the wrong-data toast and returns
		// an empty map instead of throwing on the cast.
		if (data == null || !(data instanceof TransferOrder)) {
			CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
			return new HashMap<String, String>();
		}
		TransferOrder model = (TransferOrder) data;
		// The order's own map is returned, not a copy.
		return model.fields;
	}

	@Override
	public String getExtraText(Object data) {
		// Same guard as getFieldValues, so a bad object yields a toast and no item block.
		if (data == null || !(data instanceof TransferOrder)) {
			CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
			return "";
		}

		TransferOrder order = (TransferOrder) data;
		// A null or empty list yields an empty string, so no separators or header are produced for
		// an order without items.
		if (order.items != null && order.items.size() > 0) {
			StringBuilder sb = new StringBuilder();
			// The header row sits between two separator lines; separatorLine, buildTitleLine and
			// buildItemLine come from the template.
			sb.append(separatorLine());
			sb.append(buildTitleLine());
			sb.append(separatorLine());
			// Rows are appended in list order with their zero-based index, e.g. a one-item order
			// gives separator, header, separator, then buildItemLine(0, item).
			for (int i = 0; i < order.items.size(); i++) {
				ProductInfo item = order.items.get(i);
				String line = buildItemLine(i, item);
				sb.append(line);
			}
			return sb.toString();
		}
		return "";
	}

	@Override
	public Object createData() {
		// All values, including ids and quantities, are stored as strings under the keys that
		// getFieldValues later exposes unchanged.
		TransferOrder order = new TransferOrder();
		order.fields.put("to_storehouse_name", "测试仓库2");
		order.fields.put("confirm_emp_name", "张三");
		order.fields.put("flow_confirm_time", "07-19 11:21");
		order.fields.put("to_storehouse_type", "1");
		order.fields.put("confirm_time", "2017-07-19 11:21");
		order.fields.put("remark", "");
		order.fields.put("date", "2017-07-18");
		order.fields.put("to_storehouse_id", "9182864029956279150");
		order.fields.put("emp_name", "张三");
		order.fields.put("c_count_num", "1.0000");
		order.fields.put("flow_submit_time", "07-18 11:30");
		order.fields.put("code", "DB201707180001");
		order.fields.put("from_storehouse_type", "1");
		order.fields.put("from_storehouse_name", "测试0");
		order.fields.put("from_storehouse_id", "7519287026833534497");
		order.fields.put("modify_time", "2017-07-19 11:21:45.290000");
		order.fields.put("id", "8158413991879264786");
		order.fields.put("submit_time", "2017-07-18 11:30");
		order.fields.put("reason", "");
		order.fields.put("emp", "5073510449430503303");
		order.fields.put("num", "1.0000");
		order.fields.put("is_enable", "1");
		order.fields.put("submit_name", "张三");
		order.fields.put("confirm_status", "1");
		
		// One product is added, so getExtraText on this order produces exactly one item row.
		ProductInfo item = new ProductInfo();
		item.description = "50003";
		item.imageUrl = "50005";
		item.unit = "1.0000件";
		item.categoryName = "50005";
		item.productName = "探路者冲锋衣";
		item.categoryId = "50005[8131874861147703621]";
		item.origin = " Balocco";
		item.extras.put("base_unit_num_unit", "1.0000件");
		item.extras.put("stock", "-1.0000");
		item.extras.put("barcode", "50003");
		item.extras.put("prop_values", "8131874861147703621");
		item.extras.put("base_unit_name", "件");
		item.extras.put("base_unit_num", "1.00000000");
		item.extras.put("input_unit_num_unit", "1.0000件");
		item.extras.put("return_input_unit", "");
		item.extras.put("code", "50005");
		item.extras.put("return_num_unit", "0.0000");
		item.extras.put("change_input_unit_name", "");
		item.extras.put("enable_input_unit_name", "件");
		item.extras.put("change_num_unit", "0.0000");
		item.extras.put("stock_unit", "-1.0000件");
		item.extras.put("basenum", "1.00000000");
		item.extras.put("num", "1.00000000");
		item.extras.put("enable_num_unit", "1.0000件");
		item.extras.put("num_unit", "1.0000件");
		item.extras.put("base_num_unit", "1.0000件");
		item.extras.put("name_spec", "50005");
		item.extras.put("prod_id", "6451345201438968980");
		item.extras.put("prod_name", "探路者冲锋衣");
		item.extras.put("change_input_unit", "");
		item.extras.put("input_unit", "7238801823533075291");
		item.extras.put("spec", "50005[8131874861147703621]");
		item.extras.put("return_input_unit_name", "");
		item.extras.put("base_unit", "7238801823533075291");
		item.extras.put("brand", " Balocco");
		item.extras.put("input_unit_name", "件");
		item.extras.put("enable_num", "1.00000000");
		item.extras.put("enable_input_unit", "7238801823533075291");
		item.extras.put("return_num", "0.00000000");
		item.extras.put("change_num", "0.00000000");
		
		order.items.add(item);
		return order;
	}

	@Override
	public String getTitle() {
		Object data = getData();
		// Reads the template's held data rather than a parameter; a missing or non-TransferOrder
		// object returns null without a toast.
		if (data != null && data instanceof TransferOrder) {
			return ((TransferOrder) data).title;
		}
		return null;
	}
}
