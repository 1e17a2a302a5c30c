/*
 * Parses a reply that describes a header record and three product lists into a ChexiaoProductList.
 * The header keys go into ChexiaoProductList fields whose names differ from the keys. Each of the
 * prods, change_prods and return_prods arrays is read into ProductItem objects the same way. Each
 * item goes into one list for its array and, when its difference_stock is set to anything but "0",
 * into a second list as well. As in the other responses, accepts returns true for any reply that
 * carries a code, so callers check code against "1" themselves.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.ProductItem;

public class CheXiaoReturnDetailResponse extends ChexiaoResponse {

    /**
     * Set from the reply's code key. "1" marks success, and any other value leads to the message
     * branch.
     */
    public String code ;
    public String message;

    // 详情
    public ChexiaoProductList detail ;

    public CheXiaoReturnDetailResponse() {
        super(136);
    }

    @Override
    public boolean accepts(String responseJsonString) {
        boolean result = true;
        try {
            JSONObject jsonResp = new JSONObject(responseJsonString);
            if (!jsonResp.isNull("code")) {
                code = jsonResp.getString("code");

                if ("1".equalsIgnoreCase(code)) {
					// Falls back to an empty object when data is absent or null.
					JSONObject jsonData = jsonResp.isNull("data") ? null : jsonResp.getJSONObject("data");
					if (jsonData == null) {
						jsonData = new JSONObject();
					}

					// detail is built only when data is present. With no data, detail keeps its
					// earlier value, which is null on a fresh instance.
					if (!jsonResp.isNull("data")) {
						detail = new ChexiaoProductList();
						// Header mapping from key to field: car_no to productName, code to
						// barcode, date to spec, remarks to unit, status to price, emp_name to
						// amount, submit_time to batchNo, confirm_emp_name to productionDate and
						// confirm_time to expiryDate.
						detail.productName = jsonData.isNull("car_no") ? "" : jsonData.getString("car_no") ;
						detail.barcode = jsonData.isNull("code") ? "" : jsonData.getString("code") ;
						detail.spec = jsonData.isNull("date") ? "" : jsonData.getString("date") ;
						detail.unit = jsonData.isNull("remarks") ? "" : jsonData.getString("remarks") ;
						detail.price = jsonData.isNull("status") ? "" : jsonData.getString("status") ;
						detail.amount = jsonData.isNull("emp_name") ? "" : jsonData.getString("emp_name") ;
						detail.batchNo  = jsonData.isNull("submit_time") ? "" : jsonData.getString("submit_time") ;
						detail.productionDate = jsonData.isNull("confirm_emp_name") ? "" : jsonData.getString("confirm_emp_name") ;
						detail.expiryDate = jsonData.isNull("confirm_time") ? "" : jsonData.getString("confirm_time") ;
						// category is the only header field read from the top-level reply rather
						// than from data. It takes the server's cur_date_time.
						detail.category = jsonResp.isNull("cur_date_time") ? "" : jsonResp.getString("cur_date_time") ;
						// modify_time fills brand. The three counts prod_num, change_prod_num and
						// return_prod_num fill imageUrl, description and stockQuantity as strings.
						detail.brand = jsonData.isNull("modify_time") ? "" : jsonData.getString("modify_time") ;
						detail.imageUrl = jsonData.isNull("prod_num") ? "" : jsonData.getString("prod_num") ;
						detail.description = jsonData.isNull("change_prod_num") ? "" : jsonData.getString("change_prod_num") ;
						detail.stockQuantity = jsonData.isNull("return_prod_num") ? "" : jsonData.getString("return_prod_num") ;

						JSONArray jsonProds = null;
						// A missing prods key leaves jsonProds null, which the length check below
						// treats like an empty array.
						if (!jsonData.isNull("prods")) {
							jsonProds = jsonData.getJSONArray("prods");
						}

						if (jsonProds != null && jsonProds.length() > 0) {
							for (int i = 0 ; i < jsonProds.length() ; i ++) {
								JSONObject jsonItem = jsonProds.getJSONObject(i);

								ProductItem productItem = new ProductItem() ;

								productItem.setProductId(jsonItem.isNull("prod_id") ? "" : jsonItem.getString("prod_id")) ;
								productItem.productName = jsonItem.isNull("prod_name") ? "" : jsonItem.getString("prod_name") ;
								productItem.spec = jsonItem.isNull("spec") ? "" : jsonItem.getString("spec") ;
								productItem.nameSpec = jsonItem.isNull("name_spec") ? "" : jsonItem.getString("name_spec") ;
								productItem.propValues = jsonItem.isNull("prop_values") ? "" : jsonItem.getString("prop_values") ;
								productItem.currentStock = jsonItem.isNull("current_stock") ? "" : jsonItem.getString("current_stock") ;
								productItem.actualStock = jsonItem.isNull("actual_stock") ? "" : jsonItem.getString("actual_stock") ;
								productItem.differenceStock = jsonItem.isNull("difference_stock") ? "" : jsonItem.getString("difference_stock") ;
								productItem.differenceBaseUnitStock = StringUtils.toDouble(jsonItem.isNull("difference_base_unit_stock") ? "" : jsonItem.getString("difference_base_unit_stock"), 0.0) ;

								// orderItems receives every prods item in array order.
								detail.orderItems.add(productItem);

								// The filter compares strings, so "0" is excluded but "0.00" or
								// "-0" passes into promotionItems. An empty or absent
								// difference_stock is also excluded.
								if (!StringUtils.isEmpty(productItem.differenceStock) && !"0".equals(productItem.differenceStock)) {
									detail.promotionItems.add(productItem);
								}
							}
						}


						JSONArray jsonChangeProds = null;
						if (!jsonData.isNull("change_prods")) {
							jsonChangeProds = jsonData.getJSONArray("change_prods");
						}

						if (jsonChangeProds != null && jsonChangeProds.length() > 0) {
							for (int i = 0 ; i < jsonChangeProds.length() ; i ++) {
								JSONObject jsonItem = jsonChangeProds.getJSONObject(i);

								ProductItem productItem = new ProductItem() ;

								productItem.setProductId(jsonItem.isNull("prod_id") ? "" : jsonItem.getString("prod_id")) ;
								productItem.productName = jsonItem.isNull("prod_name") ? "" : jsonItem.getString("prod_name") ;
								productItem.spec = jsonItem.isNull("spec") ? "" : jsonItem.getString("spec") ;
								productItem.nameSpec = jsonItem.isNull("name_spec") ? "" : jsonItem.getString("name_spec") ;
								productItem.propValues = jsonItem.isNull("prop_values") ? "" : jsonItem.getString("prop_values") ;
								productItem.currentStock = jsonItem.isNull("current_stock") ? "" : jsonItem.getString("current_stock") ;
								productItem.actualStock = jsonItem.isNull("actual_stock") ? "" : jsonItem.getString("actual_stock") ;
								productItem.differenceStock = jsonItem.isNull("difference_stock") ? "" : jsonItem.getString("difference_stock") ;
								productItem.differenceBaseUnitStock = StringUtils.toDouble(jsonItem.isNull("difference_base_unit_stock") ? "" : jsonItem.getString("difference_base_unit_stock"), 0.0) ;

								// change_prods items follow the same rule: all go into giftItems,
								// and those with a non-zero difference_stock also go into
								// sampleItems.
								detail.giftItems.add(productItem);

								if (!StringUtils.isEmpty(productItem.differenceStock) && !"0".equals(productItem.differenceStock)) {
									detail.sampleItems.add(productItem);
								}
							}
						}


						JSONArray jsonReturnProds = null;
						if (!jsonData.isNull("return_prods")) {
							jsonReturnProds = jsonData.getJSONArray("return_prods");
						}

						if (jsonReturnProds != null && jsonReturnProds.length() > 0) {
							for (int i = 0 ; i < jsonReturnProds.length() ; i ++) {
								JSONObject jsonItem = jsonReturnProds.getJSONObject(i);

								ProductItem productItem = new ProductItem() ;

								productItem.setProductId(jsonItem.isNull("prod_id") ? "" : jsonItem.getString("prod_id")) ;
								productItem.productName = jsonItem.isNull("prod_name") ? "" : jsonItem.getString("prod_name") ;
								productItem.spec = jsonItem.isNull("spec") ? "" : jsonItem.getString("spec") ;
								productItem.nameSpec = jsonItem.isNull("name_spec") ? "" : jsonItem.getString("name_spec") ;
								productItem.propValues = jsonItem.isNull("prop_values") ? "" : jsonItem.getString("prop_values") ;
								productItem.currentStock = jsonItem.isNull("current_stock") ? "" : jsonItem.getString("current_stock") ;
								productItem.actualStock = jsonItem.isNull("actual_stock") ? "" : jsonItem.getString("actual_stock") ;
								productItem.differenceStock = jsonItem.isNull("difference_stock") ? "" : jsonItem.getString("difference_stock") ;
								productItem.differenceBaseUnitStock = StringUtils.toDouble(jsonItem.isNull("difference_base_unit_stock") ? "" : jsonItem.getString("difference_base_unit_stock"), 0.0) ;

								// return_prods items go to returnItems. The subset with a non-zero
								// difference is added by reference to otherItems, so a change to
								// one object shows in both lists.
								detail.returnItems.add(productItem);

								if (!StringUtils.isEmpty(productItem.differenceStock) && !"0".equals(productItem.differenceStock)) {
									detail.otherItems.add(productItem);
								}
							}
						}

					}
				}else {
                    // On a code other than "1", only message is read and detail stays untouched.
                    if (!jsonResp.isNull("message"))
                        message = jsonResp.getString("message");
                }
            } else {
                result = false;
            }
        } catch (JSONException e) {
            // Any parse or type failure returns false. Lists may already hold items added before
            // the failure.
            result = false;
            e.printStackTrace();
        }

		return result ;
    }
}
