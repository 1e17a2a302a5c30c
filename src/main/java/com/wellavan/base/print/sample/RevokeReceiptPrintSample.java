/*
 * Supplies a ReceiptTemplate with the values of a DuiFuFeiYongItem: getFieldValues hands over its
 * field map, getExtraText adds nothing, and getTitle reads the title of the object the template
 * holds. createData builds a fixed sample item.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

public class RevokeReceiptPrintSample extends ReceiptTemplate {
	
	public RevokeReceiptPrintSample(Context context, PrintTicket ticket,
			Object data) {
		super(context, ticket, data);
	}

	@Override
	public HashMap<String, String> getFieldValues(Object data) {
		// A null or foreign object shows the wrong-data toast and yields an empty map instead of
		// failing on the cast.
		if (data == null || !(data instanceof DuiFuFeiYongItem)) {
			CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
			return new HashMap<String, String>();
		}
		DuiFuFeiYongItem model = (DuiFuFeiYongItem) data;
		
		// The item's own map is returned, not a copy, so changes by the caller reach the item.
		return model.fields;
	}

	@Override
	public String getExtraText(Object data) {
		return "";
	}

	@Override
	public Object createData() {
		DuiFuFeiYongItem data = new DuiFuFeiYongItem();
		data.fields.put("cm_name", "测试客户");
		data.fields.put("receive_no", "ZC201707240001");
		data.fields.put("receive_amount", "20000.32");
		data.fields.put("small_amount", "20000.32");
		data.fields.put("remark", "备注");
		data.fields.put("emp_name", "李四");
		data.fields.put("date_str", "2017-07-24");
		return data;
	}

	@Override
	public String getTitle() {
		Object data = getData();
		if (data != null && data instanceof DuiFuFeiYongItem) {
			return ((DuiFuFeiYongItem) data).title;
		}
		// Unlike getFieldValues, a missing or wrong data object shows no toast here; the caller
		// just gets null.
		return null;
	}
}
