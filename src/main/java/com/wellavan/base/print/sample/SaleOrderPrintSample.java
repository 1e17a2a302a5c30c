/*
 * Supplies a receipt template with one sale order's data: field values come from the order
 * record's extras map, the extra text is always empty, and the title is the record's code.
 * getFieldValues and getExtraText take the record as an argument and show an error toast for
 * anything that is not a DingHuoHui. getTitle instead reads the template's own data through
 * getData and returns null for the wrong type, with no toast. createData builds a full sample
 * order with four product lines whose amounts add up to the order total, so the template can be
 * filled without a real order. The class declares no fields of its own; context and getData come
 * from ReceiptTemplate.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * Receipt template for a sale order. Real data must be a DingHuoHui; createData builds a fixed
 * sample record, and getTitle reads whatever getData returns.
 */
public class SaleOrderPrintSample extends ReceiptTemplate {
	/**
	 * This constructor does not check the data itself and hands all three arguments to
	 * ReceiptTemplate unchanged. The type check happens later, in the methods below, each time a
	 * field, text or title is requested.
	 */
	public SaleOrderPrintSample(Context context, PrintTicket ticket, Object data){
		super(context,ticket,data);
	}
	
	@Override
	public HashMap<String, String> getFieldValues(Object data) {
		// Both branches below assign this variable, so the null start value never reaches the
		// return.
		HashMap<String, String> values = null;
		// Any other type, such as a ProductInfo or a plain map, falls to the error branch, as does
		// null.
		if(data != null && data instanceof DingHuoHui) {
			// Returns the record's own extras map, not a copy. Callers that modify the returned
			// map therefore modify the DingHuoHui itself.
			values = ((DingHuoHui)data).extras;
		} else {
			// getExtraText shows the same string resource, so calling both methods with the same
			// bad object shows the message twice.
			CustomToast.showToast(context,  context.getString(R.string.wrong_print_data));
			// The fallback is a new empty map rather than null, so callers can look up keys
			// without a null check. Every lookup on it then finds nothing.
			values = new HashMap<String, String>();
		}
		
		return values;
	}

	@Override
	public String getExtraText(Object data) {
		// This method always returns the empty string, whatever the input. A valid DingHuoHui
		// adds no text, and invalid data only adds a toast.
		String text = "";
		// The empty branch is what makes a DingHuoHui pass without a toast. Removing the
		// condition would show the error toast for valid data too.
		if(data != null && data instanceof DingHuoHui) {
		} else {
			CustomToast.showToast(context,  context.getString(R.string.wrong_print_data));
		}
		return text;
	}

