package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.model.CreditInfo.BranchInfo;
import com.wellavan.lightapp.kehu.model.CreditInfo.CreditInfoItem;
import com.wellavan.lightapp.kehu.model.CreditInfo.EmployeeInfo;
import com.wellavan.lightapp.kehu.model.CreditInfo.PartnerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

public class CreditInfoResponse extends CmResponse {

	public String code = "";
	public String message = "";
	
	public CreditInfo creditInfo;
	
	public CreditInfoResponse() {
		super(1 << 6 | 1 << 5 | 1 << 4 | 1 << 1);
	}

	@Override
	public boolean accepts(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			// code defaults to "0" when absent, so a reply without a code takes the non-"1" path
			// and builds no CreditInfo.
			code = jsonObject.optString("code", "0");
			message = jsonObject.optString("message", "");
			
			JSONObject CreditDataJO = jsonObject.optJSONObject("credit_data");
			// For any code other than "1", creditInfo is left untouched (null on a fresh response)
			// and the method still returns true, so callers see success with no record.
			if ("1".equals(code)) {
				creditInfo = new CreditInfo();
				creditInfo.id = CreditDataJO.optString("id", "");
				creditInfo.creditId = CreditDataJO.optString("credit_id", "");
				
				JSONObject baseinfoJO = CreditDataJO.optJSONObject("baseinfo");
				creditInfo.name = baseinfoJO.optString("name", "");
				// creditName mirrors name; both come from the name field of baseinfo.
				creditInfo.creditName = creditInfo.name;
				creditInfo.status = baseinfoJO.optString("status", "");
				creditInfo.operName = baseinfoJO.optString("oper_name", "");
				creditInfo.registeredCapital = baseinfoJO.optString("regist_capi", "");
				creditInfo.startDate = baseinfoJO.optString("start_date", "");
				creditInfo.endDate = baseinfoJO.optString("end_date", "");
				creditInfo.companyType = baseinfoJO.optString("econ_kind", "");
				creditInfo.businessScope = baseinfoJO.optString("scope", "");
				creditInfo.address = baseinfoJO.optString("addresses", "");
				creditInfo.registrationAuthority = baseinfoJO.optString("belong_org", "");
				creditInfo.postCode = baseinfoJO.optString("zip_code", "");
				creditInfo.website = baseinfoJO.optString("websites", "");
				creditInfo.telephone = baseinfoJO.optString("telephone", "");
				
				JSONObject dataSourceJO = CreditDataJO.optJSONObject("data_source");
				creditInfo.footerText = dataSourceJO.optString("des", "");
				creditInfo.linkText = dataSourceJO.optString("keyword", "");
				creditInfo.linkUrl = dataSourceJO.optString("url", "");
				
				JSONArray partnersJA = CreditDataJO.optJSONArray("partners");
				// Each list is built fully before it is assigned, and an absent array gives an
				// empty list rather than null.
				ArrayList<CreditInfoItem> partners = new ArrayList<CreditInfo.CreditInfoItem>();
				for(int i = 0; partnersJA != null && i < partnersJA.length(); i++) {
					JSONObject partnerJo = partnersJA.getJSONObject(i);
					// Partner items keep stock_type in the common type field; e.g. {name:"X",
					// stock_type:"Y"} yields name X, type Y.
					CreditInfoItem item = new PartnerInfo();
					item.name = partnerJo.optString("name", "");
					item.type = partnerJo.optString("stock_type", "");
					partners.add(item);
				}
				creditInfo.investors = partners;
				
				JSONArray employeesJA = CreditDataJO.optJSONArray("employees");
				ArrayList<CreditInfoItem> employees = new ArrayList<CreditInfo.CreditInfoItem>();
				for(int i = 0; employeesJA != null && i < employeesJA.length(); i++) {
					JSONObject employeeJo = employeesJA.getJSONObject(i);
					CreditInfoItem item = new EmployeeInfo();
					item.name = employeeJo.optString("name", "");
					// For employees the same type field carries job_title instead.
					item.type = employeeJo.optString("job_title", "");
					employees.add(item);
				}
				creditInfo.keyPersons = employees;
				
				JSONArray branchesJA = CreditDataJO.optJSONArray("branches");
				ArrayList<CreditInfoItem> branches = new ArrayList<CreditInfo.CreditInfoItem>();
				for(int i = 0; branchesJA != null && i < branchesJA.length(); i++) {
					JSONObject branchJo = branchesJA.getJSONObject(i);
					CreditInfoItem item = new BranchInfo();
					item.name = branchJo.optString("name", "");
					// The reply gives branches no type, so type is set to the empty string rather
					// than left unset.
					item.type = "";
					branches.add(item);
				}
				creditInfo.branches = branches;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
