/*
 * Parses a customer's receive addresses into DeliveryItem entries and picks the one marked main as
 * defaultAddress. Each address key is copied only when present and not JSON null, so a missing or
 * null key leaves the item's default. receiveAddresses is replaced only when data is present and
 * non-null; any exception makes accepts return false and is discarded.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户收货地址
 */
public class ReceiveAddressResponse extends CmResponse
{
	public ArrayList<DeliveryItem> receiveAddresses;//客户收货地址列表
	public String code, message;
	public DeliveryItem defaultAddress;//默认收货地址

	public ReceiveAddressResponse()
	{
		super(131);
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
			DeliveryItem item;
			// isNull is true for a missing key and for an explicit null, so code and message stay
			// unassigned in both cases.
			if(!response.isNull("code"))
			{
				code = response.getString("code");
			}
			
			if(!response.isNull("message"))
			{
				message = response.getString("message");
			}
			if(!response.isNull("data"))
			{
				// getJSONArray throws when data is not an array, which ends parsing with false.
				data = response.getJSONArray("data");
				receiveAddresses = new ArrayList<DeliveryItem>();
				if(data!=null)
				{
					for (int i = 0; i < data.length(); i++) 
					{
						item = new DeliveryItem();
						card	=	data.getJSONObject(i);

						if(!card.isNull("area"))
                        {
						    item.area	=	card.getString("area");
                        }
						
						if(!card.isNull("city"))
                        {
                            item.city  =   card.getString("city");
                        }
						
						if(!card.isNull("cm_id"))
                        {
                            item.cmId  =   card.getString("cm_id");
                        }
						
						if(!card.isNull("id"))
                        {
                            item.id  =   card.getString("id");
                        }
						
						if(!card.isNull("is_main"))
                        {
                            item.isMain  =   card.getString("is_main");
                        }
						
						if(!card.isNull("mss_area"))
                        {
                            item.mssArea  =   card.getString("mss_area");
                        }
						
						if(!card.isNull("mss_city"))
                        {
                            item.mssCity  =   card.getString("mss_city");
                        }
						
						if(!card.isNull("mss_province"))
                        {
                            item.mssProvince  =   card.getString("mss_province");
                        }
						
						
						if(!card.isNull("province"))
                        {
                            item.province  =   card.getString("province");
                        }
						
						if(!card.isNull("receive_addr"))
                        {
                            item.receiveAddr  =   card.getString("receive_addr");
                        }
		                if(!card.isNull("receive_name"))
                        {
                            item.receiveName  =   card.getString("receive_name");
                        }
						
						if(!card.isNull("receive_name_py"))
                        {
                            item.receiveNamePy  =   card.getString("receive_name_py");
                        }
						
						if(!card.isNull("receive_phone"))
                        {
                            item.receivePhone  =   card.getString("receive_phone");
                        }
						
						if(!card.isNull("receive_tel"))
                        {
                            item.receiveTel  =   card.getString("receive_tel");
                        }
						// Concatenating with "" turns a null isMain into "null", so the test
						// simply fails instead of throwing; only exactly "1" matches, the last
						// such address wins when several match, and when none match defaultAddress
						// is not assigned.
						if(("1").equals(""+item.isMain))
						{
							defaultAddress = item;
						}
						receiveAddresses.add(item);
					}
				}
			}
			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}
}
