/*
 * Parses the custom-field definitions of a reply into two FormField lists, one for the order
 * header and one for its detail rows. accepts checks the code and hands each present array to
 * parseExtInfos, which appends one FormField per entry. Only JSONException is caught. It is
 * printed and false is returned, but fields already appended stay in the lists.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云订货自定义字段信息接口返回Response
 */
public class ExtInfoResponse extends OrderResponse {
	public String code;
	public String message;
	/**
	 * Created empty and only appended to, so a second accepts call on the same instance adds the
	 * fields again.
	 */
	public List<FormField> mainExtInfos = new ArrayList<FormField>();
	public List<FormField> detailExtInfos = new ArrayList<FormField>();
	
	public ExtInfoResponse() {
		super(125);
	}
	
	/**
	 * Each entry must carry component and extParam objects. getJSONObject throws JSONException
	 * when either is missing, which stops the loop and makes accepts return false.
	 */
	private void parseExtInfos(JSONArray jsonArray, List<FormField> formFields) throws JSONException {
		
		for(int i=0; i<jsonArray.length(); i++) {
			JSONObject extInfo = jsonArray.getJSONObject(i);
			FormField orderExInfo = new FormField();
			orderExInfo.compId = !extInfo.isNull("compId") ? extInfo.getString("compId") : "";
			orderExInfo.type = !extInfo.isNull("type") ? extInfo.getString("type") : "";
			orderExInfo.name = !extInfo.isNull("name") ? extInfo.getString("name") : "";
			orderExInfo.code = !extInfo.isNull("code") ? extInfo.getString("code") : "";
			// Flags are true only for the exact string "1"; an absent or null entry, or any other
			// value, gives false.
			orderExInfo.required = !extInfo.isNull("isRequired") && "1".equals(extInfo.getString("isRequired"));
			orderExInfo.inner = !extInfo.isNull("isInner") && "1".equals(extInfo.getString("isInner"));//是否为内置字段
			orderExInfo.required = !extInfo.isNull("isRequired") && "1".equals(extInfo.getString("isRequired"));//该字段是否为必输项
			orderExInfo.readonly = !extInfo.isNull("readonly") && "1".equals(extInfo.getString("readonly"));//该字段是否只读
			orderExInfo.sequence = !extInfo.isNull("sequence") ? extInfo.getString("sequence") : "";//自定义label序号
			orderExInfo.defaultValue = !extInfo.isNull("defaultValue") ? extInfo.getString("defaultValue") : "";//自定义label默认值
			
			JSONObject component = extInfo.getJSONObject("component");
			orderExInfo.length = !component.isNull("length") ? component.getString("length") : "";//字符长度
			
			JSONObject extParam = extInfo.getJSONObject("extParam");
			String selectItem = !extParam.isNull("selectItem") ? extParam.getString("selectItem") : "";
			// Options are split on "#", so "Red#Blue" gives two items whose code and name are
			// equal. An absent selectItem becomes "", which split turns into one item with empty
			// text.
			String[] selectItems = selectItem.split("#");//下拉框选择值
			for (String str : selectItems) {
				SelectableItem selectableItem = new SelectableItem(str, str);
				orderExInfo.selectItems.add(selectableItem);
			}
			
			orderExInfo.max = !extParam.isNull("max") ? extParam.getString("max") : "";//最大值
			orderExInfo.selectable = !extParam.isNull("selectable") && "1".equals(extParam.getString("selectable")) ? true : false;//自定义字段LOV是否可输入
			orderExInfo.pwidth = !extParam.isNull("pwidth") ? extParam.getString("pwidth") : "";//自定义字段label宽度
			
			formFields.add(orderExInfo);
		}
	}

	@Override
	public boolean accepts(String jsonStr) {
		try {
			JSONObject result = new JSONObject(jsonStr);
			if(!result.isNull("code")) {
				code = result.getString("code");
				
				// On any code other than "1" the lists stay empty and only message is read.
				if("1".equalsIgnoreCase(code)) {
					if(!result.isNull("mainExtInfos")) {
						if(result.getJSONArray("mainExtInfos") != null) {
							JSONArray mainExtInfos = result.getJSONArray("mainExtInfos");
							parseExtInfos(mainExtInfos, this.mainExtInfos);
						}
					}
					
					if(!result.isNull("detailExtInfos")) {
						if(result.getJSONArray("detailExtInfos") != null) {
							JSONArray detailExtInfos = result.getJSONArray("detailExtInfos");
							parseExtInfos(detailExtInfos, this.detailExtInfos);
						}
					}
					
				} else {
					if(!result.isNull("message")) {
						message = result.getString("message");
					}
				}
				// Failure codes are still accepted; callers compare code to tell them apart.
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 解析出错时返回 false
			return false;
		}
		return false;
	}
}
