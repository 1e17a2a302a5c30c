/*
 * Turns a ChexiaoOrder into the pieces a ReceiptTemplate prints: a key/value map taken from the
 * order, a title equal to the order number, and a multi-section text body listing the order's item
 * lists. Each method first checks that its data is a ChexiaoOrder. The two that take data as a
 * parameter show a toast and return an empty result otherwise, while getTitle reads the data held
 * by the base class and quietly returns null. The body chains the base class's separator,
 * justified-line, header and item-line helpers into one StringBuilder, one section per non-empty
 * list. createData supplies a fixed sample order with items in every list, so the whole layout can
 * be exercised without real input.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * Only the ReceiptTemplate hooks below are overridden; the line-building helpers and the context
 * used for toasts are not declared here and come from the base class.
 */
public class ChexiaoPrintFormat extends ReceiptTemplate {
	
	
	
	/**
	 * Hands all three arguments straight to the base constructor and keeps nothing itself, so the
	 * data later returned by getData is whatever the base class stores.
	 */
	public ChexiaoPrintFormat(Context context, PrintTicket ticket, Object data) {
        super(context, ticket, data);
    }

    @Override
    public HashMap<String, String> getFieldValues(Object data) {
    	HashMap<String, String> extras = null;
		// Null also fails the instanceof test, so null and any other type both reach this branch.
		// The caller gets a new empty map rather than null, and the user sees a toast with the
		// wrong_print_data string.
		if(data == null || !(data instanceof ChexiaoOrder)){
			extras = new HashMap<String, String>();
			CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
			return extras;
		}
		
		ChexiaoOrder chexiaoOrder = (ChexiaoOrder) data;
		// The order's own extraFields map is handed back, not a copy made here, so a caller that
		// edits the result edits the order; if that field is null the caller receives null.
		extras = chexiaoOrder.extraFields;
		
		return extras;
    }

    @Override
    public String getExtraText(Object data) {
    	String eofText = "";
		// Same guard as getFieldValues, but the fallback is the empty string, so a bad argument
		// produces an empty body.
		if(data == null || !(data instanceof ChexiaoOrder)){
			CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
			return eofText;
		}
		
		ChexiaoOrder chexiaoOrder = (ChexiaoOrder) data;
        // Sections are appended in a fixed order: sale, gift, product, then return items. A list
        // that is null or empty adds nothing, not even its separator, so an order whose four lists
        // are all empty yields the empty string.
        StringBuilder sb = new StringBuilder();
        if(null != chexiaoOrder.saleItems && chexiaoOrder.saleItems.size() > 0){
        	    // 线
            sb.append(this.separatorLine());
        	// The count text is built as "共" + size + "种"; when getListSize reports 2 for the
        	// list, the text is "共2种". justifyLine receives the section title first and this count
        	// second.
        	String totalNum= "共" + StringUtils.getListSize(chexiaoOrder.saleItems) + "种";
            
            sb.append(this.justifyLine("销售清单", totalNum));
            // A newline follows the heading, then a second separator, then the column header, and
            // only after that the rows, so the heading sits between two separators.
            sb.append("\n");
            sb.append(this.separatorLine());
        	sb.append(this.buildHeader());
        	// i is passed as the position within this list; every section's loop starts again at
        	// 0, so numbering does not continue across sections.
        	for(int i = 0; i < chexiaoOrder.saleItems.size(); i++){
        		ProductInfo item = chexiaoOrder.saleItems.get(i);
        		sb.append(this.buildItemLine(i, item));
        	}
        }
        
        // giftItems are printed under the heading "退货清单", using the same header and row builder as
        // the sale section.
        if(null != chexiaoOrder.giftItems && chexiaoOrder.giftItems.size() > 0){
        	// 线
            sb.append(this.separatorLine());
            String totalNum= "共" + StringUtils.getListSize(chexiaoOrder.giftItems) + "种";
            
            sb.append(this.justifyLine("退货清单", totalNum));
            sb.append("\n");
            sb.append(this.separatorLine());
        	sb.append(this.buildHeader());
        	for(int i = 0; i < chexiaoOrder.giftItems.size(); i++){
        		ProductInfo item = chexiaoOrder.giftItems.get(i);
        		sb.append(this.buildItemLine(i, item));
        	}
        }
        
        // productItems are the one section that differs: no buildHeader call is made, and each row
        // goes through buildExchangeItemLine instead of buildItemLine.
        if(null != chexiaoOrder.productItems && chexiaoOrder.productItems.size() > 0){
        	// 线
            sb.append(this.separatorLine());
            String totalNum= "共" + StringUtils.getListSize(chexiaoOrder.productItems) + "种";
            
            sb.append(this.justifyLine("换货清单", totalNum));
            sb.append("\n");
            sb.append(this.separatorLine());
        	for(int i = 0; i < chexiaoOrder.productItems.size(); i++){
        		ProductInfo item = chexiaoOrder.productItems.get(i);
        		sb.append(this.buildExchangeItemLine(i, item));
        	}
        }
        
        // returnItems are printed under "还货清单", laid out exactly like the sale and gift sections.
        if(null != chexiaoOrder.returnItems && chexiaoOrder.returnItems.size() > 0){
        	// 线
            sb.append(this.separatorLine());
            String totalNum= "共" + StringUtils.getListSize(chexiaoOrder.returnItems) + "种";
            
            sb.append(this.justifyLine("还货清单", totalNum));
            sb.append("\n");
            sb.append(this.separatorLine());
        	sb.append(this.buildHeader());
        	for(int i = 0; i < chexiaoOrder.returnItems.size(); i++){
        		ProductInfo item = chexiaoOrder.returnItems.get(i);
        		sb.append(this.buildItemLine(i, item));
        	}
        }
        
		// The sections are joined into one string only at the end; on a valid order this replaces
		// the empty value set at the start.
		eofText = sb.toString();
		return eofText;
    }
    
