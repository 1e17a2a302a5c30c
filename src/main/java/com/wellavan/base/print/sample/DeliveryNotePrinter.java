/*
 * Builds and prints a delivery-order receipt. formatData turns a DeliveryOrder into plain text in
 * three parts: one "label：value" line per configured body item, the product list from
 * buildDeliveryText, and a right-aligned delivery amount. When printEnabled is set, formatData
 * also sends that text through PrintJobHelper or straight to ExmobiApp.printer. Widths are GBK
 * bytes laid out by PrintTemplate helpers, 48 per line when paperType is 0 and 32 otherwise.
 * createSampleData supplies the order that PrintTemplate's constructor uses when no data is given.
 */
package com.wellavan.base.print.sample;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.torderel.print.model.CharacterParams;
import com.torderel.print.model.PrintItemJobInfo;
import com.wellavan.base.print.escpos.PrintDocument;
import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.base.print.job.PrintJobHelper;
import com.wellavan.lightapp.dms.fahuodanqueren.model.DeliveryOrder;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货单打印模版
 */
public class DeliveryNotePrinter extends PrintTemplate {


	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param printConfig 打印配置文件信息
	 * @param data 打印内容具体数据
	 */
	public DeliveryNotePrinter(Context context, PrintDocument printConfig, Object data) {
		super(context, printConfig, data);
	}


	@Override
	public String formatData(Object data) {

		String text = null;

		// A null argument shows the wrong-data toast and returns an empty string without printing;
		// any other object must be a DeliveryOrder or the cast below fails.
		if(data==null){
			CustomToast.showToast(this.context,
					context.getString(R.string.wrong_print_data));
			return "";
		}
		DeliveryOrder deliveryOrder = (DeliveryOrder) data;
		StringBuilder dataBuilder = new StringBuilder();

		// Items print in configuration order; an item whose key has no value, or an empty one, in
		// the order's fields is dropped with its label.
		for(int i=0;i<this.printConfig.bodyItems.size();i++){
			PrintItem fields = this.printConfig.bodyItems.get(i);
			if(!StringUtils.isEmpty(deliveryOrder.fields.get(fields.key))){
				dataBuilder.append(fields.text);
				dataBuilder.append("：");
				dataBuilder.append(deliveryOrder.fields.get(fields.key));
				dataBuilder.append("\n");
			}
		}

		// Null when there are no products, which leaves out the whole list section and its
		// separators.
		String t = buildDeliveryText(deliveryOrder);

		if (!TextUtils.isEmpty(t)) {
			dataBuilder.append(t);
		}

		dataBuilder.append(separatorLine());
		dataBuilder.append(alignLeftRight("发货金额：", "￥" + ProductPriceHelper.formatNumberFixed(""
				+ deliveryOrder.sentAmount, ProductPriceHelper.getAmountDecimalMaxLength(),true)));

		text = dataBuilder.toString();
		// 打印信息
		if (printEnabled) {
			if(usePrintService){
			    List<PrintItemJobInfo> printItemJobInfos = new ArrayList<PrintItemJobInfo>();
			    PrintItemJobInfo printItemJobInfo = new PrintItemJobInfo(text + "\n",new CharacterParams());
			    printItemJobInfos.add(printItemJobInfo);
			    PrintJobHelper.printItems(context,printItemJobInfos);
			}else{
				ExmobiApp.printer.printText(text + "\n", "GBK");
			}
		}

		return text;
	}

