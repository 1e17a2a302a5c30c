/*
 * Parses a customer form body into four collections: form field definitions, linkman field configs
 * sorted by sequence, linkman records as string maps, and receive addresses. fields is recreated
 * on each accepts call, while linkmanConfigs, linkmans and receiveAddresses are created with the
 * object and only appended to. Each linkman config is added to linkmanConfigs before
 * CustomerLoader.processLinkmanConfig receives it with the list, and sorting runs only after every
 * config is processed. Any JSONException stops parsing and returns false, leaving the lists
 * holding whatever was read before it.
 */
package com.wellavan.lightapp.kehu.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFormResponse extends CmResponse
{
	public String code;
	public String tradeType;
	public boolean canEdit = false;// 客户是否可编辑，TRUE可编辑，默认为FALSE不可编辑
	public ArrayList<CmDetailItem> fields;// 客户字段列表
	public ArrayList<CmDetailItem> linkmanConfigs = new ArrayList<CmDetailItem>();// 客户联系人配置列表
	/**
	 * Each map holds every key of one linkman object, with its value as the string optString
	 * produces.
	 */
	public ArrayList<HashMap<String, String>> linkmans = new ArrayList<HashMap<String,String>>();// 客户联系人数据
	public ArrayList<DeliveryItem> receiveAddresses = new ArrayList<DeliveryItem>();//客户收货地址列表

	public CustomerFormResponse()
	{
		super(128);
	}
	
	@Override
	public boolean accepts(String body)
	{
		boolean result = false;
		try
		{
			JSONObject response = new JSONObject(body);
			JSONArray data;
			JSONObject card;
			CmDetailItem field;
			fields = new ArrayList<CmDetailItem>();
			
			code = response.optString("code");
			tradeType = response.optString("tradeType");
			// canEdit is true only for the string "true"; optString renders a JSON boolean true as
			// "true", so both forms match, while "1" or "TRUE" give false.
			canEdit=("true".equals(response.optString("canEdit")))?true:false;
			data = response.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++)
			{
				card = data.optJSONObject(i);
				field = new CmDetailItem();
				// code, field_type and label are read with getString, so a data entry missing any
				// of them throws and accepts returns false; every other key is optional and, when
				// absent, leaves that field of the item as CmDetailItem sets it.
				field.code = card.getString("code");	
				field.fieldType = card.getString("field_type");
				field.label = card.getString("label");
				if(card.has("max_len"))
				{
					field.maxLen = card.getString("max_len");
				}
				if(card.has("must_input"))
				{
					field.mustInput = card.getString("must_input");
				}
				if(card.has("select_item"))
				{
					field.selectItem = card.getString("select_item");
				}
				if(card.has("max_pic"))
				{
					// max_pic and max_pic_size arrive as strings and are converted by
					// StringUtils.toInt with 0 passed as the fallback.
					field.maxPic = StringUtils.toInt(card.getString("max_pic"), 0);
				}
				if(card.has("max_pic_size"))
				{
					field.maxPicSize = StringUtils.toInt(card.getString("max_pic_size"), 0);
				}
				if(card.has("allow_sel"))
				{
					// allow_sel, readonly and ignore below become true only for the string "1";
					// any other value, including "true", gives false.
					field.allowSelect = ("1".equals(card.getString("allow_sel")))?true:false;
				}
				if(card.has("value"))
				{
					field.value = card.getString("value");
				}
				if(card.has("display_value"))
				{
					field.displayValue = card.getString("display_value");
				}
				
				if(card.has("readonly"))
				{
					field.readonly = ("1".equals(card.getString("readonly")))?true:false;
				}
				
				if(card.has("ignore"))
				{
					field.ignore = ("1".equals(card.getString("ignore")))?true:false;
				}
				
				if(card.has("pic_url"))
				{
					field.picUrl = card.getString("pic_url");
				}
				
				if(card.has("location_a"))
				{
					field.locationA = card.getString("location_a");
				}
				
				if(card.has("can_share"))
				{
					field.canShare = card.getString("can_share");
				}
				
				if(card.has("cm_id"))
				{
					field.cmId = card.getString("cm_id");
				}
				
				if(card.has("mss_country_name"))
				{
					field.mssCountryName = card.getString("mss_country_name");
				}
				
				if(card.has("mss_province_name"))
				{
					field.mssProvinceName = card.getString("mss_province_name");
				}
				
				if(card.has("mss_area_name"))
				{
					field.mssAreaName = card.getString("mss_area_name");
				}
				
				if(card.has("mss_city_name"))
				{
					field.mssCityName = card.getString("mss_city_name");
				}
				
				if(card.has("mss_country"))
				{
					field.mssCountry = card.getString("mss_country");
				}
				
				if(card.has("mss_province"))
				{
					field.mssProvince = card.getString("mss_province");
				}
				
				if(card.has("mss_city"))
				{
					field.mssCity = card.getString("mss_city");
				}
				
				if(card.has("mss_area"))
				{
					field.mssArea = card.getString("mss_area");
				}
				
				if(card.has("needVerify"))
				{
					field.needVerify = card.optString("needVerify", "0");
				}
				
				fields.add(field);
			}
			
			if(response.has("linkman_config"))
			{
				// getJSONArray throws when linkman_config is present but not an array, which ends
				// accepts with false.
				JSONArray configs=response.getJSONArray("linkman_config");
			
				if(configs!=null&&configs.length()>0)
				{
					for(int i=0;i<configs.length();i++)
					{
						field=new CmDetailItem();
						JSONObject obj=configs.getJSONObject(i);
						// Unlike data entries, every key of a linkman config is optional: missing
						// code, must_input and label become "", and a missing sequence becomes 0,
						// so such configs sort ahead of any with a positive sequence.
						field.code=obj.has("code")?obj.getString("code"):"";
						field.mustInput=obj.has("must_input")?obj.getString("must_input"):"";
						field.label=obj.has("label")?obj.getString("label"):"";
						// sequence is read as a double and narrowed to float, e.g. 2.5 stays 2.5;
						// optDouble also coerces a numeric string such as "3".
						field.sequence=(float)(obj.has("sequence")?obj.optDouble("sequence", 0):0);
						field.fieldType=obj.optString("field_type", "");
						field.maxLen=obj.optString("max_len" , "");
						field.selectItem=obj.optString("select_item", "");
						field.ignore = ("1".equals(obj.optString("ignore", "")))?true:false;//是否忽略显示,默认是显示的
						linkmanConfigs.add(field);
						// The config is already in linkmanConfigs when processLinkmanConfig
						// receives it together with the whole list.
						CustomerLoader.processLinkmanConfig(field,linkmanConfigs);
					}
				}
				
				// Sorting is ascending by sequence; configs with equal sequences keep their
				// input order.
				Collections.sort(linkmanConfigs,new FieldSequenceComparator());
			}
			if(response.has("linkmans"))
			{
				JSONArray linkmans=response.getJSONArray("linkmans");
				
				for(int i=0;i<linkmans.length();i++)
				{
					JSONObject linkmanobj=linkmans.getJSONObject(i);
					// Every key is copied, so nested objects or arrays are stored as their JSON
					// text.
					Iterator<String> iterator=linkmanobj.keys();
					HashMap<String, String> itemdata=new HashMap<String, String>();
					while(iterator.hasNext())
					{
						String key =iterator.next();
						String value=linkmanobj.optString(key);
						itemdata.put(key, value);
					}
					// this.linkmans names the field, because the local JSONArray declared above
					// has the same name.
					this.linkmans.add(itemdata);
				}
			}
			
			if(response.has("receiveAddrs"))
			{
				JSONArray jsonArray=response.getJSONArray("receiveAddrs");
				if(jsonArray!=null)
				{
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						DeliveryItem item = new DeliveryItem();
						JSONObject json	=	jsonArray.getJSONObject(i);

						// isNull is true for both a missing key and an explicit JSON null, so in
						// either case the address field keeps its DeliveryItem default; unlike
						// ReceiveAddressResponse, no main address is picked here.
						if(!json.isNull("area"))
						{
							item.area	=	json.getString("area");
						}
						
						if(!json.isNull("city"))
						{
							item.city	=	json.getString("city");
						}
						
						if(!json.isNull("cm_id"))
						{
							item.cmId	=	json.getString("cm_id");
						}
						
						if(!json.isNull("id"))
						{
							item.id	=	json.getString("id");
						}
						
						if(!json.isNull("is_main"))
						{
							item.isMain	=	json.getString("is_main");
						}
						
						if(!json.isNull("mss_area"))
						{
							item.mssArea	=	json.getString("mss_area");
						}
						
						if(!json.isNull("mss_city"))
						{
							item.mssCity	=	json.getString("mss_city");
						}
						
						if(!json.isNull("mss_province"))
						{
							item.mssProvince	=	json.getString("mss_province");
						}
						
						
						if(!json.isNull("province"))
						{
							item.province	=	json.getString("province");
						}
						
						if(!json.isNull("receive_addr"))
						{
							item.receiveAddr	=	json.getString("receive_addr");
						}
						if(!json.isNull("receive_name"))
						{
							item.receiveName	=	json.getString("receive_name");
						}
						
						if(!json.isNull("receive_name_py"))
						{
							item.receiveNamePy	=	json.getString("receive_name_py");
						}
						
						if(!json.isNull("receive_phone"))
						{
							item.receivePhone	=	json.getString("receive_phone");
						}
						
						if(!json.isNull("receive_tel"))
						{
							item.receiveTel	=	json.getString("receive_tel");
						}
						
						receiveAddresses.add(item);
					}
				}
			}
			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 创建一个字段排序比较器
	 * 
	 */
	private class FieldSequenceComparator implements Comparator
	{
		/**
		 * The raw Comparator casts both arguments, so linkmanConfigs must hold only CmDetailItem
		 * objects or a ClassCastException is thrown during the sort.
		 */
		public int compare(Object o1, Object o2)
		{
			return compareSequence((CmDetailItem)o1, (CmDetailItem)o2);
		}

		/**
		 * 将两个字段的排序方式定为按照他们的序号升序排列
		 * @param item1 待比较的第一个字段
		 * @param item2 待比较的第二个字段
		 * @return 若为正数则表示第一个字段排在第二个字段后面，为负数则表示第一个字段排在第二个字段前面，为0则表示两者等值
		 */
		public int compareSequence(CmDetailItem item1, CmDetailItem item2)
		{
			// Fractional sequences are compared exactly, so 2.0 sorts before 2.5.
			return Float.compare(item1.sequence, item2.sequence);
		}
	}
}
