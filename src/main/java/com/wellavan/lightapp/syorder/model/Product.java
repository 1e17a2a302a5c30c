/*
 * Describes a sellable product and fills it from a JSON object where every value is read as a
 * string. parse assigns every field on each call, using "" or 0 when a key is missing, so a reused
 * object keeps nothing from an earlier parse. copyFrom and the copy constructor copy all fields
 * one by one. Equality and hashing go only by id.
 */
package com.wellavan.lightapp.syorder.model;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品
 */
public class Product implements Serializable {
	/**
	 * 商品ID
	 */
	public String id = "";
	
	/**
	 * 商品名称
	 */
	public String name = "";
	
	/**
	 * 商品编码
	 */
	public String code = "";
	
	/**
	 * 商品条形码
	 */
	public String barcode = "";
	
	/**
	 * 规格
	 */
	public String spec = "";
	
	/**
	 * 分类ID，即 productClass 的 id
	 */
	public String classId = "";
	
	/**
	 * 分类名称
	 */
	public String className = "";
	
	/**
	 * 商品图片URL地址
	 */
	public String productPic = "";
	
	/**
	 * 商品价格
	 */
	public double price;
	//C端价格
	public double suggestPrice;
	
	/**
	 * 折扣后价格
	 */
	public double disPrice;
	
	/**
	 * 成本价
	 */
	public double costPrice;

	/**
	 * 大包装数量
	 */
	public double bigPkgNum;
	
	/**
	 * 箱规
	 */
	public String bigPkgUnit = "";
	
	/**
	 * 单位
	 */
	public String unit = "";
	
	/**
	 * 品牌
	 */
	public String brand = "";
	
	/**
	 * 是否是新品
	 */
	public boolean tagNew;
	
	/**
	 * 是否是热销
	 */
	public boolean tagHot;
	
	/**
	 * 是否是特价
	 */
	public boolean tagSale;
	
	/**
	 * 是否是赠送
	 */
	public boolean tagGift;

	/**
	 *最小起批量
	 */
	public double minNum;
	/**
	 * 最大起批量
	 */
	public double maxNum;

	/**
	 * 商品备注
	 */
	public String productRemarks;

	/**
	 * 商品状态
	 */
	public String status;
	/**
	 * 销售状态
	 */
	public String saleStatus;
	/**
	 * 有效期
	 */
	public String validPeriod;
	/**
	 * 可用库存
	 */
	public double storeCount;
	/**
	 * 单重转换
	 */
	public String weight;
	
	/**
	 * 空值或"null"转为空串
	 * @param str
	 * @return
	 */
	public String nullToEmpty(String str) {
		// For example, null, "" and "null" all give "", while "abc" is returned unchanged.
		return TextUtils.isEmpty(str) || "null".equals(str) ? "" : str;
	}
	
	public Product() {
		super();
	}

	/**
	 * A null old leaves every field at its declared default.
	 */
	public Product(Product old) {
		copyFrom(old);
	}

	public void copyFrom(Product old) {
		// A null source is ignored and this object stays as it was.
		if (old != null) {
			this.id = old.id;
			this.name = old.name;
			this.code = old.code;
			this.barcode = old.barcode;
			this.spec = old.spec;
			this.classId = old.classId;
			this.className = old.className;
			this.productPic = old.productPic;

			this.price = old.price;
			this.suggestPrice = old.suggestPrice;
			this.disPrice = old.disPrice;
			this.costPrice = old.costPrice;
			this.bigPkgUnit = old.bigPkgUnit;
			this.bigPkgNum = old.bigPkgNum;
			this.unit = old.unit;
			this.brand = old.brand;
			
			this.tagNew = old.tagNew;
			this.tagHot = old.tagHot;
			this.tagGift = old.tagGift;
			this.tagSale = old.tagSale;
			this.minNum = old.minNum;
			this.maxNum = old.maxNum;
			this.productRemarks =old.productRemarks;
			this.status = old.status;
			this.saleStatus = old.saleStatus;
			this.validPeriod  =old.validPeriod;
			this.storeCount = old.storeCount;
			this.weight = old.weight;
		}
	}
	
