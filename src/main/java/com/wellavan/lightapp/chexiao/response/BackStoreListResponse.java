/*
 * Parses a JSON list of van-sales return documents awaiting review into ChexiaoRemark records,
 * each holding its products as ProductInfo items. accepts reads "code" first. Only a code of "1"
 * fills totalPage and records; any other code only takes message. Each record and each product
 * keeps its fields twice: in named fields and, as strings, in rawData. A true result only means
 * the reply carried a code, so callers still have to check code.
 */
package com.wellavan.lightapp.chexiao.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoRemark;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	车销退货单审核列表（针对表头）
 */
public class BackStoreListResponse extends ChexiaoResponse
{
	/**
	 * Raw status from the reply; "1", compared ignoring case, is the only value that makes the
	 * parse assign totalPage and records.
	 */
	public String code;
	public String message;
	public int totalPage;
	/**
	 * Null until the first reply with code "1"; each such reply replaces it with a new list, so
	 * rows never pile up across calls.
	 */
	public List<ChexiaoRemark> records;
	
	public BackStoreListResponse()
	{
		super(109);
	}

	/**
	 * Returns true when "code" is present and the response is parsed. It returns false when
	 * "code" is missing or null, or when a JSONException is thrown.
	 */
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
					// An absent or null totalPage becomes 0.
					totalPage = !jsonObj.isNull("totalPage") ? jsonObj.getInt("totalPage") : 0;// 总页数
					BackStoreListResponse.this.records = new ArrayList<ChexiaoRemark>();
					if(!jsonObj.isNull("datas")) {
						JSONArray datas = jsonObj.getJSONArray("datas");
						if(datas != null) {
							for (int i = 0; i < datas.length(); i++) {
								JSONObject data = datas.getJSONObject(i);
								ChexiaoRemark remark = new ChexiaoRemark();
								remark.carNo = !data.isNull("car_no") ? data.getString("car_no") : ""; // 关联车辆
								remark.code = !data.isNull("code") ? data.getString("code") : ""; // 退货单号
								remark.backStoreHouse = !data.isNull("back_store_house") ? data.getString("back_store_house") : ""; // 退货仓库
								// True only when is_enable is present and exactly "0"; a missing
								// field or any other value, such as "1", gives false.
								remark.cancelled = !data.isNull("is_enable") && data.getString("is_enable").equals("0") ? true : false; // 是否作废
								remark.confirmStatus = !data.isNull("confirm_status") ? data.getString("confirm_status") : ""; // 审核状态
								// Read from the top-level object rather than the row, so every
								// record in one reply gets the same server time.
								remark.curDateTime = !jsonObj.isNull("cur_date_time") ? jsonObj.getString("cur_date_time") : ""; // 当前时间
								remark.submitDate = !data.isNull("submit_date") ? data.getString("submit_date") : "";	// 提交日期
								remark.submitName = !data.isNull("submit_name") ? data.getString("submit_name") : "";	// 编制人
								remark.submitTime = !data.isNull("submit_time") ? data.getString("submit_time") : "";	// 编制时间
								remark.confirmName = !data.isNull("confirm_name") ? data.getString("confirm_name") : "";	// 退回人
								remark.confirmTime = !data.isNull("confirm_time") ? data.getString("confirm_time") : "";	// 退回时间
								remark.reason = !data.isNull("reason") ? data.getString("reason") : ""; // 退回原因
								// Copies every row key except prods into rawData as strings; the
								// product array is parsed into products below instead.
								Iterator<?> keys = data.keys();
								while (keys.hasNext()) {
									String key = keys.next().toString();
									if ("prods".equals(key)) {
										continue;
									}
									remark.rawData.put(key, data.getString(key));
								}
								// 商品
								JSONArray prods = null;
								// A missing prods becomes an empty array, so the product list is
								// cleared and filled only when at least one product is present.
								prods = !data.isNull("prods") ? data.getJSONArray("prods") : new JSONArray();
								if (prods != null && prods.length() > 0) {
									remark.products.clear();
									for (int j = 0; j < prods.length(); j++) {
										JSONObject prodObj = prods.getJSONObject(j);
										ProductInfo product = new ProductInfo();
										product.setId(!prodObj.isNull("prod_id") ? prodObj.getString("prod_id") : "");// ID
										product.name = !prodObj.isNull("name") ? prodObj.getString("name") : "";// 名称
										product.brand = !prodObj.isNull("brand") ? prodObj.getString("brand") : "";//品牌
										product.spec = !prodObj.isNull("spec") ? prodObj.getString("spec") : "";// 规格
										product.nameSpec = !prodObj.isNull("name_spec") ? prodObj.getString("name_spec") : "";// 名称规格
										product.propValues = !prodObj.isNull("prop_values") ? prodObj.getString("prop_values") : "";// 属性值
										product.numUnit = !prodObj.isNull("num_unit") ? prodObj.getString("num_unit") : ""; // 小单位
										product.setNum(StringUtils.toDouble(!prodObj.isNull("num") ? prodObj.getString("num") : "", 0)); // 小单位数量
										product.setInputUnitName(!prodObj.isNull("input_unit_name") ? prodObj.getString("input_unit_name") : "");// 输入单位名称
										product.setInputUnit(!prodObj.isNull("input_unit") ? prodObj.getString("input_unit") : ""); // 输入单位ID
										// Reuses the row's keys variable, which works only because
										// the row-key loop above has already run to its end.
										keys = prodObj.keys();
										while (keys.hasNext()) {
											String key = keys.next().toString();
											product.rawData.put(key, prodObj.getString(key));
										}
										remark.products.add(product);
									}
								}
								BackStoreListResponse.this.records.add(remark);
							}
						}
					}
				}
				else if (!jsonObj.isNull("message"))
				{
					message = jsonObj.getString("message");
				}
				// Reached for any non-null code, failures included; a failure reply without a
				// message field leaves message null.
				return true;
			}
		}
		catch (JSONException e)
		{
			// records may hold only the rows parsed before the exception, or still be null if
			// parsing failed before records was assigned.
			e.printStackTrace();
			// 解析异常时返回 false
			return false;
		}
		// Reached only when code is missing or null.
		return false;
	}
}
