/*
 * Parses the detail reply into a ContendSale with its product lines. The server's code field
 * decides the branch: "1" fills detail from data, while any other value only keeps message. The
 * result is the accepts value that ContendRequestHelper turns into enabled state or error 1005.
 */
package com.wellavan.lightapp.salesJP.net.api;

import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.ContendResponse;
import com.welmerex.gaea.client.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContendDetailResponse extends ContendResponse
{
	public String code;
	public String message;

	public ContendSale detail;

	public ContendDetailResponse()
	{
		super(122);
	}

	@Override
	public boolean accepts(String dataStr)
	{
		try
		{
			JSONObject json = new JSONObject(dataStr);
			double default_namount = 0.0;
			if (!json.isNull("code"))
			{
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code))
				{
					if (!json.isNull("data"))
					{
						JSONObject data = json.getJSONObject("data");
						if (data != null)
						{
							detail = new ContendSale();
							// Each missing or null text field becomes "", so detail never holds
							// null for these strings.
							detail.id = data.isNull("id") ? "" : data
									.getString("id");

							detail.code = data.isNull("code") ? "" : data
									.getString("code");

							detail.saleTime = data.isNull("saletime") ? "" : data
									.getString("saletime");
							
							detail.submitTime = data.isNull("submittime") ? "" : data
									.getString("submittime");

							detail.submitName = data.isNull("submitname") ? "" : data
									.getString("submitname");

							detail.customerName = data.isNull("cmname") ? "" : data
									.getString("cmname");

							detail.count = data.isNull("count") ? "" : data
									.getString("count");

							try
							{
								// An amount that is null or not numeric falls back to 0.0, so
								// "abc" stores 0.0 rather than failing the whole parse.
								detail.amount = data.isNull("amount") ? default_namount
										: Double.valueOf(
												data.getString("amount"))
												.doubleValue();
							}
							catch (Exception e)
							{
								detail.amount = default_namount;
							}

							detail.pictures = data.isNull("pictures") ? "" : data
									.getString("pictures");

							detail.remarks = data.isNull("remarks") ? "" : data
									.getString("remarks");

							if (!data.isNull("details"))
							{
								// The list is cleared before refilling, so parsing into the same
								// detail twice does not duplicate lines; without a details key the
								// list is not touched.
								detail.details.clear();

								JSONArray detailsarray = data
										.getJSONArray("details");
								if (detailsarray != null)
								{
									for (int j = 0; j < detailsarray.length(); j++)
									{
										// If one entry is not an object, getJSONObject throws and
										// the whole accepts returns false, keeping the lines added
										// so far.
										JSONObject objdetail = detailsarray
												.getJSONObject(j);

										ProductInfo product = new ProductInfo();
										// productId is filled from the prodname field and
										// categoryName from spec, as the code maps them.
										product.productId = objdetail.isNull("prodname") ? ""
												: objdetail
														.getString("prodname");

										product.categoryName = objdetail
												.isNull("spec") ? "" : objdetail
												.getString("spec");
										product.setUnit(objdetail.isNull("unit") ? ""
												: objdetail.getString("unit"));

										String price = objdetail.isNull("price") ? ""
												: objdetail.getString("price");

										product.setPrice(Double
												.valueOf(StringUtils.toDouble(price,
														0.0)));

										String num = objdetail.isNull("num") ? ""
												: objdetail.getString("num");

										product.setNum(Double.valueOf(StringUtils
												.toDouble(num, 0.0)));

										String amount = objdetail
												.isNull("amount") ? ""
												: objdetail
														.getString("amount");

										amount = StringUtils.toDouble(amount, 0.0) + "";
										product.barcode = amount;
										
										product.setRemarks(objdetail.isNull("remarks") ? "" : objdetail
												.getString("remarks"));

										detail.details.add(product);
									}
								}
							}

						}
					}

				}
				else
				{
					if (json.has("message"))
					{
						message = json.getString("message");
					}
				}
			}
			else
			{
				return false;
			}

		}
		catch (Exception ex)
		{
			return false;
		}

		return true;
	}
}
