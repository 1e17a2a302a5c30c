/*
 * Parses an account-list reply into a cash account, a default account and three account lists
 * split by pay type. accepts reads the JSON body and records code. Only when code is "1" does it
 * fill defaultAccount from top-level fields and sort each valid "datas" entry into one bucket; any
 * other code stores the server's message instead. The return value says whether the body parsed
 * and carried a code, not whether the request succeeded, so callers still check code. The lists
 * are created by the field initialisers and only appended to, so a second call on one object adds
 * every entry again.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.OptionItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsResponse extends ChexiaoResponse {
    /**
     * Set from the entry whose account_id is "10", and that entry goes into no list. If several
     * entries carry "10" the last one wins; if none does it stays null.
     */
    public OptionItem cashAccount;
    public List<OptionItem> payType1Accounts = new ArrayList<OptionItem>();
    public List<OptionItem> payType2Accounts = new ArrayList<OptionItem>();
    public List<OptionItem> otherAccounts = new ArrayList<OptionItem>();
    /**
     * Created only on a code "1" reply, from default_account_id, default_account_name and
     * default_amount, each "" when absent or null.
     */
    public OptionItem defaultAccount;
    public String message;
    public String code;

    public AccountsResponse() {
        super(123);
    }

    @Override
    public boolean accepts(String result) {
        // Stays false unless the body is a JSON object with a non-null "code".
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("code")) {
                flag = true;
                code = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                	defaultAccount = new OptionItem();
                	defaultAccount.code = !jsonObj.isNull("default_account_id") ? jsonObj
                    		.getString("default_account_id") : "";
                	defaultAccount.label = !jsonObj.isNull("default_account_name") ? jsonObj
                            .getString("default_account_name") : "";
                	defaultAccount.remark = !jsonObj.isNull("default_amount") ? jsonObj
                    		.getString("default_amount") : "";
                    if (!jsonObj.isNull("datas")) {
                        JSONArray dataJsonArry = jsonObj.getJSONArray("datas");
                        if(dataJsonArry != null){
                            for (int i = 0; i < dataJsonArry.length(); i++) {
                                JSONObject jsonObj2 = dataJsonArry.getJSONObject(i);
                                OptionItem account = new OptionItem();
                                account.code = !jsonObj2.isNull("account_id") ? jsonObj2
                                        .getString("account_id") : "";
                                account.label = !jsonObj2.isNull("account_name") ? jsonObj2
                                        .getString("account_name") : "";
                                account.remark = !jsonObj2.isNull("amount") ? jsonObj2
                                        .getString("amount") : "";
                                account.extra = !jsonObj2.isNull("pay_type") ? jsonObj2
                                        .getString("pay_type") : "";
                                
                                // An entry is dropped unless id, name and pay_type are all
                                // non-empty, so an account without a pay_type reaches no bucket.
                                if (!StringUtils.isEmpty(account.code)
                                		&& !StringUtils.isEmpty(account.label) && !StringUtils.isEmpty(account.extra)) {
                                	// The id test runs first, so id "10" becomes cashAccount even
                                	// when its pay_type is "1" or "2". An entry with id "7" and
                                	// pay_type "3" lands in otherAccounts.
                                	if(account.code.equals("10")){
                                		this.cashAccount = account;
                                	}else if(account.extra.equals("1")){
                                		this.payType1Accounts.add(account);
                                	} else if(account.extra.equals("2")){
                                		this.payType2Accounts.add(account);
                                	} else{
                                		this.otherAccounts.add(account);
                                	}
                                }
                            }
                        }
                    }
                } else {
                    if (!jsonObj.isNull("message")) {
                        message = jsonObj.getString("message");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body, or a "datas" value that is not an array of objects, ends parsing
            // here. Entries already sorted stay in the lists while false is returned.
            flag = false;
        }
        return flag;
    }
}
