/*
 * Parses the JSON reply of the photo-list query into summary counts, paging values and a list of
 * PhotoItem. accepts returns true whenever the reply parses and has a code key, even when code is
 * not "1", in which case only message is read. It returns false when there is no code key or any
 * JSON step throws, and PhotoUploadApi then marks the response disabled.
 */
package com.wellavan.lightapp.photo.network.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.photo.network.UploadResponse;
import com.wellavan.lightapp.photo.model.PhotoItem;
import com.wellavan.lightapp.photo2.ImageInfo;

public class GetVolpListResponse extends UploadResponse {

	public String code;
	public String message;
	/**
	 * Null unless the reply had a data key; otherwise one PhotoItem per data entry.
	 */
	public List<PhotoItem> list;
	public String hasSubEmp;
	/**
	 * Each count and paging value stays 0 when its key is absent.
	 */
	public int picCount;
	public int reportTimes;
	public int cusCount;
	public int currentPage;
	public int totalPage;

	public GetVolpListResponse() {
		super(101);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (json.has("has_sub_emp")) {
						hasSubEmp = json.getString("has_sub_emp");
					}
					if(json.has("pic_count")){
						picCount = json.getInt("pic_count");
					}
					if(json.has("report_times")){
						reportTimes = json.getInt("report_times");
					}
					if(json.has("cus_count")){
						cusCount = json.getInt("cus_count");
					}
					if(json.has("currentPage")){
						currentPage = json.getInt("currentPage");
					}
					if(json.has("totalPage")){
						totalPage = json.getInt("totalPage");
					}
					if (json.has("data")){
						list = new ArrayList<PhotoItem>();
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray != null){
							for(int i=0;i<dataArray.length();i++){
								JSONObject data = dataArray.getJSONObject(i);
								PhotoItem item = new PhotoItem();
								List<ImageInfo> pics = new ArrayList<ImageInfo>();
								
								// Every absent string field becomes an empty string, never null,
								// which PhotoListAdapter treats as nothing to show.
								item.id = data.has("id")?data.getString("id"):"";
								item.date = data.has("date")?data.getString("date"):"";
								item.createTime = data.has("create_time")?data.getString("create_time"):"";
								item.customer = data.has("customer")?data.getString("customer"):"";
								item.customerName = data.has("customer_name")?data.getString("customer_name"):"";
								item.customerLlc = data.has("customer_llc")?data.getString("customer_llc"):"";
								item.customerLla = data.has("customer_lla")?data.getString("customer_lla"):"";
								item.emp = data.has("emp")?data.getString("emp"):"";
								item.empName = data.has("emp_name")?data.getString("emp_name"):"";
								item.empHeadSmall = data.has("emp_head_small")?data.getString("emp_head_small"):"";
								item.empHeadBig = data.has("emp_head_big")?data.getString("emp_head_big"):"";
								item.empLla = data.has("emp_lla")?data.getString("emp_lla"):"";
								item.empLlc = data.has("emp_llc")?data.getString("emp_llc"):"";
								item.positionOffset = data.has("position_offset")?data.getString("position_offset"):"";
								item.description = data.has("description")?data.getString("description"):"";
								item.picType = data.has("pic_type")?data.getString("pic_type"):"";
								item.picTypeName = data.has("pic_type_name")?data.getString("pic_type_name"):"";
								item.terminalType = data.has("terminal_type")?data.getString("terminal_type"):"";
								// Pictures are added only when both comma lists split to the same
								// length; the n-th small URL is paired with the n-th big URL, so
								// "a,b" and "A,B" give (a,A) and (b,B). String.split drops
								// trailing empty parts, so "a,b," also counts as two. On a length
								// mismatch pics stays empty.
								if(data.has("pics_small") && data.has("pics_big") && data.getString("pics_small").split(",").length == data.getString("pics_big").split(",").length){
									String[] small = data.getString("pics_small").split(",");
									String[] big = data.getString("pics_big").split(",");
									for(int j=0;j<small.length;j++){
										ImageInfo pic = new ImageInfo();
										pic.smallUrl = small[j];
										pic.url = big[j];
										pics.add(pic);
									}
								}
								// Always a list, possibly empty, so PhotoListAdapter shows the
								// photo strip for every parsed item.
								item.pics = pics;
								list.add(item);
							}
						}
					}
				} else if (json.has("message")) {
					// Read only when code is not "1"; the method still returns true.
					message = json.getString("message");
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// An exception midway leaves earlier fields and list entries as already set.
			return false;
		}
		return true;
	}

}
