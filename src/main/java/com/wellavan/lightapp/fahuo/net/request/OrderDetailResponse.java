/*
 * Parses an order-detail reply into a FaHuoDanItem with its products. accepts reads the first data
 * element and copies customer, receiver, warehouse, submitter and timestamp fields. It builds one
 * ProductInfo for each prods entry, and every missing or null key becomes an empty string. Unlike
 * the delivery-detail parser, it keeps no raw field map and no per-product extras.
 */
package com.wellavan.lightapp.fahuo.net.request;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.fahuo.net.DeliveryResponse;
import com.wellavan.lightapp.fahuo.model.FaHuoDanItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

public class OrderDetailResponse extends DeliveryResponse {

	public String code;                 //错误码
	public String message;              //消息
	public FaHuoDanItem orderInfo;  //订单详情	

	public OrderDetailResponse() {
		super(105);
	}

	@Override
	public boolean accepts(String response) {
		// Returns false only for unparsable JSON, a throw while reading, or a missing or null
		// code. A code other than "1", or a success reply without data, returns true with
		// orderInfo still null.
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
					if(!jsonObject.isNull("data")){//解析得到订单数据
						JSONArray data = jsonObject.getJSONArray("data");
						// Only element 0 is read; an empty data array throws, and accepts returns
						// false.
						JSONObject dataIndex = data.getJSONObject(0);
					
						if (dataIndex!= null){
							// If a later read throws, orderInfo stays assigned but only partly
							// filled while accepts returns false.
							orderInfo = new FaHuoDanItem();
							
							String data_tmp = ""; 
							//客户id
							data_tmp =  dataIndex.isNull("cm_id") ? "" : dataIndex.getString("cm_id");
							orderInfo.customerId=data_tmp;

							//客户名称
							data_tmp =  dataIndex.isNull("cm_name") ? "" : dataIndex.getString("cm_name");
							orderInfo.customerName=data_tmp;

							//发货时间
							data_tmp =  dataIndex.isNull("consignment_date") ? "" : dataIndex.getString("consignment_date");
							orderInfo.consignmentDate=data_tmp;
							
							//要货经销商
							data_tmp =  dataIndex.isNull("distribution_emp_id") ? "" : dataIndex.getString("distribution_emp_id");
							orderInfo.distributionEmpId=data_tmp;

							//下单人
							data_tmp =  dataIndex.isNull("emp") ? "" : dataIndex.getString("emp");
							orderInfo.emp=data_tmp;

							//修改时间
							data_tmp =  dataIndex.isNull("modifytimestr") ? "" : dataIndex.getString("modifytimestr");
							// modifytimestr is kept as text, not parsed as a date.
							orderInfo.modifyTimeStr=data_tmp;
							
							//订单单据号
							data_tmp =  dataIndex.isNull("order_id") ? "" : dataIndex.getString("order_id");
							orderInfo.orderId=data_tmp;
							
							//订单编号
							data_tmp =  dataIndex.isNull("order_no") ? "" : dataIndex.getString("order_no");
							orderInfo.orderNo=data_tmp;

							//品种数量
							data_tmp =  dataIndex.isNull("prod_num") ? "" : dataIndex.getString("prod_num");
							orderInfo.prodNum=data_tmp;

							//收货人地址                
							data_tmp =  dataIndex.isNull("receive_addr") ? "" : dataIndex.getString("receive_addr");
							orderInfo.receiveAddr=data_tmp;

							//收货人姓名
							data_tmp =  dataIndex.isNull("receive_name") ? "" : dataIndex.getString("receive_name");
							orderInfo.receiveName=data_tmp;
							
							//收货人电话
							data_tmp =  dataIndex.isNull("receive_phone") ? "" : dataIndex.getString("receive_phone");
							orderInfo.receivePhone=data_tmp;

							//备注
							data_tmp =  dataIndex.isNull("remark") ? "" : dataIndex.getString("remark");
							orderInfo.remark=data_tmp;


							//出货仓库
							data_tmp =  dataIndex.isNull("storehouse") ? "" : dataIndex.getString("storehouse");
							orderInfo.storehouse=data_tmp;
							
							//仓库名
							data_tmp =  dataIndex.isNull("storehousename") ? "" : dataIndex.getString("storehousename");
							orderInfo.storehouseName=data_tmp;
							
							//提交人
							data_tmp =  dataIndex.isNull("submit_emp") ? "" : dataIndex.getString("submit_emp");
							orderInfo.submitter=data_tmp;
							
							//提交时间 
							data_tmp =  dataIndex.isNull("submit_time") ? "" : dataIndex.getString("submit_time");
							orderInfo.submitTime=data_tmp;
							
							if (!dataIndex.isNull("prods")){
								// The product list is rebuilt from prods on each parse; a null
								// prods leaves the list as FaHuoDanItem created it.
								orderInfo.products.clear();
								JSONArray products = dataIndex.getJSONArray("prods");
								if (null != products) {
									for (int i = 0; i < products.length(); i++) {
										JSONObject product = products.getJSONObject(i);

										ProductInfo productItem = new ProductInfo();

										//商品id
										data_tmp =  product.isNull("id") ? "" : product.getString("id");
										productItem.setId(data_tmp);

										//订单产品id
										data_tmp =  product.isNull("order_detail_id") ? "" : product.getString("order_detail_id");
										// Each product keeps both its id and its order_detail_id,
										// read from separate keys.
										productItem.setOrderDetailId(data_tmp);

										//商品名称
										data_tmp =  product.isNull("name") ? "" : product.getString("name");
										productItem.name = data_tmp;

										//商品规格
										data_tmp =  product.isNull("name_spec") ? "" : product.getString("name_spec");
										// Unlike the delivery detail, the specification goes to
										// nameSpec, and displayName is not set.
										productItem.nameSpec = data_tmp;

										//订货数量
										String order_num = product.isNull("order_num") ? "" : product.getString("order_num");
										// order_num is parsed to a double with a default of 0 and
										// rendered as Java double text ("2" becomes "2.0"). It is
										// then formatted to the configured maximum decimals and
										// placed before unit_name to form unit.
										order_num = ProductPriceHelper.formatNumberFixed(StringUtils.parseDoubleOrDefault(order_num, 0D) + "", ProductPriceHelper.getDecimalMaxLength(), true);
										//单位（订货单位）
										String unit_name = product.isNull("unit_name") ? "" : product.getString("unit_name");
										productItem.unit = order_num + unit_name;

										//订货单价
										data_tmp =  product.isNull("order_price") ? "" : product.getString("order_price");
										data_tmp = StringUtils.normalizePrice(data_tmp);
										productItem.setPrice(StringUtils.toDoubleOrNull(data_tmp));

										//本次发货数量
										data_tmp =  product.isNull("sent_num") ? "" : product.getString("sent_num");
										// The sent quantity goes into color, the stock count into
										// shelfLife and the sent amount into sentAmount, so
										// readers must use those fields for them.
										productItem.color = data_tmp;

										//商品库存数
										data_tmp =  product.isNull("store_num") ? "" : product.getString("store_num");
										productItem.shelfLife = data_tmp;

										//发货金额
										data_tmp =  product.isNull("sent_amount") ? "" : product.getString("sent_amount");
										productItem.sentAmount = data_tmp;

										//发货单位名称
										productItem.setUnitName(unit_name);

										//发货单位id
										data_tmp =  product.isNull("unit_id") ? "" : product.getString("unit_id");
										productItem.setUnitId(data_tmp);
										if(productItem.getUnit() == null) {
											productItem.setSubValue(StringUtils.normalizePrice(productItem.sentNum));
										}
										
										//添加集合
										orderInfo.products.add(productItem);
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