    @Override
    public String getTitle() {
        // Reads the data held by the base class rather than taking a parameter. Unlike the other
        // overrides it shows no toast: for missing or non-ChexiaoOrder data it returns null, so
        // callers must cope with a null title.
        String title = null;
        Object obj = getData();
        if(obj != null && obj instanceof ChexiaoOrder){
            title = ((ChexiaoOrder) obj).orderNo;
        }
        return title;
    }
    
    /**
     * 测试数据
     */
    @Override
    public Object createData(){
    	// Builds a fixed sample order: two saleItems, two giftItems, one productItems entry and
    	// one returnItems entry, so every section of getExtraText is produced. The add and put
    	// calls rely on the order's lists and each ProductInfo's extras map already existing after
    	// construction; if any were null they would throw NullPointerException.
    	ChexiaoOrder chexiaoOrder = new ChexiaoOrder();
    	
    	// First sale row: a regular line with is_gift "0", sale_num "1.0000" at sale_price
    	// "20.00", giving sale_amount "20.00".
    	ProductInfo pi1 = new ProductInfo();
    	pi1.imageUrl = "test1";
    	pi1.barcode = "20.00";
    	pi1.description = "6921734976505";
    	pi1.productName = "20.00";
    	pi1.categoryId = "480TP10";
    	pi1.origin = "测试商品1";
    	// The extras values are display-ready strings: quantities carry a unit suffix such as
    	// "1.0000盒", unit prices read like "20.00/盒", and plain numbers sit alongside them under
    	// separate keys.
    	pi1.extras.put("gift_barcode", "");
    	pi1.extras.put("is_gift", "0");
    	pi1.extras.put("gift_num_unit", "");
    	pi1.extras.put("base_unit_price_unit", "20.00/盒");
    	pi1.extras.put("prop_values", "");
    	pi1.extras.put("base_unit_name", "盒");
    	pi1.extras.put("code", "test1");
    	pi1.extras.put("sale_num", "1.0000");
    	pi1.extras.put("gift_base_unit", "");
    	pi1.extras.put("id", "5063708399577881436");
    	pi1.extras.put("type", "1");
    	pi1.extras.put("sale_base_unit", "9002");
    	pi1.extras.put("name_spec", "480TP10");
    	pi1.extras.put("report_unit_name", "盒");
    	pi1.extras.put("base_unit_price", "20.00");
    	pi1.extras.put("sale_amount", "20.00");
    	pi1.extras.put("prod_id", "9001");
    	pi1.extras.put("gift_num_base_unit", "");
    	pi1.extras.put("input_unit_price_unit", "20.00/盒");
    	pi1.extras.put("sale_input_unit", "9002");
    	pi1.extras.put("gift_prop_values", "");
    	pi1.extras.put("sale_num_unit", "1.0000盒");
    	pi1.extras.put("sale_num_base_unit", "1.0000盒");
    	pi1.extras.put("gift_name_spec", "");
    	pi1.extras.put("sale_base_unit_num", "1.0000");
    	pi1.extras.put("sale_input_unit_name", "盒");
    	pi1.extras.put("gift_base_unit_name", "");
    	pi1.extras.put("sale_type", "10");
    	pi1.extras.put("gift_brand", "");
    	pi1.extras.put("gift_prod_name", "");
    	pi1.extras.put("base_unit_num_unit", "1.0000盒");
    	pi1.extras.put("gift_input_unit", "");
    	pi1.extras.put("barcode", "6921734976505");
    	pi1.extras.put("gift_input_unit_name", "");
    	pi1.extras.put("input_unit_num_unit", "1.0000盒");
    	pi1.extras.put("gift_code", "");
    	pi1.extras.put("report_unit_price", "20.00");
    	pi1.extras.put("gift_base_unit_num", "0.0000");
    	pi1.extras.put("gift_units", "[]");
    	pi1.extras.put("gift_prod_id", "");
    	pi1.extras.put("sale_type_price_rate", "1");
    	pi1.extras.put("gift_spec", "");
    	pi1.extras.put("promotion_id", "-1");
    	pi1.extras.put("prod_name", "测试商品1");
    	pi1.extras.put("sale_type_name", "正常销售");
    	pi1.extras.put("gift_report_unit_name", "");
    	pi1.extras.put("report_unit_num", "1.00");
    	pi1.extras.put("spec", "480TP10");
    	pi1.extras.put("sale_input_unit_price", "20");
    	pi1.extras.put("brand", "");
    	pi1.extras.put("sale_price", "20.00");
    	pi1.extras.put("report_unit_price_unit", "20.00/盒");
    	pi1.extras.put("report_unit_num_unit", "1.00盒");
    	pi1.extras.put("gift_num", "0.0000");
    	pi1.extras.put("gift_report_unit_num", "0.00");
    	
    	chexiaoOrder.saleItems.add(pi1);
    	
    	// Second sale row is flagged is_gift "1": its gift_* keys are filled in, while sale_price,
    	// sale_amount and the unit prices are all "0", so it lands in the sale section with zero
    	// amounts.
    	ProductInfo pi2 = new ProductInfo();
    	pi2.imageUrl = "test1";
    	pi2.barcode = "0";
    	pi2.productName = "测试商品1";
    	pi2.description = "6921734976505";
    	pi2.categoryId = "480TP10";
    	pi2.origin = "";
    	pi2.extras.put("gift_barcode", "6921734976505");
    	pi2.extras.put("is_gift", "1");
    	pi2.extras.put("gift_num_unit", "1.0000盒");
    	pi2.extras.put("base_unit_price_unit", "0");
    	pi2.extras.put("prop_values", "");
    	pi2.extras.put("base_unit_name", "盒");
    	pi2.extras.put("code", "test1");
    	pi2.extras.put("sale_num", "1.0000");
    	pi2.extras.put("gift_base_unit", "9002");
    	pi2.extras.put("id", "7501992886350408522");
    	pi2.extras.put("type", "1");
    	pi2.extras.put("sale_base_unit", "9002");
    	pi2.extras.put("name_spec", "480TP10");
    	pi2.extras.put("report_unit_name", "盒");
    	pi2.extras.put("base_unit_price", "0");
    	pi2.extras.put("sale_amount", "0");
    	pi2.extras.put("prod_id", "9001");
    	pi2.extras.put("gift_num_base_unit", "1.0000盒");
    	pi2.extras.put("input_unit_price_unit", "0");
    	pi2.extras.put("sale_input_unit", "9002");
    	pi2.extras.put("gift_prop_values", "");
    	pi2.extras.put("gift_name_spec", "480TP10");
    	pi2.extras.put("sale_base_unit_num", "1.0000");
    	pi2.extras.put("sale_input_unit_name", "盒");
    	pi2.extras.put("gift_base_unit_name", "盒");
    	pi2.extras.put("sale_type", "");
    	pi2.extras.put("gift_brand", "");
    	pi2.extras.put("gift_prod_name", "测试商品1");
    	pi2.extras.put("base_unit_num_unit", "1.0000盒");
    	pi2.extras.put("gift_input_unit", "9002");
    	pi2.extras.put("barcode", "6921734976505");
    	pi2.extras.put("gift_input_unit_name", "盒");
    	pi2.extras.put("input_unit_num_unit", "1.0000盒");
    	pi2.extras.put("gift_code", "test1");
    	pi2.extras.put("report_unit_price", "0");
    	pi2.extras.put("gift_base_unit_num", "1.0000");
    	pi2.extras.put("gift_prod_id", "9001");
    	pi2.extras.put("sale_type_price_rate", "1");
    	pi2.extras.put("gift_spec", "480TP10");
    	pi2.extras.put("promotion_id", "-1");
    	pi2.extras.put("prod_name", "测试商品1");
    	pi2.extras.put("sale_type_name", "null");
    	pi2.extras.put("gift_report_unit_name", "盒");
    	pi2.extras.put("report_unit_num", "1.00");
    	pi2.extras.put("spec", "480TP10");
    	pi2.extras.put("brand", "");
    	pi2.extras.put("sale_price", "0");
    	pi2.extras.put("report_unit_price_unit", "0");
    	pi2.extras.put("report_unit_num_unit", "1.00盒");
    	pi2.extras.put("gift_num", "1.0000");
    	pi2.extras.put("gift_report_unit_num", "1.00");
    	chexiaoOrder.saleItems.add(pi2);
    	
    	// giftItems sample rows carry return_* keys instead of sale_* keys; this one has
    	// return_num "1.0000" at return_price "20.00", so return_amount is "20.00".
    	ProductInfo pi3 = new ProductInfo();
    	pi3.description = "6921734976505";
    	pi3.imageUrl = "test1";
    	pi3.productName = "测试商品1";
    	pi3.barcode = "20.00";
    	pi3.categoryId = "480TP10";
    	pi3.origin = "";
    	pi3.extras.put("base_unit_num_unit", "1.0000盒");
    	pi3.extras.put("base_unit_price_unit", "20.00/盒");
    	pi3.extras.put("return_base_unit", "9002");
    	pi3.extras.put("barcode", "6921734976505");
    	pi3.extras.put("prop_values", "");
    	pi3.extras.put("base_unit_name", "盒");
    	pi3.extras.put("input_unit_num_unit", "1.0000盒");
    	pi3.extras.put("return_input_unit", "9002");
    	pi3.extras.put("code", "test1");
    	pi3.extras.put("report_unit_price", "20.00");
    	pi3.extras.put("return_num_unit", "1.0000盒");
    	pi3.extras.put("return_num_base_unit", "1.0000盒");
    	pi3.extras.put("id", "8301289111518422582");
    	pi3.extras.put("return_base_unit_num", "1.0000");
    	pi3.extras.put("type", "2");
    	pi3.extras.put("name_spec", "480TP10");
    	pi3.extras.put("report_unit_name", "盒");
    	pi3.extras.put("base_unit_price", "20.00");
    	pi3.extras.put("prod_id", "9001");
    	pi3.extras.put("return_input_unit_price", "20");
    	pi3.extras.put("prod_name", "测试商品1");
    	pi3.extras.put("input_unit_price_unit", "20.00/盒");
    	pi3.extras.put("return_amount", "20.00");
    	pi3.extras.put("return_is_gift", "0");
    	pi3.extras.put("report_unit_num", "1.00");
    	pi3.extras.put("spec", "480TP10");
    	pi3.extras.put("return_input_unit_name", "盒");
    	pi3.extras.put("return_reason", "");
    	pi3.extras.put("return_price", "20.00");
    	pi3.extras.put("brand", "");
    	pi3.extras.put("report_unit_price_unit", "20.00/盒");
    	pi3.extras.put("report_unit_num_unit", "1.00盒");
    	pi3.extras.put("return_num", "1.0000");
    	
    	chexiaoOrder.giftItems.add(pi3);
    	
    	// Same shape as pi3, but with return_is_gift "1" and every price and amount set to "0.00".
    	ProductInfo pi4 = new ProductInfo();
    	pi4.description = "6921734976505";
    	pi4.imageUrl = "test1";
    	pi4.productName = "测试商品1";
    	pi4.barcode = "0.00";
    	pi4.categoryId = "480TP10";
    	pi4.origin = "";
    	pi4.extras.put("base_unit_num_unit", "1.0000盒");
    	pi4.extras.put("base_unit_price_unit", "0.00/盒");
    	pi4.extras.put("return_base_unit", "9002");
    	pi4.extras.put("barcode", "6921734976505");
    	pi4.extras.put("prop_values", "");
    	pi4.extras.put("base_unit_name", "盒");
    	pi4.extras.put("input_unit_num_unit", "1.0000盒");
    	pi4.extras.put("return_input_unit", "9002");
    	pi4.extras.put("code", "test1");
    	pi4.extras.put("report_unit_price", "0.00");
    	pi4.extras.put("return_num_unit", "1.0000盒");
    	pi4.extras.put("return_num_base_unit", "1.0000盒");
    	pi4.extras.put("id", "7325431751058896340");
    	pi4.extras.put("return_base_unit_num", "1.0000");
    	pi4.extras.put("type", "2");
    	pi4.extras.put("name_spec", "480TP10");
    	pi4.extras.put("report_unit_name", "盒");
    	pi4.extras.put("base_unit_price", "0.00");
    	pi4.extras.put("prod_id", "9001");
    	pi4.extras.put("return_input_unit_price", "0");
    	pi4.extras.put("prod_name", "测试商品1");
    	pi4.extras.put("input_unit_price_unit", "0.00/盒");
    	pi4.extras.put("return_amount", "0.00");
    	pi4.extras.put("return_is_gift", "1");
    	pi4.extras.put("report_unit_num", "1.00");
    	pi4.extras.put("spec", "480TP10");
    	pi4.extras.put("return_input_unit_name", "盒");
    	pi4.extras.put("return_reason", "");
    	pi4.extras.put("return_price", "0.00");
    	pi4.extras.put("brand", "");
    	pi4.extras.put("report_unit_price_unit", "0.00/盒");
    	pi4.extras.put("report_unit_num_unit", "1.00盒");
    	pi4.extras.put("return_num", "1.0000");
    	
    	chexiaoOrder.giftItems.add(pi4);
    	
    	// The only productItems row uses change_* keys, leaves every price key empty, never sets
    	// the barcode field, and carries an eight-decimal base quantity "1.00000000盒"; this is the
    	// row buildExchangeItemLine receives.
    	ProductInfo pi5 = new ProductInfo();
    	pi5.description = "6921734976505";
    	pi5.imageUrl = "test1";
    	pi5.productName = "测试商品1";
    	pi5.categoryId = "480TP10";
    	pi5.origin = "";
    	pi5.extras.put("base_unit_num_unit", "1.00000000盒");
    	pi5.extras.put("base_unit_price_unit", "");
    	pi5.extras.put("barcode", "6921734976505");
    	pi5.extras.put("prop_values", "");
    	pi5.extras.put("base_unit_name", "盒");
    	pi5.extras.put("change_base_unit", "9002");
    	pi5.extras.put("input_unit_num_unit", "1.0000盒");
    	pi5.extras.put("change_reason", "");
    	pi5.extras.put("code", "test1");
    	pi5.extras.put("report_unit_price", "");
    	pi5.extras.put("change_input_unit_name", "盒");
    	pi5.extras.put("id", "7593026489541644021");
    	pi5.extras.put("change_num_unit", "1.0000盒");
    	pi5.extras.put("type", "3");
    	pi5.extras.put("name_spec", "480TP10");
    	pi5.extras.put("report_unit_name", "盒");
    	pi5.extras.put("base_unit_price", "");
    	pi5.extras.put("prod_id", "9001");
    	pi5.extras.put("change_base_unit_num", "1.00000000");
    	pi5.extras.put("prod_name", "测试商品1");
    	pi5.extras.put("change_input_unit", "9002");
    	pi5.extras.put("input_unit_price_unit", "");
    	pi5.extras.put("report_unit_num", "1.00");
    	pi5.extras.put("spec", "480TP10");
    	pi5.extras.put("change_num_base_unit", "1.0000盒");
    	pi5.extras.put("brand", "");
    	pi5.extras.put("report_unit_price_unit", "");
    	pi5.extras.put("report_unit_num_unit", "1.00盒");
    	pi5.extras.put("change_num", "1.0000");
    	
    	chexiaoOrder.productItems.add(pi5);
    	
    	// The returnItems row repeats pi1's sale_* layout with type "4", adds book_id and
    	// book_detail_id keys, and leaves promotion_id empty.
    	ProductInfo pi6 = new ProductInfo();
    	pi6.imageUrl = "test1";
    	pi6.barcode = "20.00";
    	pi6.description = "6921734976505";
    	pi6.productName = "测试商品1";
    	pi6.categoryId = "480TP10";
    	pi6.origin = "";
    	pi6.extras.put("gift_barcode", "");
    	pi6.extras.put("is_gift", "0");
    	pi6.extras.put("gift_num_unit", "");
    	pi6.extras.put("base_unit_price_unit", "20.00/盒");
    	pi6.extras.put("prop_values", "");
    	pi6.extras.put("base_unit_name", "盒");
    	pi6.extras.put("code", "test1");
    	pi6.extras.put("sale_num", "1.0000");
    	pi6.extras.put("gift_base_unit", "");
    	pi6.extras.put("id", "8117619898063845587");
    	pi6.extras.put("type", "4");
    	pi6.extras.put("sale_base_unit", "9002");
    	pi6.extras.put("name_spec", "480TP10");
    	pi6.extras.put("report_unit_name", "盒");
    	pi6.extras.put("base_unit_price", "20.00");
    	pi6.extras.put("sale_amount", "20.00");
    	pi6.extras.put("prod_id", "9001");
    	pi6.extras.put("gift_num_base_unit", "");
    	pi6.extras.put("input_unit_price_unit", "20.00/盒");
    	pi6.extras.put("sale_input_unit", "9002");
    	pi6.extras.put("gift_prop_values", "");
    	pi6.extras.put("sale_num_unit", "1.0000盒");
    	pi6.extras.put("sale_num_base_unit", "1.0000盒");
    	pi6.extras.put("gift_name_spec", "");
    	pi6.extras.put("sale_base_unit_num", "1.0000");
    	pi6.extras.put("sale_input_unit_name", "盒");
    	pi6.extras.put("gift_base_unit_name", "");
    	pi6.extras.put("sale_type", "10");
    	pi6.extras.put("gift_brand", "");
    	pi6.extras.put("gift_prod_name", "");
    	pi6.extras.put("base_unit_num_unit", "1.0000盒");
    	pi6.extras.put("book_detail_id", "-1");
    	pi6.extras.put("gift_input_unit", "");
    	pi6.extras.put("barcode", "6921734976505");
    	pi6.extras.put("gift_input_unit_name", "");
    	pi6.extras.put("input_unit_num_unit", "1.0000盒");
    	pi6.extras.put("gift_code", "");
    	pi6.extras.put("report_unit_price", "20.00");
    	pi6.extras.put("gift_base_unit_num", "0.0000");
    	pi6.extras.put("book_id", "5462773503287623117");
    	pi6.extras.put("gift_units", "[]");
    	pi6.extras.put("gift_prod_id", "");
    	pi6.extras.put("sale_type_price_rate", "1");
    	pi6.extras.put("gift_spec", "");
    	pi6.extras.put("promotion_id", "");
    	pi6.extras.put("prod_name", "测试商品1");
    	pi6.extras.put("sale_type_name", "正常销售");
    	pi6.extras.put("gift_report_unit_name", "");
    	pi6.extras.put("report_unit_num", "1.00");
    	pi6.extras.put("spec", "480TP10");
    	pi6.extras.put("sale_input_unit_price", "20");
    	pi6.extras.put("brand", "");
    	pi6.extras.put("sale_price", "20.00");
    	pi6.extras.put("report_unit_price_unit", "20.00/盒");
    	pi6.extras.put("report_unit_num_unit", "1.00盒");
    	pi6.extras.put("gift_num", "0.0000");
    	pi6.extras.put("gift_report_unit_num", "0.00");
    	
    	chexiaoOrder.returnItems.add(pi6);
    	
    	// extraFields is never filled here, so getFieldValues on this sample returns whatever the
    	// ChexiaoOrder constructor left in that field.
    	return chexiaoOrder;
    }
}
