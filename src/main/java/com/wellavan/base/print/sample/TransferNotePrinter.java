/*
 * Supplies a transfer order to ReceiptTemplate through overrides. getFieldValues hands over the
 * order's field map, getExtraText renders the product block, getTitle reads the order's title, and
 * createData builds a sample order. Each accessor checks that the object is a TransferOrder. When
 * it is not, the field and product methods show the wrong-data toast and fall back to an empty map
 * or empty string, while getTitle returns null.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 调拨单打印对象，继承通用收据打印对象
 *
 */
public class TransferNotePrinter extends ReceiptTemplate {

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param themeConfig 主题配置信息
     * @param data 打印内容具体数据
     */
    public TransferNotePrinter(Context context, PrintTicket themeConfig, Object data) {
        super(context, themeConfig, data);
    }
    
	@Override
	public HashMap<String,String> getFieldValues(Object data) {
		HashMap<String,String> fields;
		if(data != null && data instanceof TransferOrder){
			// The order's own map is returned, not a copy, so changes the caller makes to it show
			// up in the order.
			fields = ((TransferOrder)data).fields;
		}else{
			// Null or any other type shows the wrong-data toast on every call and yields an empty
			// map, so no header fields are filled.
			CustomToast.showToast(this.context, context.getString(R.string.wrong_print_data));
			fields = new HashMap<String,String>();
		}
			
		return fields;
	}

	@Override
	public String getExtraText(Object data) {
		String text = "";
		if(data != null && data instanceof TransferOrder){
			TransferOrder info = (TransferOrder)data;
			// A null or empty product list yields an empty string without a toast, so the receipt
			// simply has no product block.
			if( info.products != null
					&& info.products.size() > 0 ){
				StringBuilder dataBuilder = new StringBuilder();
				// The block is a separator, a title row, another separator, then one line per
				// product in list order.
				dataBuilder.append(separatorLine());
				dataBuilder.append(buildTitleLine());
				dataBuilder.append(separatorLine());
				for(int idx = 0; idx < info.products.size(); idx++){
					// The index passed in starts at 0; how it appears on paper is up to
					// buildItemLine.
					dataBuilder.append(buildItemLine(idx,info.products.get(idx)));
				}
				text = dataBuilder.toString();
			}
		}else{			
			// A null or non-TransferOrder argument shows the toast and returns an empty string.
			CustomToast.showToast(this.context, 
					context.getString(R.string.wrong_print_data));
		}
		return text;
	}
	
	@Override
	public Object createData() {
		// Fixed sample transfer order: header fields plus one product whose extras map repeats
		// unit, stock and quantity values as strings.
		TransferOrder info = new TransferOrder();
				
		info.fields.put("to_storehouse_name", "测试仓库2");
		info.fields.put("confirm_emp_name", "王老板");
		info.fields.put("flow_confirm_time", "07-19 11:21");
		info.fields.put("to_storehouse_type", "1");
		info.fields.put("confirm_time", "2017-07-19 11:21");
		info.fields.put("remark", "");
		info.fields.put("date", "2017-07-18");
		info.fields.put("to_storehouse_id", "9182864029956279150");
		info.fields.put("emp_name", "王老板");
		info.fields.put("c_count_num", "1.0000");
		info.fields.put("flow_submit_time", "07-18 11:30");
		info.fields.put("code", "DB201707180001");
		info.fields.put("from_storehouse_type", "1");
		info.fields.put("from_storehouse_name", "测试0");
		info.fields.put("from_storehouse_id", "7519287026833534497");
		info.fields.put("modify_time", "2017-07-19 11:21:45.290000");
		info.fields.put("id", "8158413991879264786");
		info.fields.put("submit_time", "2017-07-18 11:30");
		info.fields.put("reason", "");
		info.fields.put("emp", "5073510449430503303");
		info.fields.put("num", "1.0000");
		info.fields.put("is_enable", "1");
		info.fields.put("submit_name", "王老板");
		info.fields.put("confirm_status", "1");
		
		
		ProductInfo tmp = new ProductInfo();
		tmp.barcode ="50003";//barcode
		tmp.prodId = "50005";//prodid
		tmp.prodName = "探路者冲锋衣";//prod_name
		tmp.prodPropValues = "50005[8131874861147703621]";//prod_prop_values
		tmp.num = "1.0000件";//num;	
		tmp.spec = "50005";//prod_spec
		tmp.brand = " Balocco";//prod_brand
		
		tmp.extras.put("base_unit_num_unit","1.0000件");//base_unit_num_unit
		tmp.extras.put("stock","-1.0000");//stock
		tmp.extras.put("barcode","50003");//barcode
		tmp.extras.put("prop_values","8131874861147703621");//prop_values
		tmp.extras.put("base_unit_name","件");//base_unit_name
		tmp.extras.put("base_unit_num","1.00000000");//base_unit_num
		tmp.extras.put("input_unit_num_unit","1.0000件");//input_unit_num_unit
		tmp.extras.put("return_input_unit","");//return_input_unit
		tmp.extras.put("code","50005");//code
		tmp.extras.put("return_num_unit","0.0000");//return_num_unit
		tmp.extras.put("change_input_unit_name","");//change_input_unit_name
		tmp.extras.put("enable_input_unit_name","件");//enable_input_unit_name
		tmp.extras.put("change_num_unit","0.0000");//change_num_unit
		tmp.extras.put("stock_unit","-1.0000件");//stock_unit
		tmp.extras.put("basenum","1.00000000");//basenum
		tmp.extras.put("num","1.00000000");//num
		tmp.extras.put("enable_num_unit","1.0000件");//enable_num_unit
		tmp.extras.put("num_unit","1.0000件");//num_unit
		tmp.extras.put("base_num_unit","1.0000件");//base_num_unit
		tmp.extras.put("name_spec","50005");//name_spec
		tmp.extras.put("prod_id","6451345201438968980");//prod_id
		tmp.extras.put("prod_name","探路者冲锋衣");//prod_name
		tmp.extras.put("change_input_unit","");//change_input_unit
		tmp.extras.put("input_unit","7238801823533075291");//input_unit
		tmp.extras.put("spec","50005[8131874861147703621]");//spec
		tmp.extras.put("return_input_unit_name","");//return_input_unit_name
		tmp.extras.put("base_unit","7238801823533075291");//base_unit
		tmp.extras.put("brand"," Balocco");//brand
		tmp.extras.put("input_unit_name","件");//input_unit_name
		tmp.extras.put("enable_num","1.00000000");//enable_num
		tmp.extras.put("enable_input_unit","7238801823533075291");//enable_input_unit
		tmp.extras.put("return_num","0.00000000");//return_num
		tmp.extras.put("change_num","0.00000000");//change_num
		
		
		// The sample holds exactly one product, so its rendered block has a single item line.
		info.products.add(tmp);
		return info;
	}

	@Override
	public String getTitle() {
		String title = null;
		Object data = this.getData();
		// The title comes from the stored data via getData, not from a parameter; anything other
		// than a TransferOrder gives null.
		if(data != null && data instanceof TransferOrder){
			title = ((TransferOrder)data).title;
		}			
		return title;
	}
}
