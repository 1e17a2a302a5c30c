/*
 * Builds the code 1002 request whose reply ContendRequestHelper parses with ContendListResponse.
 * Only query fields that are non-empty are sent, each under its own form name, so a filter left
 * blank is omitted rather than sent empty.
 */
package com.wellavan.lightapp.salesJP.net.api;

import android.text.TextUtils;

import com.wellavan.lightapp.salesJP.model.ContendQuery;
import com.wellavan.lightapp.salesJP.net.ContendRequest;

import java.util.HashMap;

public class ContendSaleReportRequest extends ContendRequest
{
	public ContendSaleReportRequest(final String authencode, ContendQuery query)
	{
		super(1002);
		label = "/app/bas_pd/client/v1/contend/contendManage_loadContendProductSaleReports.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		// If adding the header throws, the error is ignored and the request goes out without
		// auth-code.
		try{
			extras.put("auth-code", authencode);
		}catch(Exception ex){}
		
		HashMap<String, String> attr = new HashMap<String, String>();
		
		// Each filter is added only when non-empty; for example, a query with only fromSaleTime
		// and customerId set sends those two keys plus query.curPage.
		if (!TextUtils.isEmpty(query.serialNumber))
		{
			attr.put("query.s_serialNumber", query.serialNumber);
		}
		if (!TextUtils.isEmpty(query.fromSaleTime))
		{
			attr.put("query.s_from_saleTime", query.fromSaleTime);
		}
		if (!TextUtils.isEmpty(query.toSaleTime))
		{
			attr.put("query.s_to_saleTime", query.toSaleTime);
		}
		if (!TextUtils.isEmpty(String.valueOf(query.curPage)))
		{
			attr.put("query.curPage", String.valueOf(query.curPage));
		}
		
		if (!TextUtils.isEmpty(query.customerId))
		{
			attr.put("query.s_customerId", query.customerId);
		}
		
		if (!TextUtils.isEmpty(query.empId))
		{
			attr.put("query.s_empId", query.empId);
		}
		
		if (!TextUtils.isEmpty(query.remarks))
		{
			attr.put("query.s_remarks", query.remarks);
		}
		
		// The collected filters are merged into attributes, which ContendRequestHelper posts as
		// the form.
		attributes.putAll(attr);
	}
}
