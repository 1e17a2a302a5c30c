/*
 * Flattens a three-level location tree into three lists, one per depth, keeping at each level only
 * nodes whose location is non-empty and contains a comma, with their code and count. A node's
 * children are walked before the node itself is tested, so a child or grandchild is kept even when
 * its parent is skipped. The lists keep no parent link; depth is known only from which list holds
 * a node. Any exception makes accepts return false.
 */
package com.wellavan.lightapp.kehu.response;

import android.text.TextUtils;

import com.wellavan.lightapp.kehu.model.FileInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTreeResponse extends CmResponse
{

	public String code = "";// 返回码
	public String message = "";// 返回码描述

	public ArrayList<FileInfo> locations;// 第一级带有效坐标的列表
	public ArrayList<FileInfo> childLocations;// 第二级带有效坐标的列表
	public ArrayList<FileInfo> grandchildLocations;// 第三级带有效坐标的列表

	public LocationTreeResponse()
	{
		super(142);
	}

	@Override
	public boolean accepts(String body)
	{
		boolean result = false;
		try
		{
			JSONObject response = new JSONObject(body);
			JSONArray data;
			JSONArray childData;
			JSONArray grandchildData;
			JSONObject card;
			JSONObject childCard;
			JSONObject grandchildCard;
			FileInfo cm;
			FileInfo childCm;
			FileInfo grandchildCm;
			if (response.has("code"))
			{
				code = response.getString("code");
			}

			if (response.has("message"))
			{
				message = response.getString("message");
			}
			if (response.has("data"))
			{
				data = response.getJSONArray("data");
				// All three lists are replaced only when data is present; otherwise they keep
				// their earlier values, null on a first call.
				locations = new ArrayList<FileInfo>(1);
				childLocations = new ArrayList<FileInfo>(1);
				grandchildLocations = new ArrayList<FileInfo>(1);
				for (int i = 0; i < data.length(); i++)
				{
					card = data.getJSONObject(i);
					cm = new FileInfo();
					if (card.has("child"))
					{
						childData = card.getJSONArray("child");
						for (int j = 0; j < childData.length(); j++)
						{
							childCard = childData.getJSONObject(j);
							childCm = new FileInfo();
							if (childCard.has("child"))
							{
								grandchildData = childCard.getJSONArray("child");
								// Grandchildren are walked inside the child loop, so for a tree
								// A(B(C1,C2)), D(E(F)) grandchildLocations ends up as C1, C2, F.
								for (int k = 0; k < grandchildData.length(); k++)
								{
									grandchildCard = grandchildData.getJSONObject(k);
									grandchildCm = new FileInfo();

									grandchildCm.location = grandchildCard.optString("location", "");
									if (TextUtils.isEmpty(grandchildCm.location) || !grandchildCm.location.contains(","))
									{
										continue;
									}

									grandchildCm.code = grandchildCard.optString("code", "");
									// count becomes 0 when the key is absent or not numeric.
									grandchildCm.count = grandchildCard.optInt("count", 0);

									grandchildLocations.add(grandchildCm);
								}
							}
							childCm.location = childCard.optString("location", "");
							if (TextUtils.isEmpty(childCm.location) || !childCm.location.contains(","))
							{
								// This continue comes after the grandchild loop, so a child
								// without a valid location still contributes its grandchildren.
								continue;
							}

							childCm.code = childCard.optString("code", "");
							childCm.count = childCard.optInt("count", 0);

							childLocations.add(childCm);
						}
					}
					cm.location = card.optString("location", "");
					if (TextUtils.isEmpty(cm.location) || !cm.location.contains(","))
					{
						// As with children, a top-level node skipped here has already had its
						// children and grandchildren collected.
						continue;
					}

					cm.code = card.optString("code", "");
					cm.count = card.optInt("count", 0);

					locations.add(cm);
				}
			}
			result = true;
		}
		catch (Exception e)
		{
			result = false;
		}
		return result;
	}

}