	/**
	 * Each call builds a new DingHuoHui with new product objects from fixed literals. The method
	 * does not read the template's current data.
	 */
	@Override
	public Object createData() {
		// Order-level values go into the same extras map that getFieldValues returns, so a receipt
		// built from this sample sees exactly these keys and strings.
		DingHuoHui data = new DingHuoHui();
		data.extras.put("sale_order_type_name","默认销售单类型");
		data.extras.put("cmCode","DD000201709615");
		// The value is stored with two trailing spaces as written, and nothing here trims it.
		data.extras.put("submitEmpName","老板  ");
		data.extras.put("storehouseName","测试仓库2");
		data.extras.put("confirmEmpName","");
		data.extras.put("locationC","0.000000,0.000000");
		data.extras.put("pictures","");
		// c_receiveInfo joins receiveName, receivePhone, receiveTel and receiveAddr with commas,
		// in that order. The separate entries below hold the same parts, so changing one without
		// the other makes the two disagree.
		data.extras.put("c_receiveInfo","dfff,13000000000,ghhh,北京市东城区bnnkkk");
		data.extras.put("id","8789033695939127431");
		data.extras.put("cmId","7787886436718459266");
		data.extras.put("orderRemark","");
		// Several entries hold the four-letter text null rather than Java null, so a check such as
		// value == null does not treat them as missing. Other blank fields use the empty string
		// instead.
		data.extras.put("reconfirmEmpId","null");
		data.extras.put("orderStatus","0");
		data.extras.put("createTimeStr","2017-07-26 09:37:17.353511");
		data.extras.put("receiveAddr","北京市东城区bnnkkk");
		data.extras.put("cmTypeId","6793253091022603183");
		data.extras.put("cmName","示例终端");
		data.extras.put("canApproval","1");
		// discountAmount, orderAmount and actualAmount all read 3222.00. That is the sum of the
		// four lines' orderAmount values: 222.00 + 0.00 + 3000.00 + 0.00.
		data.extras.put("discountAmount","3222.00");
		data.extras.put("receivePhone","13000000000");
		data.extras.put("canDelete","1");
		data.extras.put("orderNo","SD201707260001");
		data.extras.put("restorehouse","");
		data.extras.put("consignmentDate","2017-07-27");
		data.extras.put("receiveTel","ghhh");
		data.extras.put("storehouse","9182864029956279150");
		data.extras.put("incentivesAmount","0.00");
		data.extras.put("modifyTimeStr","");
		data.extras.put("canModify","1");
		data.extras.put("receiveName","dfff");
		data.extras.put("orderAmount","3222.00");
		data.extras.put("tradetype","3");
		data.extras.put("reconfirmReason","null");
		data.extras.put("orderDate","2017-07-26");
		data.extras.put("sale_order_type","8928812376510325805");
		data.extras.put("cancelReason","");
		data.extras.put("locationA","某省某市某区某路附近");
		data.extras.put("submitEmpId","5631794108288395727");
		data.extras.put("out_order_no","y");
		data.extras.put("dealerName","");
		data.extras.put("confirmEmpId","");
		data.extras.put("receiveAmount","0");
		data.extras.put("cmCreditLine","");
		data.extras.put("cm_approval_status","3");
		data.extras.put("dealer","");
		data.extras.put("confirmTime","null");
		// The count summary follows the lines by unit, each figure with four decimals. The first
		// product gives 1 + 2 = 3 of its unit, and the third product gives 3 + 1 = 4 of its unit.
		data.extras.put("c_count_num","3.0000包4.0000件");
		data.extras.put("actualAmount","3222.00");
		data.extras.put("reconfirmTime","null");
		data.extras.put("submitTime","2017-07-26 09:37");
		data.extras.put("isShowBtn","false");
		data.extras.put("reconfirmEmpName","");
		
		// First line: one unit at base_unit_price 222.00 gives orderAmount 222.00. With bigPkgNum
		// 5, the count in the larger unit is 1 / 5 = 0.20 and the larger-unit price is 222.00 × 5
		// = 1110.00, matching report_unit_count and report_unit_price.
		ProductInfo productInfo = new ProductInfo();
		// The typed fields repeat entries of extras: imageUrl matches code, barcode matches the
		// line's orderAmount, spec matches className, origin matches brand and remark matches
		// unit. A receipt that reads these fields gets these values, not what the field names
		// suggest.
		productInfo.imageUrl="4002";
		// Only this first line sets the product id through setProductId. For the other three lines
		// the id exists only as the id entry in extras.
		productInfo.setProductId("6705879204034099307");
		productInfo.storage="1";
		productInfo.categoryId="4001";
		productInfo.shelfLife="-55.2440";
		productInfo.productName="波司登羽绒服";
		productInfo.description="4001";
		productInfo.supplier="1";
		productInfo.remark="包";
		productInfo.spec="农药";
		productInfo.origin="黑啤";
		productInfo.barcode="222.00";
		productInfo.extras.put("bigPkgUnit","箱");
		productInfo.extras.put("fomat_num","1.0000包");
		productInfo.extras.put("is_gift","0");
		productInfo.extras.put("base_unit_price_unit","222.00/包");
		productInfo.extras.put("report_unit_count_unit","0.20箱");
		productInfo.extras.put("prop_values","");
		productInfo.extras.put("base_unit_name","包");
		productInfo.extras.put("code","4002");
		productInfo.extras.put("unitRatio","1.00000000");
		productInfo.extras.put("report_unit_count","0.20");
		productInfo.extras.put("orderCount","1.0000");
		productInfo.extras.put("tagHot","");
		productInfo.extras.put("id","6705879204034099307");
		productInfo.extras.put("saleStatus","1");
		productInfo.extras.put("minNum","0.0000");
		productInfo.extras.put("name_spec","4001");
		productInfo.extras.put("base_unit_confirm_count","1.0000");
		productInfo.extras.put("tagSale","");
		productInfo.extras.put("report_unit_name","箱");
		productInfo.extras.put("confirm_count_unit","1.0000包");
		productInfo.extras.put("sentnum","");
		productInfo.extras.put("base_unit_price","222.00");
		productInfo.extras.put("detailid","6331448593240699073");
		productInfo.extras.put("storeCount","-55.2440");
		productInfo.extras.put("base_unit_order_count","1.0000");
		productInfo.extras.put("fomat_base_num","1.0000包");
		productInfo.extras.put("classId","5181428381330409544");
		productInfo.extras.put("prodSequ","0");
		productInfo.extras.put("sequ","0.00");
		productInfo.extras.put("order_price_unit","222.00/包");
		productInfo.extras.put("bigPkgNum","5");
		productInfo.extras.put("input_unit_name","包");
		productInfo.extras.put("name","波司登羽绒服");
		productInfo.extras.put("tagGift","");
		productInfo.extras.put("productRemarks","");
		productInfo.extras.put("disPrice","222.00");
		productInfo.extras.put("orderAmount","222.00");
		productInfo.extras.put("barcode","4001");
		productInfo.extras.put("realStoreCount","6.75600000");
		productInfo.extras.put("tagNew","");
		productInfo.extras.put("report_unit_price","1110.00");
		productInfo.extras.put("status","1");
		productInfo.extras.put("unit","包");
		productInfo.extras.put("className","农药");
		productInfo.extras.put("suggestPrice","0.00");
		productInfo.extras.put("confirmCount","1.0000");
		productInfo.extras.put("productPic","");
		productInfo.extras.put("maxNum","0.0000");
		productInfo.extras.put("costPrice","0.00");
		productInfo.extras.put("input_unit","9015624665885497403");
		productInfo.extras.put("spec","4001");
		productInfo.extras.put("base_unit","9015624665885497403");
		productInfo.extras.put("base_unit_confirm_count_unit","1.0000包");
		productInfo.extras.put("orderPrice","222.00");
		productInfo.extras.put("price","222.00");
		productInfo.extras.put("brand","黑啤");
		productInfo.extras.put("confirmAmount","222.00");
		productInfo.extras.put("report_unit_price_unit","1110.00/箱");
		productInfo.extras.put("validPeriod","1000");
		// Lines are appended in order, and their sequ values 0.00, 1.00, 2.00 and 3.00 follow that
		// order.
		data.products.add(productInfo);
		
		// Second line, the gift entry for the same product: same id, its own detailid, is_gift 1,
		// and two units at 0.00. So orderAmount is 2 × 0.00 = 0.00, while price and disPrice still
		// show 222.00. Its larger-unit count is 2 / 5 = 0.40.
		ProductInfo productInfo2 = new ProductInfo();
		productInfo2.imageUrl="4002";
		productInfo2.storage="1";
		productInfo2.shelfLife="-55.2440";
		productInfo2.productName="波司登羽绒服";
		productInfo2.description="4001";
		productInfo2.supplier="1";
		productInfo2.remark="包";
		productInfo2.spec="农药";
		productInfo2.categoryId="4001";
		productInfo2.origin="黑啤";
		// As on the first line, the typed barcode holds the line amount, here 0.00, while the
		// barcode entry in extras keeps the other value.
		productInfo2.barcode="0.00";
		productInfo2.extras.put("bigPkgUnit","箱");
		productInfo2.extras.put("fomat_num","2.0000包");
		productInfo2.extras.put("is_gift","1");
		productInfo2.extras.put("base_unit_price_unit","0.00/包");
		productInfo2.extras.put("report_unit_count_unit","0.40箱");
		productInfo2.extras.put("prop_values","");
		productInfo2.extras.put("base_unit_name","包");
		productInfo2.extras.put("code","4002");
		productInfo2.extras.put("unitRatio","1.00000000");
		productInfo2.extras.put("report_unit_count","0.40");
		productInfo2.extras.put("orderCount","2.0000");
		productInfo2.extras.put("tagHot","");
		productInfo2.extras.put("id","6705879204034099307");
		productInfo2.extras.put("saleStatus","1");
		productInfo2.extras.put("minNum","0.0000");
		productInfo2.extras.put("name_spec","4001");
		productInfo2.extras.put("base_unit_confirm_count","2.0000");
		productInfo2.extras.put("tagSale","");
		productInfo2.extras.put("report_unit_name","箱");
		productInfo2.extras.put("confirm_count_unit","2.0000包");
		productInfo2.extras.put("sentnum","");
		productInfo2.extras.put("base_unit_price","0.00");
		productInfo2.extras.put("detailid","7262423404487854886");
		productInfo2.extras.put("storeCount","-55.2440");
		productInfo2.extras.put("base_unit_order_count","2.0000");
		productInfo2.extras.put("fomat_base_num","2.0000包");
		productInfo2.extras.put("classId","5181428381330409544");
		productInfo2.extras.put("prodSequ","0");
		productInfo2.extras.put("sequ","1.00");
		productInfo2.extras.put("order_price_unit","0.00/包");
		productInfo2.extras.put("bigPkgNum","5");
		productInfo2.extras.put("input_unit_name","包");
		productInfo2.extras.put("name","波司登羽绒服");
		productInfo2.extras.put("tagGift","");
		productInfo2.extras.put("productRemarks","");
		productInfo2.extras.put("disPrice","222.00");
		productInfo2.extras.put("orderAmount","0.00");
		productInfo2.extras.put("barcode","4001");
		productInfo2.extras.put("realStoreCount","6.75600000");
		productInfo2.extras.put("tagNew","");
		productInfo2.extras.put("report_unit_price","0.00");
		productInfo2.extras.put("status","1");
		productInfo2.extras.put("unit","包");
		productInfo2.extras.put("className","农药");
		productInfo2.extras.put("suggestPrice","0.00");
		productInfo2.extras.put("confirmCount","2.0000");
		productInfo2.extras.put("productPic","");
		productInfo2.extras.put("maxNum","0.0000");
		productInfo2.extras.put("costPrice","0.00");
		productInfo2.extras.put("input_unit","9015624665885497403");
		productInfo2.extras.put("spec","4001");
		productInfo2.extras.put("base_unit","9015624665885497403");
		productInfo2.extras.put("base_unit_confirm_count_unit","2.0000包");
		productInfo2.extras.put("orderPrice","0.00");
		productInfo2.extras.put("price","222.00");
		productInfo2.extras.put("brand","黑啤");
		productInfo2.extras.put("confirmAmount","0.00");
		productInfo2.extras.put("report_unit_price_unit","0.00/箱");
		productInfo2.extras.put("validPeriod","1000");
		data.products.add(productInfo2);
		
		// Third line, a second product: three units at 1000.00 give orderAmount 3000.00. bigPkgNum
		// is 10, so the larger-unit count is 3 / 10 = 0.30 and the larger-unit price is 1000.00 ×
		// 10 = 10000.00.
		ProductInfo productInfo3 = new ProductInfo();
		productInfo3.imageUrl="50001";
		productInfo3.storage="1";
		productInfo3.shelfLife="-19.0000";
		productInfo3.productName="探路者冲锋衣";
		productInfo3.description="50002";
		productInfo3.supplier="1";
		productInfo3.remark="件";
		productInfo3.spec="多属性商品";
		productInfo3.categoryId="50001";
		// origin and the brand entry both keep a leading space as written. Nothing in this method
		// trims them.
		productInfo3.origin=" Balocco";
		productInfo3.barcode="3000.00";
		productInfo3.extras.put("bigPkgUnit","包");
		productInfo3.extras.put("fomat_num","3.0000件");
		productInfo3.extras.put("is_gift","0");
		productInfo3.extras.put("base_unit_price_unit","1000.00/件");
		productInfo3.extras.put("report_unit_count_unit","0.30包");
		productInfo3.extras.put("prop_values","");
		productInfo3.extras.put("base_unit_name","件");
		productInfo3.extras.put("code","50001");
		productInfo3.extras.put("unitRatio","1.00000000");
		productInfo3.extras.put("report_unit_count","0.30");
		productInfo3.extras.put("orderCount","3.0000");
		productInfo3.extras.put("tagHot","");
		productInfo3.extras.put("id","6453065417805874588");
		productInfo3.extras.put("saleStatus","1");
		productInfo3.extras.put("minNum","0.0000");
		productInfo3.extras.put("name_spec","50001");
		productInfo3.extras.put("base_unit_confirm_count","3.0000");
		productInfo3.extras.put("tagSale","");
		productInfo3.extras.put("report_unit_name","包");
		productInfo3.extras.put("confirm_count_unit","3.0000件");
		productInfo3.extras.put("sentnum","");
		productInfo3.extras.put("base_unit_price","1000.00");
		productInfo3.extras.put("detailid","8627549778473767009");
		productInfo3.extras.put("storeCount","-19.0000");
		productInfo3.extras.put("base_unit_order_count","3.0000");
		productInfo3.extras.put("fomat_base_num","3.0000件");
		productInfo3.extras.put("classId","4624928937798703156");
		productInfo3.extras.put("prodSequ","0");
		productInfo3.extras.put("sequ","2.00");
		productInfo3.extras.put("order_price_unit","1000.00/件");
		productInfo3.extras.put("bigPkgNum","10");
		productInfo3.extras.put("input_unit_name","件");
		productInfo3.extras.put("name","探路者冲锋衣");
		productInfo3.extras.put("tagGift","");
		productInfo3.extras.put("productRemarks","");
		productInfo3.extras.put("disPrice","1000.00");
		productInfo3.extras.put("orderAmount","3000.00");
		productInfo3.extras.put("barcode","50002");
		productInfo3.extras.put("realStoreCount","4.00000000");
		// Only the two lines of this second product carry a non-empty tagNew. All tags on the
		// first product's lines are empty.
		productInfo3.extras.put("tagNew","新品");
		productInfo3.extras.put("report_unit_price","10000.00");
		productInfo3.extras.put("status","1");
		productInfo3.extras.put("unit","件");
		productInfo3.extras.put("className","多属性商品");
		productInfo3.extras.put("suggestPrice","25.00");
		productInfo3.extras.put("confirmCount","3.0000");
		productInfo3.extras.put("productPic","");
		productInfo3.extras.put("maxNum","0.0000");
		// costPrice and suggestPrice are non-zero only for this product. Neither enters any amount
		// shown here, since the line amounts use base_unit_price times the count.
		productInfo3.extras.put("costPrice","30.00");
		productInfo3.extras.put("input_unit","8320094487965187307");
		productInfo3.extras.put("spec","50001");
		productInfo3.extras.put("base_unit","8320094487965187307");
		productInfo3.extras.put("base_unit_confirm_count_unit","3.0000件");
		productInfo3.extras.put("orderPrice","1000.00");
		productInfo3.extras.put("price","1000.00");
		productInfo3.extras.put("brand"," Balocco");
		productInfo3.extras.put("confirmAmount","3000.00");
		productInfo3.extras.put("report_unit_price_unit","10000.00/包");
		productInfo3.extras.put("validPeriod","1000");
		data.products.add(productInfo3);
		
		// Fourth line, the gift entry for the third line's product: same id, its own detailid,
		// is_gift 1, one unit at 0.00. Its larger-unit count is 1 / 10 = 0.10 and its orderAmount
		// is 0.00.
		ProductInfo productInfo4 = new ProductInfo();
		productInfo4.imageUrl="50001";
		productInfo4.storage="1";
		productInfo4.shelfLife="-19.0000";
		productInfo4.productName="探路者冲锋衣";
		productInfo4.description="50002";
		productInfo4.supplier="1";
		productInfo4.remark="件";
		productInfo4.spec="多属性商品";
		productInfo4.categoryId="50001";
		productInfo4.origin=" Balocco";
		productInfo4.barcode="0.00";
		productInfo4.extras.put("bigPkgUnit","包");
		productInfo4.extras.put("fomat_num","1.0000件");
		productInfo4.extras.put("is_gift","1");
		productInfo4.extras.put("base_unit_price_unit","0.00/件");
		productInfo4.extras.put("report_unit_count_unit","0.10包");
		productInfo4.extras.put("prop_values","");
		productInfo4.extras.put("base_unit_name","件");
		productInfo4.extras.put("code","50001");
		productInfo4.extras.put("unitRatio","1.00000000");
		productInfo4.extras.put("report_unit_count","0.10");
		productInfo4.extras.put("orderCount","1.0000");
		productInfo4.extras.put("tagHot","");
		productInfo4.extras.put("id","6453065417805874588");
		productInfo4.extras.put("saleStatus","1");
		productInfo4.extras.put("minNum","0.0000");
		productInfo4.extras.put("name_spec","50001");
		productInfo4.extras.put("base_unit_confirm_count","1.0000");
		productInfo4.extras.put("tagSale","");
		productInfo4.extras.put("report_unit_name","包");
		productInfo4.extras.put("confirm_count_unit","1.0000件");
		productInfo4.extras.put("sentnum","");
		productInfo4.extras.put("base_unit_price","0.00");
		productInfo4.extras.put("detailid","5448018926976969482");
		productInfo4.extras.put("storeCount","-19.0000");
		productInfo4.extras.put("base_unit_order_count","1.0000");
		productInfo4.extras.put("fomat_base_num","1.0000件");
		productInfo4.extras.put("classId","4624928937798703156");
		productInfo4.extras.put("prodSequ","0");
		productInfo4.extras.put("sequ","3.00");
		productInfo4.extras.put("order_price_unit","0.00/件");
		productInfo4.extras.put("bigPkgNum","10");
		productInfo4.extras.put("input_unit_name","件");
		productInfo4.extras.put("name","探路者冲锋衣");
		productInfo4.extras.put("tagGift","");
		productInfo4.extras.put("productRemarks","");
		productInfo4.extras.put("disPrice","1000.00");
		productInfo4.extras.put("orderAmount","0.00");
		productInfo4.extras.put("barcode","50002");
		productInfo4.extras.put("realStoreCount","4.00000000");
		productInfo4.extras.put("tagNew","新品");
		productInfo4.extras.put("report_unit_price","0.00");
		productInfo4.extras.put("status","1");
		productInfo4.extras.put("unit","件");
		productInfo4.extras.put("className","多属性商品");
		productInfo4.extras.put("suggestPrice","25.00");
		productInfo4.extras.put("confirmCount","1.0000");
		productInfo4.extras.put("productPic","");
		productInfo4.extras.put("maxNum","0.0000");
		productInfo4.extras.put("costPrice","30.00");
		productInfo4.extras.put("input_unit","8320094487965187307");
		productInfo4.extras.put("spec","50001");
		productInfo4.extras.put("base_unit","8320094487965187307");
		productInfo4.extras.put("base_unit_confirm_count_unit","1.0000件");
		productInfo4.extras.put("orderPrice","0.00");
		productInfo4.extras.put("price","1000.00");
		productInfo4.extras.put("brand"," Balocco");
		productInfo4.extras.put("confirmAmount","0.00");
		productInfo4.extras.put("report_unit_price_unit","0.00/包");
		productInfo4.extras.put("validPeriod","1000");
		data.products.add(productInfo4);
		// The record is returned as Object to fit the overridden signature. Because it is a
		// DingHuoHui, passing it to getFieldValues yields its extras map with no toast.
		return data;
	}

	@Override
	public String getTitle() {
		// Unlike the two methods above, this one takes no argument and shows no toast on bad data.
		// It checks only the value getData returns, which need not be the object passed to
		// getFieldValues or produced by createData.
		Object data = getData();
		if(data != null && data instanceof DingHuoHui) {
			// The title is the record's code and is returned only for DingHuoHui data; any other
			// data gives null. Callers must handle a null title.
			return ((DingHuoHui)data).getCode();
		} else {
			return null;
		}
	}

}
