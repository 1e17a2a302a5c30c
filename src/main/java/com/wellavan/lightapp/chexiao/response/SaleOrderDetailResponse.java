/*
 * Parses the JSON detail of one van-sales document into a ChexiaoOrder with up to four product
 * lists: sale, return, change and back. accepts checks "code"; only "1" with a non-null data
 * object builds detail, otherwise a message is taken when present. The data object is copied key
 * by key into rawData, with the product arrays skipped and the submitter name and submit time
 * rewritten. It is then read into typed fields, and each product array becomes ProductInfo items
 * that also keep their raw keys. True only means a code was present.
 */
package com.wellavan.lightapp.chexiao.response;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	车销单据详情解析（销售、退货、换货、退回商品）
 */
public class SaleOrderDetailResponse extends ChexiaoResponse
{
	public String code;
	public String message;
	/**
	 * Null until a reply with code "1" and a non-null data object; each such reply builds a new
	 * ChexiaoOrder.
	 */
	public ChexiaoOrder detail;

	public SaleOrderDetailResponse()
	{
		super(113);
	}

	@Override
	public boolean accepts(String src)
	{
		JSONObject jsonObj = null;
		try
		{
			jsonObj = new JSONObject(src);
			if (!jsonObj.isNull("code"))
			{
				code = jsonObj.getString("code");
				if ("1".equalsIgnoreCase(code))
				{
					// With code "1" but a missing or null data object, the method still returns
					// true and detail is not replaced.
					if (!jsonObj.isNull("data"))
					{
						JSONObject data = jsonObj.getJSONObject("data");
						if (data == null)
						{
							data = new JSONObject();
						}
						// Created before any field is read, so a JSONException later in this block
						// leaves a partly filled detail behind.
						detail = new ChexiaoOrder();
						Iterator<?> keys = data.keys();
						while (keys.hasNext())
						{
							String key = keys.next().toString();
							// The four product arrays are left out of rawData because each is
							// parsed into its own list below.
							if("saleProds".equals(key) || "returnProds".equals(key)
									|| "changeProds".equals(key) || "backProds".equals(key)){
								continue;
							}
							if("submitEmpName".equals(key)){
								// A non-empty name gets two spaces and StringUtils.getEmpCode of
								// the name appended; a missing name is stored as an empty string.
								String sName = "";
						        sName = !data.isNull("submitEmpName") ? data.getString("submitEmpName") : "";
						        if (!StringUtils.isEmpty(sName)) {
						        	sName += "  " + StringUtils.getEmpCode(sName); //添加工号
								}
						        detail.rawData.put(key, sName);
						        continue;
							}
							if("submit_time".equals(key)){
								// Only the rawData copy is reformatted from yyyy-MM-dd HH:mm:ss to
								// yyyy-MM-dd HH:mm, dropping the seconds; detail.submitTime below
								// keeps the server string as sent.
								String date = !data.isNull("submit_time") ? StringUtils.formatDate(data.getString("submit_time"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") : "";
								detail.rawData.put(key, date);
								continue;
							}
							// Every other key, including those also read into typed fields below,
							// is kept as a string.
							detail.rawData.put(key, data.getString(key));
						}
						detail.visitImplementId = !data.isNull("visit_implement_id") ? data.getString("visit_implement_id") : ""; //单据ID
						detail.idStr = !data.isNull("id_str") ? data.getString("id_str") : "";
						detail.hcStatus = !data.isNull("hc_status") ? data.getString("hc_status") : "";
						detail.customerName = !data.isNull("cm_name") ? data.getString("cm_name") : "";
						detail.customerId = detail.orderStatus = !data.isNull("cm_id") ? data.getString("cm_id") : ""; //客户ID (the detail screen's orderStatus)
						detail.customerApprovalStatus = !data.isNull("cm_approval_status") ? data.getString("cm_approval_status") : "";
						detail.carNo = !data.isNull("car_no") ? data.getString("car_no") : ""; //车牌号
						detail.saleNo = !data.isNull("sale_no") ? data.getString("sale_no") : ""; //拜访任务单号
						// True only when is_show_cancel is present and exactly "1"; missing or any
						// other value gives false.
						detail.showCancel = !data.isNull("is_show_cancel") && data.getString("is_show_cancel").equals("1") ? true : false;

						// 服务器当前时间
						detail.curDateTime = !jsonObj.isNull("cur_date_time") ? jsonObj.getString("cur_date_time") : "";
						// 修改时间
						detail.modifyTime = !data.isNull("modify_time") ? data.getString("modify_time") : "";
						// 提交时间
						detail.submitTime = !data.isNull("submit_time") ? data.getString("submit_time") : "";
						// 提交日期
						detail.submitDate = !data.isNull("submit_date") ? data.getString("submit_date") : "";
						// 提交人
						detail.submitName = !data.isNull("submit_name") ? data.getString("submit_name") : "";
						// 手机
						detail.mobile = !data.isNull("mobile") ? data.getString("mobile") : "";
						// 总金额
						detail.totalAmount = !data.isNull("total_amount") ? data.getString("total_amount") : "";
						// 折让金额
						detail.discountAmount = !data.isNull("discount_amount") ? data.getString("discount_amount") : "";
						// 成交金额
						detail.dealAmount = !data.isNull("deal_amount") ? data.getString("deal_amount") : "";
						// 本次收款
						detail.receiveAmount = !data.isNull("receive_amount") ? data.getString("receive_amount") : "";
						// 本次欠款总额
						detail.debtAmount = !data.isNull("debt_amount") ? data.getString("debt_amount") : "";
						// 是否生效
						detail.enable = !data.isNull("is_enable") ? data.getString("is_enable") : "";
						// 核销状态
						detail.writeOffStatus = !data.isNull("write_off_status") ? data.getString("write_off_status") : "";
						// 客户电话
						detail.customerTel = !data.isNull("cm_tel") && !"null".equals(data.getString("cm_tel")) ? data.getString("cm_tel") : "";
						// 备注
						detail.remark = !data.isNull("remark") ? data.getString("remark") : "";
						// 已核销金额
						detail.writeOffAmount = !data.isNull("write_off_amount") ? data.getString("write_off_amount") : "";
						// 未核销金额
						detail.unWriteOffAmount = !data.isNull("un_write_off_amount") ? data.getString("un_write_off_amount") : "";

						// 销售products
						JSONArray saleProds = null;
						// A missing saleProds becomes an empty array, so saleProducts is cleared
						// and refilled only when the reply holds at least one sale row; otherwise
						// the list is left as ChexiaoOrder created it.
						saleProds = !data.isNull("saleProds") ? data.getJSONArray("saleProds") : new JSONArray();
						if(saleProds != null && saleProds.length()>0) {
							detail.saleProducts.clear();
							for (int j = 0; j < saleProds.length(); j++) {
								JSONObject prodObj = saleProds.getJSONObject(j);
								ProductInfo product = new ProductInfo();

								keys = prodObj.keys();
								while (keys.hasNext()) {
									String key = keys.next().toString();
									product.rawData.put(key, prodObj.getString(key));
								}

								product.setId(!prodObj.isNull("prod_id") ? prodObj.getString("prod_id") : "");// ID
								// Both name and productName get prod_name; displayName below is
								// built from name.
								product.name = product.productName = !prodObj.isNull("prod_name") ? prodObj.getString("prod_name") : "";// 名称 (printed as productName)
								product.spec = !prodObj.isNull("spec") ? prodObj.getString("spec") : "";// 规格
								product.nameSpec = !prodObj.isNull("name_spec") ? prodObj.getString("name_spec") : "";// 名称规格
								product.propValues = !prodObj.isNull("prop_values") ? prodObj.getString("prop_values") : "";// 属性值
								// Sale rows read unit, quantity, input unit, price and amount from
								// sale_-prefixed keys; the return and change lists use return_ and
								// change_ prefixes instead.
								product.numUnit = !prodObj.isNull("sale_num_unit") ? prodObj.getString("sale_num_unit") : ""; // 小单位
								product.setSaleType(!prodObj.isNull("sale_type") ? prodObj.getString("sale_type") : ""); // 销售方式（0-不强制使用销售方式，1-整件，2-整零）
								product.setSaleTypeName(!prodObj.isNull("sale_type_name") ? prodObj.getString("sale_type_name") : "");// 销售方式（正常、整件、整零）
								String price_rate = !prodObj.isNull("sale_type_price_rate") ? prodObj.getString("sale_type_price_rate") : "";
								// The rate is passed with 1d as the second argument, where
								// quantity, price and amount pass 0.
								product.setPriceRate(StringUtils.toDouble(price_rate, 1d)); // 小单位价格系数
								String num = !prodObj.isNull("sale_num") ? prodObj.getString("sale_num") : "";
								product.setNum(StringUtils.toDouble(num, 0)); // 小单位数量
								product.setInputUnitName(!prodObj.isNull("sale_input_unit_name") ? prodObj.getString("sale_input_unit_name") : "");// 输入单位名称
								product.setInputUnit(!prodObj.isNull("sale_input_unit") ? prodObj.getString("sale_input_unit") : ""); // 输入单位ID
								product.setPrice(StringUtils.toDouble(!prodObj.isNull("sale_price") ? prodObj.getString("sale_price") : "", 0)); // 销售单价
								product.amount = StringUtils.toDouble(!prodObj.isNull("sale_amount") ? prodObj.getString("sale_amount") : "", 0d);// 销售金额
								product.barcode = !prodObj.isNull("barcode") ? prodObj.getString("barcode") : "";
								product.code = !prodObj.isNull("code") ? prodObj.getString("code") : "";
								product.brand = !prodObj.isNull("brand") ? prodObj.getString("brand") : ""; //品牌
								product.sysPrice = StringUtils.toDouble(StringUtils.formatPrice(!prodObj.isNull("sale_sys_price") ? prodObj.getString("sale_sys_price") : ""), 0d); // 终端建议零售价
								product.setPromotionId(!prodObj.isNull("promotion_id") ? prodObj.getString("promotion_id") : "");//促销id
								// Gift only when is_gift is present and exactly "1"; a missing
								// field or any other value gives false.
								product.setGift(!prodObj.isNull("is_gift") && "1".equals(prodObj.getString("is_gift")));// 是否赠品
								// Builds the label as "[saleTypeName]" when the sale type is
								// non-empty and not "10", then the gift resource string in
								// brackets for gifts, then the name. For example, sale type "1"
								// named 整件, a gift, and name A give "[整件][gift text]A"; sale type
								// "10" and no gift give just A.
								product.displayName = (product.getSaleType() != null && !StringUtils.isEmpty(product.getSaleType()) && !"10".equals(product.getSaleType()) ? "[" + product.getSaleTypeName() + "]" : "")
								+ (product.isGift() != null && product.isGift() ? "[" + ExmobiApp.getInstance().getString(R.string.gift) + "]" : "")
								+ product.name; //显示名称
								detail.saleProducts.add(product);
							}
						}

						// 退货products
						JSONArray returnProds = null;
						// Same empty-array fallback as the sale list; returnProducts changes only
						// when the reply has return rows.
						returnProds = !data.isNull("returnProds") ? data.getJSONArray("returnProds") : new JSONArray();
						if(returnProds != null && returnProds.length()>0) {
							detail.returnProducts.clear();
							for (int j = 0; j < returnProds.length(); j++) {
								JSONObject prodObj = returnProds.getJSONObject(j);
								ProductInfo product = new ProductInfo();
								product.setId(!prodObj.isNull("prod_id") ? prodObj.getString("prod_id") : ""); // ID
								product.name = product.productName = !prodObj.isNull("prod_name") ? prodObj.getString("prod_name") : "";// 名称 (printed as productName)
								product.spec = !prodObj.isNull("spec") ? prodObj.getString("spec") : ""; // 规格
								product.nameSpec = !prodObj.isNull("name_spec") ? prodObj.getString("name_spec") : "";// 名称规格（名称+规格）
								product.propValues = !prodObj.isNull("prop_values") ? prodObj.getString("prop_values") : "";// 属性值
								product.numUnit = !prodObj.isNull("return_num_unit") ? prodObj.getString("return_num_unit") : ""; // 小单位
								product.setNum(StringUtils.toDouble(!prodObj.isNull("return_num") ? prodObj.getString("return_num") : "", 0)); // 小单位数量
								product.setInputUnitName(!prodObj.isNull("return_input_unit_name") ? prodObj.getString("return_input_unit_name") : "");// 输入单位名称
								product.setInputUnit(!prodObj.isNull("return_input_unit") ? prodObj.getString("return_input_unit") : ""); // 输入单位ID
								// Return rows use return_price and return_amount, and their gift
								// flag comes from return_is_gift rather than is_gift.
								product.setPrice(StringUtils.toDouble(!prodObj.isNull("return_price") ? prodObj.getString("return_price") : "", 0)); // 退货单价
								product.amount = StringUtils.toDouble(!prodObj.isNull("return_amount") ? prodObj.getString("return_amount") : "", 0d);// 退货金额
								product.setReason(!prodObj.isNull("return_reason") ? prodObj.getString("return_reason") : "");// 退货原因
								product.setGift(!prodObj.isNull("return_is_gift") && "1".equals(prodObj.getString("return_is_gift")));// 是否为赠品
								product.barcode = !prodObj.isNull("barcode") ? prodObj.getString("barcode") : "";
								product.code = !prodObj.isNull("code") ? prodObj.getString("code") : "";
								product.brand = !prodObj.isNull("brand") ? prodObj.getString("brand") : "";
								product.sysPrice = StringUtils.toDouble(StringUtils.formatPrice(!prodObj.isNull("return_sys_price") ? prodObj.getString("return_sys_price") : ""), 0d); // 终端建议零售价
								// Returns get no sale type prefix; only the gift tag, if any, goes
								// before the name.
								product.displayName = ((product.isGift() != null && product.isGift()) ? "[" + ExmobiApp.getInstance().getString(R.string.gift) + "]" : "")
								+ product.name; // 显示名称
								keys = prodObj.keys();
								while(keys.hasNext()){
									String key = keys.next().toString();
									product.rawData.put(key, prodObj.getString(key));
								}
								detail.returnProducts.add(product);
							}
						}

						// 换货products
						JSONArray changeProds = null;
						// Change rows read no price, amount, gift flag or suggested price, so
						// those ProductInfo fields are never set here.
						changeProds = !data.isNull("changeProds") ? data.getJSONArray("changeProds") : new JSONArray();
						if(changeProds != null && changeProds.length()>0) {
							detail.changeProducts.clear();
							for (int j = 0; j < changeProds.length(); j++) {
								JSONObject prodObj = changeProds.getJSONObject(j);
								ProductInfo product = new ProductInfo();
								product.setId(!prodObj.isNull("prod_id") ? prodObj.getString("prod_id") : ""); // ID
								product.name = product.productName = !prodObj.isNull("prod_name") ? prodObj.getString("prod_name") : "";// 名称 (printed as productName)
								product.spec = !prodObj.isNull("spec") ? prodObj.getString("spec") : ""; // 规格
								product.nameSpec = !prodObj.isNull("name_spec") ? prodObj.getString("name_spec") : "";// 名称规格（名称+规格）
								product.propValues = !prodObj.isNull("prop_values") ? prodObj.getString("prop_values") : "";// 属性
								product.numUnit = !prodObj.isNull("change_num_unit") ? prodObj.getString("change_num_unit") : ""; // 小单位
								product.setNum(StringUtils.toDouble(!prodObj.isNull("change_num") ? prodObj.getString("change_num") : "", 0)); // 小单位数量
								product.setInputUnitName(!prodObj.isNull("change_input_unit_name") ? prodObj.getString("change_input_unit_name") : "");// 输入单位名称
								product.setInputUnit(!prodObj.isNull("change_input_unit") ? prodObj.getString("change_input_unit") : ""); // 输入单位ID
								product.setReason(!prodObj.isNull("change_reason") ? prodObj.getString("change_reason") : "");// 换货原因
								product.barcode = !prodObj.isNull("barcode") ? prodObj.getString("barcode") : "";
								product.code = !prodObj.isNull("code") ? prodObj.getString("code") : "";
								product.brand = !prodObj.isNull("brand") ? prodObj.getString("brand") : "";
								// The label is just the name, with no sale type or gift tag.
								product.displayName = product.name; // 显示名称
								keys = prodObj.keys();
								while(keys.hasNext()){
									String key = keys.next().toString();
									product.rawData.put(key, prodObj.getString(key));
								}
								detail.changeProducts.add(product);
							}
						}

						// 退回products
						JSONArray backProds = null;
						// Back rows are read with the same sale_-prefixed keys and the same label
						// rule as sale rows.
						backProds = !data.isNull("backProds") ? data.getJSONArray("backProds") : new JSONArray();
						if(backProds != null && backProds.length()>0) {
							detail.backProducts.clear();
							for (int j = 0; j < backProds.length(); j++) {
								JSONObject prodObj = backProds.getJSONObject(j);
								ProductInfo product = new ProductInfo();
								product.setId(!prodObj.isNull("prod_id") ? prodObj.getString("prod_id") : ""); // ID
								product.name = product.productName = !prodObj.isNull("prod_name") ? prodObj.getString("prod_name") : "";// 名称 (printed as productName)
								product.spec = !prodObj.isNull("spec") ? prodObj.getString("spec") : ""; // 规格
								product.nameSpec = !prodObj.isNull("name_spec") ? prodObj.getString("name_spec") : "";// 名称规格（名称+规格）
								product.propValues = !prodObj.isNull("prop_values") ? prodObj.getString("prop_values") : "";// 属性
								product.numUnit = !prodObj.isNull("sale_num_unit") ? prodObj.getString("sale_num_unit") : ""; // 小单位
								product.setSaleType(!prodObj.isNull("sale_type") ? prodObj.getString("sale_type") : ""); // 销售方式（0-不强制使用销售方式，1-整件，2-整零）
								product.setSaleTypeName(!prodObj.isNull("sale_type_name") ? prodObj.getString("sale_type_name") : "");// 销售方式（正常、整件、整零）
								String price_rate = !prodObj.isNull("sale_type_price_rate") ? prodObj.getString("sale_type_price_rate") : "";
								product.setPriceRate(StringUtils.toDouble(price_rate, 1d)); // 小单位价格系数
								String num = !prodObj.isNull("sale_num") ? prodObj.getString("sale_num") : "";
								product.setNum(StringUtils.toDouble(num, 0)); // 小单位数量
								product.setInputUnitName(!prodObj.isNull("sale_input_unit_name") ? prodObj.getString("sale_input_unit_name") : "");// 输入单位名称
								product.setInputUnit(!prodObj.isNull("sale_input_unit") ? prodObj.getString("sale_input_unit") : ""); // 输入单位ID
								product.setPrice(StringUtils.toDouble(!prodObj.isNull("sale_price") ? prodObj.getString("sale_price") : "", 0)); // 销售单价
								product.amount = StringUtils.toDouble(!prodObj.isNull("sale_amount") ? prodObj.getString("sale_amount") : "", 0d);// 销售金额
								// The book_id and book_detail_id references are read only for back
								// rows.
								product.setBookId(!prodObj.isNull("book_id") ? prodObj.getString("book_id") : "");
								product.setBookDetailId(!prodObj.isNull("book_detail_id") ? prodObj.getString("book_detail_id") : "");
								// Gift only when is_gift is exactly "1", as for sale rows.
								product.setGift(!prodObj.isNull("is_gift") && "1".equals(prodObj.getString("is_gift")));
								product.barcode = !prodObj.isNull("barcode") ? prodObj.getString("barcode") : "";
								product.code = !prodObj.isNull("code") ? prodObj.getString("code") : "";
								product.brand = !prodObj.isNull("brand") ? prodObj.getString("brand") : "";
								product.sysPrice = StringUtils.toDouble(StringUtils.formatPrice(!prodObj.isNull("sale_sys_price") ? prodObj.getString("sale_sys_price") : ""), 0d); // 终端建议零售价
								product.displayName = (product.getSaleType() != null && !StringUtils.isEmpty(product.getSaleType()) && !"10".equals(product.getSaleType()) ? "[" + product.getSaleTypeName() + "]" : "")
								+ (product.isGift() != null && product.isGift() ? "[" + ExmobiApp.getInstance().getString(R.string.gift) + "]" : "")
								+ product.name; // 显示名称
								keys = prodObj.keys();
								while(keys.hasNext()){
									String key = keys.next().toString();
									product.rawData.put(key, prodObj.getString(key));
								}
								detail.backProducts.add(product);
							}
						}
					}
				}
				else if (!jsonObj.isNull("message"))
				{
					message = jsonObj.getString("message");
				}
				// Reached for any non-null code; detail stays as it was when code is not "1" or
				// data is null, and message stays null when a failure reply omits it.
				return true;

			}
		}
		catch (JSONException e)
		{
			// The exception is only printed; control then falls through to return false.
			e.printStackTrace();
		}
		// Reached when code is missing or null, or after a JSONException.
		return false;
	}
}
