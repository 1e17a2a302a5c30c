/*
 * Parses a paged receipt list. On code "1" it sets totalPage, curDateTime and a new receipts list
 * built from "datas"; any other code stores the server message. flag is raised as soon as the body
 * parses, and it is lowered only when "code" is missing or null. This differs from the other
 * replies, where a mid-parse exception yields false.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptListResponse extends ChexiaoResponse {
	public int totalPage;
	/**
	 * Has no initialiser and is replaced by a new list on each code "1" reply. On a new object
	 * whose reply had another code it stays null, so readers check for null.
	 */
	public List<DuiFuFeiYongItem> receipts;
	public String curDateTime;
	public String message;
	public String code;

    public ReceiptListResponse() {
    	super(124);
    }

    @Override
    public boolean accepts(String result) {
        // flag turns true once the body parses, so a JSONException part way through still returns true.
        // Only an unparseable body or a missing "code" returns false.
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            flag = true;
            if (!jsonObj.isNull("code")) {
                code = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                	// getInt throws on a non-numeric totalPage. Because flag is already true,
                	// accepts then returns true with totalPage unchanged and receipts not yet
                	// replaced.
                	totalPage = !jsonObj.isNull("totalPage") ?
                			jsonObj.getInt("totalPage") : 0;
                	curDateTime = !jsonObj.isNull("cur_date_time") ?
                			jsonObj.getString("cur_date_time") : "";
					// A new list is created on each success call, so a later reply replaces the
					// earlier entries rather than adding to them.
					receipts = new ArrayList<DuiFuFeiYongItem>();
                    if (!jsonObj.isNull("datas")) {
                        JSONArray dataJsonArry = jsonObj.getJSONArray("datas");
                        if(dataJsonArry != null){
                            for (int i = 0; i < dataJsonArry.length(); i++) {
                                JSONObject jb = dataJsonArry.getJSONObject(i);
                                DuiFuFeiYongItem receipt = new DuiFuFeiYongItem();
                                // Entries are not filtered: every element becomes a receipt, with
                                // "" for each field that is absent or null.
                                receipt.id = !jb.isNull("id") ? jb.getString("id") : "";
                                // This is the receipt's own "code" field, read from the element,
                                // not the reply's status code.
                                receipt.code = !jb.isNull("code") ? jb.getString("code") : "";
                                receipt.contactEntityName = !jb.isNull("contact_entity_name") ? jb.getString("contact_entity_name") : "";
                                receipt.typeName = !jb.isNull("type_name") ? jb.getString("type_name") : "";
                                receipt.amount = !jb.isNull("amount") ? jb.getString("amount") : "";
                                // "date" is the business date; "create_time" below is when it was made.
                                receipt.businessDate = !jb.isNull("date") ? jb.getString("date") : "";
                                receipt.empName = !jb.isNull("emp_name") ? jb.getString("emp_name") : "";
                                receipt.confirmStatus = !jb.isNull("confirm_status") ? jb.getString("confirm_status") : "";
                                receipt.creatorName = !jb.isNull("creator_name") ? jb.getString("creator_name") : "";
                                receipt.createTime = !jb.isNull("create_time") ? jb.getString("create_time") : "";
                                receipt.modifyTime = !jb.isNull("modify_time") ? jb.getString("modify_time") : "";
                                receipt.remark =  !jb.isNull("remark") ? jb.getString("remark") : "";
                                
                                receipts.add(receipt);
                            }
                        }
                    }
                } else {
                    if (!jsonObj.isNull("message")) {
                        message = jsonObj.getString("message");
                    }
                }
            } else {
                flag = false;
            }
        } catch (JSONException e) {
            // No flag reset here. A JSONException from the body parse leaves flag false, while a
            // later one keeps it true.
            e.printStackTrace();
        }
        return flag;
    }
}
