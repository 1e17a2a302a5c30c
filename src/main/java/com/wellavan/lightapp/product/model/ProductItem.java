package com.wellavan.lightapp.product.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 商品明细: one product line of a report (sales, store check, SKU, van stock check) and the
 * product a detail page shows. Subclasses add their own quantities and parse them after
 * {@link #parseJson(JSONObject)}.
 */
@SuppressWarnings("serial")
public class ProductItem implements Serializable {

	public String id;
	public String productId;
	public String name;
	public String productName;
	public String code;
	public String barcode;
	public String spec;
	public String nameSpec;
	public String propValues;
	public String propDetail;
	public String unit;
	public String unitId;
	public String unitName;
	public String className;
	public String brand;
	public double price;
	public double suggestPrice;
	public String bigUnit;
	public double bigUnitNum;
	public String validPeriod;
	public String weight;
	public String remark;
	public String imagePath;

	/** 车辆盘点: stock on the books, counted stock and their difference, as texts. */
	public String currentStock;
	public String actualStock;
	public String differenceStock;
	public double differenceBaseUnitStock;

	/**
	 * Reads the common keys of a product line; keys that are missing leave the field empty.
	 */
	public void parseJson(JSONObject obj) throws JSONException {
		id = opt(obj, "id");
		productId = obj.has("prod_id") ? opt(obj, "prod_id") : opt(obj, "productId");
		if (TextUtils.isEmpty(productId)) {
			productId = id;
		}
		name = obj.has("name") ? opt(obj, "name") : opt(obj, "prod_name");
		productName = name;
		code = opt(obj, "code");
		barcode = opt(obj, "barcode");
		spec = opt(obj, "spec");
		nameSpec = opt(obj, "name_spec");
		propValues = opt(obj, "prop_values");
		unitId = obj.has("unit_id") ? opt(obj, "unit_id") : opt(obj, "unitId");
		unitName = obj.has("unit_name") ? opt(obj, "unit_name") : opt(obj, "unitName");
		unit = unitName;
		remark = obj.has("remark") ? opt(obj, "remark") : opt(obj, "note");
	}

	/** The same parse, as the sales report names it. */
	public void fromJson(JSONObject obj) throws JSONException {
		parseJson(obj);
	}

	private static String opt(JSONObject obj, String key) throws JSONException {
		return obj.isNull(key) ? "" : obj.getString(key);
	}

	/** The product's id; lines made from a product id alone answer that id. */
	public String getId() {
		return TextUtils.isEmpty(id) ? productId : id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCurrentStock() {
		return currentStock;
	}

	public String getActualStock() {
		return actualStock;
	}

	public String getDifferenceStock() {
		return differenceStock;
	}
}