	/**
	 * Reads each field from the key of the same name, apart from the minNum and maxNum fallbacks
	 * below. A key that holds an object or array is turned into its JSON text by getString rather
	 * than rejected.
	 */
	public void parse(JSONObject prodObject) throws JSONException {
		// 商品ID
		id = prodObject.has("id") ? prodObject.getString("id") : "";
		
		// 商品名称
		name = prodObject.has("name") ? prodObject.getString("name") : "";

		code = prodObject.has("code") ? prodObject.getString("code") : "";
		
		// 商品条形码
		barcode = prodObject.has("barcode") ? prodObject.getString("barcode") : "";
		// 规格
		this.spec = prodObject.has("spec") ? prodObject.getString("spec") : "";
	
		// 分类ID，即 productClass 的 id
		classId = prodObject.has("classId") ? prodObject.getString("classId") : "";
		
		// 分类名称
		className = prodObject.has("className") ? prodObject.getString("className") : "";

		// 商品图片Url
		productPic = prodObject.has("productPic") ? prodObject.getString("productPic") : "";

		// 商品价格
		if (prodObject.has("price")) {
			this.price = StringUtils.toDouble(prodObject.getString("price"),0.0);
		} else {
			this.price = 0;
		}
		
		//C端价格
		if (prodObject.has("suggestPrice")) {
			this.suggestPrice = StringUtils.toDouble(prodObject.getString("suggestPrice"),0.0);
		} else {
			this.suggestPrice = 0;
		}
		
		// 折扣价格
		if (prodObject.has("disPrice")) {
			// price must already be parsed here, because it is both the fallback and the value
			// used when the key is missing. For example, price "10" with no disPrice gives
			// disPrice 10.
			this.disPrice = StringUtils.toDouble(prodObject.getString("disPrice"),this.price);
		} else {
			this.disPrice = this.price;
		}

		// 成本价
		if (prodObject.has("costPrice")) {
			this.costPrice = StringUtils.toDouble(prodObject.getString("costPrice"),0.0);
		} else {
			this.costPrice = 0;
		}
		
		// 大包装单位
		bigPkgUnit = prodObject.has("bigPkgUnit") ? prodObject.getString("bigPkgUnit") : "";
		
		// 大包装数量
		if (prodObject.has("bigPkgNum")) {
			try {
				// Parsed as a decimal, so a value such as "1.5" is kept. The same
				// applies to minNum, maxNum and storeCount.
				bigPkgNum = Double.parseDouble(prodObject.getString("bigPkgNum"));
			} catch (Exception e) {
				bigPkgNum = 0;
			}
		} else {
			bigPkgNum = 0;
		}
		
		// 单位
		unit = prodObject.has("unit") ? prodObject.getString("unit") : "";

		// 品牌
		brand = prodObject.has("brand") ? prodObject.getString("brand") : "";

		// 新品标签
		tagNew = prodObject.has("tagNew") && !TextUtils.isEmpty(prodObject.getString("tagNew")) ? true : false;

		// 热销标签
		tagHot = prodObject.has("tagHot") && !TextUtils.isEmpty(prodObject.getString("tagHot")) ? true : false;

		// 赠送标签
		tagGift = prodObject.has("tagGift") && !TextUtils.isEmpty(prodObject.getString("tagGift"))  ? true : false;
		
		// 特价标签
		tagSale = prodObject.has("tagSale") && !TextUtils.isEmpty(prodObject.getString("tagSale"))  ? true : false;
		// 购买最小数量
		if (prodObject.has("minNum")) {
			// Uses minNum, else the coalesce key, else 0; a value that fails to parse also gives 0
			// without trying the next key.
			try {
				minNum = Double.parseDouble(prodObject.getString("minNum"));
			} catch (Exception e) {
				minNum = 0;
			}
		} else if(prodObject.has("coalesce")){
			try {
				minNum = Double.parseDouble(prodObject.getString("coalesce"));
			} catch (Exception e) {
				minNum = 0;
			}
		} else {
			minNum = 0;
		}
		// 购买最大数量
		if (prodObject.has("maxNum")) {
			// Same order as minNum, with coalesce1 as the fallback key.
			try {
				maxNum = Double.parseDouble(prodObject.getString("maxNum"));
			} catch (Exception e) {
				maxNum = 0;
			}
		}  else if(prodObject.has("coalesce1")){
			try {
				maxNum = Double.parseDouble(prodObject.getString("coalesce1"));
			} catch (Exception e) {
				maxNum = 0;
			}
		} else {
			maxNum = 0;
		}
		productRemarks = prodObject.has("productRemarks") ? prodObject.getString("productRemarks") : "";
		status = prodObject.has("status") ? prodObject.getString("status") : "";
		saleStatus = prodObject.has("saleStatus") ? prodObject.getString("saleStatus") : "";
		validPeriod = prodObject.has("validPeriod") ? prodObject.getString("validPeriod") : "";
		// 可用库存
		if (prodObject.has("storeCount")) {
			try {
				storeCount = Double.parseDouble(prodObject.getString("storeCount"));
			} catch (Exception e) {
				storeCount = 0;
			}
		} else {
			storeCount = 0;
		}
		weight = prodObject.has("weight") ? prodObject.getString("weight") : "";
	}

	public String getName() {
		// Keeps the "null" text and null out of display, since parse can store whatever text the
		// server sent.
		return nullToEmpty(name);
	}

	/**
	 * Equality uses id only. A product with an empty id never equals anything, not even itself. A
	 * non-Product argument or null is never equal.
	 * hashCode uses id to match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Product)) {
			return false;
		}
		Product product=(Product)o;
		if(TextUtils.isEmpty(id)){
			return false;
		}
		return id.equals(product.id);
	}

	@Override
	public int hashCode() {
		return TextUtils.isEmpty(id) ? 0 : id.hashCode();
	}
}
