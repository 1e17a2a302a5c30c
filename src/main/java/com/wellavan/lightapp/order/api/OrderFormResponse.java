package com.wellavan.lightapp.order.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.order.request.OrderResponse;

/**
 * CRM订单录入基础信息响应
 *
 */
public class OrderFormResponse extends OrderResponse
{
	/**
	 * 应答码, "1" 表示获取成功
	 */
	public String responseCode;

	/**
	 * 获取不成功时返回的信息
	 */
	public String message;

	// 元数据字段
	public List<FormField> metadataFields;

	// 出库单号
	public FormField outOrderNoField;

	// 申请单类型
	public FormField saleOrderTypeField;

	public FormField actualAmountField;

	public FormField picturesField;

	public FormField dealerField;

	public OrderFormResponse()
	{
		super(125);
		// metadataFields starts empty and accepts only appends to it, so a second accepts call
		// adds every field again.
		this.metadataFields = new ArrayList<FormField>();
	}

	@Override
	public boolean accepts(String response)
	{
		boolean valid = true;
		try
		{
			JSONObject root = new JSONObject(response);
			if (!root.isNull("code"))
			{
				this.responseCode = root.getString("code");
				if ("1".equalsIgnoreCase(responseCode))
				{
					if (!root.isNull("metadata"))
					{
						JSONArray metadata = root.getJSONArray("metadata");
						for (int i = 0; i < metadata.length(); i++)
						{
							JSONObject m = metadata.getJSONObject(i);
							FormField item = new FormField();
							// Each missing or null text attribute becomes an empty string. The
							// flags isRequired, isInner, readonly and selectable are true only
							// when their string value is exactly "1".
							item.compId = m.isNull("compId") ? "" : m.getString("compId");
							item.type = m.isNull("type") ? "" : m.getString("type");
							item.name = m.isNull("name") ? "" : m.getString("name");
							item.code = m.isNull("code") ? "" : m.getString("code");
							item.required = m.isNull("isRequired") ? false : "1".equals(m.getString("isRequired"));
							item.inner = m.isNull("isInner") ? false : "1".equals(m.getString("isInner"));
							item.readonly = m.isNull("readonly") ? false : "1".equals(m.getString("readonly"));
							item.sequence = m.isNull("sequence") ? "" : m.getString("sequence");
							item.defaultValue = m.isNull("defaultValue") ? "" : m.getString("defaultValue");

							// Unlike the scalar attributes, component and extParam have no null
							// check. getJSONObject throws when either is missing or is not an
							// object, which ends the whole parse.
							JSONObject comp = m.getJSONObject("component");
							item.length = comp.isNull("length") ? "" : comp.getString("length");

							JSONObject extParams = m.getJSONObject("extParam");

							String selectItem = extParams.isNull("selectItem") ? "" : extParams.getString("selectItem"); // 可选值
							// String.split drops trailing empty strings, so "a#b#" gives options a
							// and b. An empty selectItem still gives one option with empty text.
							String[] vals = selectItem.split("#"); // 字符串分割
							for (String val : vals)
							{
								SelectableItem si = new SelectableItem(val, val);
								item.selectItems.add(si);
							}
							item.max = extParams.isNull("max") ? "" : extParams.getString("max");
							item.selectable = extParams.isNull("selectable") ? false : "1".equals(extParams
									.getString("selectable"));
							item.pwidth = extParams.isNull("pwidth") ? "" : extParams.getString("pwidth");
							this.metadataFields.add(item);
						}
					}
					if (!root.isNull("fixMetadata"))
					{
						JSONArray fixMetadata = root.getJSONArray("fixMetadata");
						for (int i = 0; i < fixMetadata.length(); i++)
						{
							JSONObject m = fixMetadata.getJSONObject(i);
							FormField item = new FormField();
							item.compId = m.isNull("compId") ? "" : m.getString("compId");
							item.type = m.isNull("type") ? "" : m.getString("type");
							item.name = m.isNull("name") ? "" : m.getString("name");
							item.code = m.isNull("code") ? "" : m.getString("code");
							item.required = m.isNull("isRequired") ? false : "1".equals(m.getString("isRequired"));
							item.inner = m.isNull("isInner") ? false : "1".equals(m.getString("isInner"));
							item.readonly = m.isNull("readonly") ? false : "1".equals(m.getString("readonly"));
							item.sequence = m.isNull("sequence") ? "" : m.getString("sequence");
							item.defaultValue = m.isNull("defaultValue") ? "" : m.getString("defaultValue");
							item.defaultValueName = m.isNull("defaultValueName") ? "" : m.getString("defaultValueName");

							JSONObject comp = m.getJSONObject("component");
							item.length = comp.isNull("length") ? "" : comp.getString("length");

							JSONObject extParams = m.getJSONObject("extParam");

							String selectItem = extParams.isNull("selectItem") ? "" : extParams.getString("selectItem"); // 可选值
							String[] vals = selectItem.split("#"); // 字符串分割
							for (String val : vals)
							{
								SelectableItem si = new SelectableItem(val, val);
								item.selectItems.add(si);
							}
							item.max = extParams.isNull("max") ? "" : extParams.getString("max");
							item.selectable = extParams.isNull("selectable") ? false : "1".equals(extParams
									.getString("selectable"));
							item.pwidth = extParams.isNull("pwidth") ? "" : extParams.getString("pwidth");

							// 记下需要单独处理的固定字段
							if ("out_order_no".equals(item.code))
							{
								this.outOrderNoField = item;
							}
							if ("sale_order_type".equals(item.code))
							{
								this.saleOrderTypeField = item;
							}
							if ("actualAmount".equals(item.code))
							{
								this.actualAmountField = item;
							}
							if ("pictures".equals(item.code))
							{
								this.picturesField = item;
							}
							if ("dealer".equals(item.code))
							{
								this.dealerField = item;
							}

							this.metadataFields.add(item);
						}
					}

				}
				else
				{
					if (!root.isNull("message"))
					{
						this.message = root.getString("message");
					}
				}

			}
			else
			{
				valid = false;
			}
		}
		catch (JSONException e)
		{
			// A parse error makes valid false and leaves whatever fields were already added.
			e.printStackTrace();
			valid = false;
		}
		return valid;
	}

}
