/*
 * Parses the JSON reply for a single record into a ChexiaoAttachment held in detail, and also
 * stores the reply's code, message and server time. The caller passes the raw string to accepts.
 * Its boolean only says whether the text parsed and carried a code, so callers must still compare
 * code with "1" before reading detail. Keys that are absent or null become empty strings in the
 * string fields it sets.
 */
package com.wellavan.lightapp.chexiao.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoAttachment;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

public class CheXiaoDetailResponse extends ChexiaoResponse {
    /**
     * Raw value of the reply's code key. Only "1", compared ignoring case, takes the success path
     * that fills curDateTime and detail.
     */
    public String code ;
    public String message;

    public String curDateTime ;

    // 详情
    public ChexiaoAttachment detail ;

    public CheXiaoDetailResponse() {
        super(118);
    }

    @Override
    public boolean accepts(String responseJsonString) {
        boolean result = true;
        try {
            JSONObject jsonResp = new JSONObject(responseJsonString);
            if (!jsonResp.isNull("code")) {
                code = jsonResp.getString("code");
                // Any other code, for example "0", still leaves result true. Only message is read,
                // and detail keeps its earlier value, which is null on a fresh instance.
                if ("1".equalsIgnoreCase(code)) {
					curDateTime = jsonResp.isNull("cur_date_time") ? "" : jsonResp.getString("cur_date_time") ;

					if (!jsonResp.isNull("data")) {
						JSONObject jsonData = jsonResp.getJSONObject("data");
						detail = new ChexiaoAttachment();
						detail.carNo = jsonData.isNull("car_no") ? "" : jsonData.getString("car_no") ;
						detail.submitDate = jsonData.isNull("submit_date") ? "" : jsonData.getString("submit_date") ;
						detail.submitName = jsonData.isNull("submit_name") ? "" : jsonData.getString("submit_name") ;
						detail.submitTime = jsonData.isNull("submit_time") ? "" : jsonData.getString("submit_time") ;
						detail.confirmStatus = jsonData.isNull("confirm_status") ? "" : jsonData.getString("confirm_status") ;
						detail.confirmName = jsonData.isNull("confirm_name") ? "" : jsonData.getString("confirm_name") ;
						detail.confirmTime = jsonData.isNull("confirm_time") ? "" : jsonData.getString("confirm_time") ;
						// The key cm_name fills fileName, and exchange_no fills filePath.
						detail.fileName =  jsonData.isNull("cm_name") ? "" : jsonData.getString("cm_name") ;
						detail.filePath =  jsonData.isNull("exchange_no") ? "" : jsonData.getString("exchange_no") ;
						// cancelled is true only when is_enable is the string "0". A missing key,
						// or any other value such as "1", gives false.
						detail.cancelled = jsonData.isNull("is_enable") ? false : jsonData.getString("is_enable").equals("0") ? true : false ;

						JSONArray jsonArray = null ;
						// A missing prods key becomes an empty array, so the loop is skipped and
						// products is not cleared. The clear runs only when at least one item
						// arrives.
						if (!jsonData.isNull("prods")) {
							jsonArray = jsonData.getJSONArray("prods");
						} else {
							jsonArray = new JSONArray();
						}

						// 之后是产品列表了
						if (jsonArray != null && jsonArray.length() > 0) {
							detail.products.clear() ;
							for (int i = 0 ; i < jsonArray.length() ; i ++) {
								JSONObject jsonArrayItemObject = jsonArray
										.getJSONObject(i);

								ProductInfo product = new ProductInfo() ;
								product.productName = jsonArrayItemObject.isNull("name") ? "" : jsonArrayItemObject.getString("name");
								product.spec = jsonArrayItemObject.isNull("spec") ? "" : jsonArrayItemObject.getString("spec");
								product.nameSpec = jsonArrayItemObject.isNull("name_spec") ? "" : jsonArrayItemObject.getString("name_spec");
								product.propValues = jsonArrayItemObject.isNull("prop_values") ? "" : jsonArrayItemObject.getString("prop_values");
								product.setCount(StringUtils.toDouble(jsonArrayItemObject.isNull("num") ? "" : jsonArrayItemObject.getString("num"), 0.0));
								product.unit = jsonArrayItemObject.isNull("num_unit") ? "" : jsonArrayItemObject.getString("num_unit");
								product.setTicketCount(StringUtils.toDouble((jsonArrayItemObject.isNull("ticket_num") ? "" : jsonArrayItemObject.getString("ticket_num")), 0.0));

								detail.products.add(product);
							}
						}
					}
				} else {
					if (!jsonResp.isNull("message"))
						message = jsonResp.getString("message");
				}
			} else {
				result = false;
			}
		} catch (JSONException e) {
			// Parsing stops here for a malformed string or a key of the wrong JSON type. Fields
			// set before the failure keep their values.
			result = false;
			e.printStackTrace();
		}

		return result ;
    }
}
