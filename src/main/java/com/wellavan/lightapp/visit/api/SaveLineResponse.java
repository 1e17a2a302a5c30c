/*
 * Parses a reply into code, message and a RouteItem built from the data object. detail is null
 * until accepts runs, and afterwards it is a new RouteItem even when data is absent. Only
 * JSONException is caught, so any other exception propagates to the caller instead of yielding
 * false.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class SaveLineResponse extends VisitResponse {
	public String code;
	public String message;
	public RouteItem detail;

	public SaveLineResponse() {
		super(902);

		this.code = "";
		this.message = "";
		this.detail = null;
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			this.code = jsonObj.has("code") ? jsonObj.getString("code") : "";
			this.message = jsonObj.has("message") ? jsonObj
					.getString("message") : "";
			// Created before data is checked, so a reply without data still yields a non-null
			// detail with RouteItem defaults.
			this.detail = new RouteItem();

			if (jsonObj.has("data")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");

				// Each known key of data is copied with an empty-string fallback; the customers
				// key fills customerIds.
				detail.customerIds = (dataObj.has("customers")) ? dataObj.getString("customers")
						: "";
				detail.id = (dataObj.has("id")) ? dataObj.getString("id") : "";
				detail.name = (dataObj.has("name")) ? dataObj.getString("name") : "";
				detail.remarks = (dataObj.has("remarks")) ? dataObj.getString("remarks") : "";
				detail.visitor = (dataObj.has("visitor")) ? dataObj.getString("visitor")
						: "";

				if (dataObj.has("status")) {
					dataObj.getString("status");

				}

				if (dataObj.has("modifyierId")) {
					dataObj.getString("modifyierId");

				}

				if (dataObj.has("creatorId")) {
					dataObj.getString("creatorId");

				}

				if (dataObj.has("createTime")) {

				}

				if (dataObj.has("modifyTime")) {

				}
			}

		} catch (JSONException e) {
			return false;
		}

		return true;
	}

}