	/**
	 * 构造发货清单文本，没有商品时返回null
	 */
	private String buildDeliveryText(DeliveryOrder deliveryOrder) {
		if (deliveryOrder.products==null
				|| deliveryOrder.products.size()<=0) {
			return null;
		}

		StringBuilder text = new StringBuilder();

		text.append(separatorLine());
		// kindCount is parsed with 0 as the fallback, so "2" gives 共2种 pushed to the right edge
		// opposite 发货清单.
		text.append(alignLeftRight("发货清单",
				"共" + StringUtils.toInt(deliveryOrder.kindCount, 0)
				+ "种"));

		text.append("\n");
		// 打印商品标题
		// 第一排
		text.append(separatorLine());

		// On 80mm paper the header is one 48-byte row: the name padded to 18 bytes plus three
		// 10-byte columns. Otherwise the name takes its own line and the 30 bytes of columns fit
		// within 32.
		if (paperType == 0) {
			text.append(padRight("商品名称", 18));
		} else {
			text.append("商品名称\n");
		}

		text.append(padRight("单价", 10));
		text.append(padRight("数量", 10));
		text.append(padRight("金额", 10));

		text.append("\n");
		
		for(int i = 0; i < deliveryOrder.products.size(); i++){
			// Row numbers start at 01 and are zero-padded below 10, so the tenth row is 10.
			int index = i + 1;
			String idiT = "";
			if(index < 10){
				idiT = "0" + index;
			}else{
				idiT = "" + index;
			}
			
			String numUnit = deliveryOrder.products.get(i).numUnit;
			
			String price = ProductPriceHelper.formatNumberFixed("" 
					+ StringUtils.toDouble(deliveryOrder.products.get(i).getPrice(), 0.0),
					ProductPriceHelper.getPriceDecimalMaxLength(),true)
			+"/"+deliveryOrder.products.get(i).getUnitName();
			
			String pCode = deliveryOrder.products.get(i).name;// 商品名称
			String pSpec = deliveryOrder.products.get(i).spec;// 商品规格
			String pBrand = deliveryOrder.products.get(i).brand;// 商品品牌
			String icode = deliveryOrder.products.get(i).barcode;// 商品条码
			
			String money = ProductPriceHelper.formatNumberFixed("" + deliveryOrder.products.get(i).amount,
					ProductPriceHelper.getAmountDecimalMaxLength(),true);
			// Spec and brand are appended only when the configuration's sign items contain "spec"
			// or "brand".
			String idcB = idiT + " " +pCode + (hasItem("spec") ? ("  " + pSpec) : "") + (hasItem("brand") ? ("  " + pBrand) : "");
			String numU = formatThreeColumns(price, numUnit, money);
			
			if(paperType  == 0){
				// With barcode configured, the name line stands alone. The barcode, indented three
				// spaces and padded to 18 bytes, fills the name column on the next line.
				if (hasItem("barcode")) {
					idcB += "\n"+ padRight("   " + icode, 18) + numU;
				} else if (byteLength(idcB) <= 18) {
					idcB = padRight(idcB, 18) + numU;
				}else if(byteLength(idcB) > 48 && byteLength(idcB)% 48 < 18){
					idcB = idcB + padRight("", 18 - byteLength(idcB)% 48) + numU;
				} else {
					// Every remaining case, for example a 30-byte name, puts the columns on a new
					// line behind 18 spaces.
					idcB += "\n"+ padRight("", 18) + numU;
				}				
			}else{
				idcB += "\n";
				// Narrow paper always puts the columns on their own line; the barcode line appears
				// only when it is configured and non-empty.
				if(hasItem("barcode") && !StringUtils.isEmpty(icode)){
					idcB += (padRight("   " + icode, 32) + "\n");
				} 
				idcB += padRight(numU, 32);
			}		
			
			text.append(idcB);

			text.append("\n");
			
		}

		return text.toString();
	}


	@Override
	public Object createSampleData() {
		// Sample order used when data is null. Its products cover a priced line, a zero-priced
		// repeat of the same product, and one with empty brand and barcode.
		DeliveryOrder deliveryOrder = new DeliveryOrder();
		deliveryOrder.sentAmount = "4,800.00";
		deliveryOrder.kindCount="2";

		deliveryOrder.fields.put("emp_id",  "测试业代  13800000000");
		deliveryOrder.fields.put("sent_print_count",  "0");
		deliveryOrder.fields.put("receive_addr",  "的所发,12545454445,4545454445,江苏南京市秦淮区随碟附送的");
		deliveryOrder.fields.put("sent_name",  "王经销");
		deliveryOrder.fields.put("cm_id",  "南京雨花二级经销商");
		deliveryOrder.fields.put("remark",  "");
		deliveryOrder.fields.put("date",  "2017-03-13");
		deliveryOrder.fields.put("consignment_date",  "2017-03-14");
		deliveryOrder.fields.put("order_no",  "DD20170313000002");
		deliveryOrder.fields.put("sent_no",  "FH20170314000001");
		deliveryOrder.fields.put("total_sent_amount",  "4800.00");
		deliveryOrder.fields.put("supply_id",  "南京雨花一级经销商");
		deliveryOrder.fields.put("sale_kinds",  "2");
		deliveryOrder.fields.put("supply_keyid",  "4770912364031621073");
		deliveryOrder.fields.put("from_storehouse",  "11");
		deliveryOrder.fields.put("sent_time",  "2017-03-14");
		deliveryOrder.fields.put("cm_keyid",  "5012103144063463929");
		deliveryOrder.fields.put("order_amount",  "4800.00");
		deliveryOrder.fields.put("create_time",  "2017-03-13 15:46");
		deliveryOrder.fields.put("creator_id",  "测试业代");

		ProductInfo  info = new ProductInfo();
		info.name = "测试商品1";
		info.spec = "500ML";
		info.brand = "七喜";
		info.barcode = "6918717000746";
		info.amount = 4800.00d;
		info.numUnit = "2包";
		info.setPrice(1200.0d);
		info.setUnitName("盒");

		deliveryOrder.products.add(info);

		info = new ProductInfo();
		info.name = "测试商品1";
		info.spec = "500ML";
		info.brand = "七喜";
		info.barcode = "6918717000746";
		info.amount = 0.00d;
		info.numUnit = "1包";
		info.setPrice(0.0d);
		info.setUnitName("盒");

		deliveryOrder.products.add(info);

		info = new ProductInfo();
		info.name = "测试商品2";
		info.spec = "500ML";
		info.brand = "";
		info.barcode = "";
		info.amount = 0.00d;
		info.numUnit = "1箱";
		info.setPrice(0.0d);
		info.setUnitName("箱");

		deliveryOrder.products.add(info);


		return deliveryOrder;
	}

}
