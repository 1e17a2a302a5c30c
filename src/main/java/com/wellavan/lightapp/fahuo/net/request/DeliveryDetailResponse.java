/*
 * Parses the delivery-detail JSON reply into a DeliveryInfo. accepts reads the first element of
 * data and copies each top-level field except prods into rawFields as a string. It then fills the
 * typed DeliveryInfo fields and builds one ProductInfo for each prods entry. Missing or null keys
 * become empty strings throughout.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.fahuo.net.DeliveryResponse;
import com.wellavan.lightapp.fahuo.model.DeliveryInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.welmerex.gaea.client.util.StringUtils;

public class DeliveryDetailResponse extends DeliveryResponse {

	public String code; //错误码
	public String message; //消息
	public DeliveryInfo deliveryInfo; // 发货单详情

	public DeliveryDetailResponse() {
		super(102);
	}

	@Override
	public boolean accepts(String response) {
		// Returns false only when the body fails to parse, a read throws, or code is missing or
		// null. A code other than "1" still returns true with deliveryInfo left null, so callers
		// must check code.
		boolean bSuccess = false;
		try {
			bSuccess = true;
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("code")) {
				code = jsonObject.getString("code");
				if(!jsonObject.isNull("message")){
					message = jsonObject.getString("message");
				}
				
				if("1".equalsIgnoreCase(code)){
					// A success reply without data still returns true and leaves deliveryInfo
					// null.
					if(!jsonObject.isNull("data")){//解析得到发货单数据
						JSONArray data = jsonObject.getJSONArray("data");
						// Only element 0 is read; an empty data array makes getJSONObject throw,
						// so accepts returns false.
						JSONObject dataIndex = data.getJSONObject(0);
					
						if (dataIndex!= null){
							// If a later read throws, deliveryInfo stays assigned but only partly
							// filled while accepts returns false.
							deliveryInfo = new DeliveryInfo();
							Iterator iterator = dataIndex.keys();
							
							//原始数据直接往hash中插入
							while (iterator.hasNext()) {
								String key = iterator.next().toString();
								// prods is skipped here because the array is handled separately
								// below.
								if("prods".equals(key)) continue;
								// In rawFields the address is replaced by a joined contact string
								// of name, phone and address, with empty parts dropped. For name
								// "", phone "138" and address "Road 1", the text ",138,Road 1"
								// loses its leading comma and becomes "138,Road 1".
								if("receive_addr".equals(key)) {
									String receive_name = dataIndex.isNull("receive_name") ? "" : dataIndex.getString("receive_name");
									String receive_phone = dataIndex.isNull("receive_phone") ? "" : dataIndex.getString("receive_phone");
									String receive_addr = dataIndex.isNull("receive_addr") ? "" : dataIndex.getString("receive_addr");
									
									String value = receive_name + (StringUtils.isEmpty(receive_phone) ? "" :  ("," + receive_phone)) + (StringUtils.isEmpty(receive_addr) ? "" :  ("," + receive_addr));
									if(value.startsWith(",")) {
										value = value.substring(1);
									}
									deliveryInfo.rawFields.put(key, value);
									continue;
								}
								deliveryInfo.rawFields.put(key, dataIndex.getString(key));
							}
							
							String data_tmp = ""; 
							//客户id
							data_tmp =  dataIndex.isNull("cm_id") ? "" : dataIndex.getString("cm_id");
							deliveryInfo.customerId=data_tmp;

							//客户名称
							data_tmp =  dataIndex.isNull("cm_name") ? "" : dataIndex.getString("cm_name");
							deliveryInfo.customerName=data_tmp;

							//欠款金额
							data_tmp =  dataIndex.isNull("debt_amount") ? "" : dataIndex.getString("debt_amount");
							// Commas are stripped, so "1,234.50" becomes "1234.50";
							// write_off_amount below is treated the same way, while the other
							// amounts are kept as sent.
							deliveryInfo.debtAmount=data_tmp.replaceAll(",", "");

							//折扣金额                
							data_tmp =  dataIndex.isNull("discount_amount") ? "" : dataIndex.getString("discount_amount");
							deliveryInfo.discountAmount=data_tmp;

							//下单经销商
							data_tmp =  dataIndex.isNull("distribution_emp") ? "" : dataIndex.getString("distribution_emp");
							deliveryInfo.distributionEmp=data_tmp;

							//下单员工
							data_tmp =  dataIndex.isNull("emp") ? "" : dataIndex.getString("emp");
							deliveryInfo.emp=data_tmp;

							//奖励金额
							data_tmp =  dataIndex.isNull("incentives_amount") ? "" : dataIndex.getString("incentives_amount");
							deliveryInfo.incentivesAmount=data_tmp;

							//订货单号
							data_tmp =  dataIndex.isNull("order_no") ? "" : dataIndex.getString("order_no");
							deliveryInfo.orderNo=data_tmp;

							//品种数                
							data_tmp =  dataIndex.isNull("prod_num") ? "" : dataIndex.getString("prod_num");
							deliveryInfo.prodNum=data_tmp;

							//收货地址
							data_tmp =  dataIndex.isNull("receive_addr") ? "" : dataIndex.getString("receive_addr");
							// The typed receiveAddr keeps the raw address, unlike the joined text
							// stored in rawFields.
							deliveryInfo.receiveAddr=data_tmp;

							//收货人
							data_tmp =  dataIndex.isNull("receive_name") ? "" : dataIndex.getString("receive_name");
							deliveryInfo.receiveName=data_tmp;
							
							//电话 
							data_tmp =  dataIndex.isNull("receive_phone") ? "" : dataIndex.getString("receive_phone");
							deliveryInfo.receivePhone=data_tmp;

							//发货金额
							data_tmp =  dataIndex.isNull("send_amount") ? "" : dataIndex.getString("send_amount");
							deliveryInfo.sendAmount=data_tmp;

							//发货人
							data_tmp =  dataIndex.isNull("sent_emp_name") ? "" : dataIndex.getString("sent_emp_name");
							deliveryInfo.sentEmpName=data_tmp;
							
							//发货单据id 
							data_tmp =  dataIndex.isNull("sent_id") ? "" : dataIndex.getString("sent_id");
							deliveryInfo.sentId=data_tmp;

							//发货单编号  
							data_tmp =  dataIndex.isNull("sent_no") ? "" : dataIndex.getString("sent_no");
							deliveryInfo.sentNo=data_tmp;

							//发货时间
							data_tmp =  dataIndex.isNull("sent_time") ? "" : dataIndex.getString("sent_time");
							deliveryInfo.sentTime=data_tmp;
							
							//是否核销 
							data_tmp =  dataIndex.isNull("hc_status") ? "" : dataIndex.getString("hc_status");
							deliveryInfo.hcStatus=data_tmp;
							
							//仓库id
							data_tmp =  dataIndex.isNull("storehouse") ? "" : dataIndex.getString("storehouse");
							deliveryInfo.storehouse=data_tmp;
							
							//仓库名
							data_tmp =  dataIndex.isNull("storehousename") ? "" : dataIndex.getString("storehousename");
							deliveryInfo.storehouseName=data_tmp;
							
							//核销金额
							data_tmp =  dataIndex.isNull("write_off_amount") ? "" : dataIndex.getString("write_off_amount");
							deliveryInfo.writeOffAmount=data_tmp.replaceAll(",", "");
							
							if (!dataIndex.isNull("prods")){
								deliveryInfo.products.clear();
								JSONArray products = dataIndex.getJSONArray("prods");
								if (null != products) {
									for (int i = 0; i < products.length(); i++) {
										JSONObject product = products.getJSONObject(i);
										ProductInfo productItem = new ProductInfo();
										Iterator keyIterator = product.keys();
										// Every product key is first copied into extras as a
										// string, so fields without a typed slot can still be
										// read.
										while (keyIterator.hasNext()) {
											String key = keyIterator.next().toString();
											String value = product.getString(key);
											productItem.extras.put(key, value);
										}
										
										//商品id
										data_tmp =  product.isNull("id") ? "" : product.getString("id");
										productItem.setId(data_tmp);

										//商品名称
										data_tmp =  product.isNull("name") ? "" : product.getString("name");
										productItem.name = data_tmp;
										productItem.displayName = productItem.name;

										//商品规格
										data_tmp =  product.isNull("name_spec") ? "" : product.getString("name_spec");
										// The specification text is stored in brand.
										productItem.brand = data_tmp;

										//订货数量
										String order_num = product.isNull("order_num") ? "" : product.getString("order_num");
										// order_num is parsed as a double with a default of 0 and
										// turned back into Java double text ("3" gives "3.0"). It
										// is then formatted to the configured maximum decimals and
										// joined with unit_name to form unit.
										order_num = ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(order_num, 0D) + "", ProductPriceHelper.getDecimalMaxLength(), true);
										//单位（订货单位）
										String unit_name = product.isNull("unit_name") ? "" : product.getString("unit_name");
										productItem.unit = order_num + unit_name;

										//订货单价
										data_tmp =  product.isNull("order_price") ? "" : product.getString("order_price");
										data_tmp = StringUtils.normalizePrice(data_tmp);
										productItem.setPrice(StringUtils.toDoubleOrNull(data_tmp));

										//发货数量
										data_tmp =  product.isNull("sent_num") ? "" : product.getString("sent_num");
										// The sent quantity is kept in color and the sent amount
										// in barcode, so readers of this ProductInfo must look for
										// them there.
										productItem.color = data_tmp;

										//发货金额
										data_tmp =  product.isNull("sent_amount") ? "" : product.getString("sent_amount");
										productItem.barcode = data_tmp;

										//发货单位名称
										productItem.setUnitName(unit_name);

										//发货单位id
										data_tmp =  product.isNull("unit_id") ? "" : product.getString("unit_id");
										productItem.setUnitId(data_tmp);
										
										//添加集合
										deliveryInfo.products.add(productItem);
									}
								}
							}
						}
					}
				}
			} else {
				bSuccess = false;
			}
		} catch (Exception e) {
			bSuccess = false;
		}

		return bSuccess;
	}
}
