/*
 * Holds one order detail line: the product data from Product plus quantities, chosen price,
 * amounts, units and warehouse. parse first runs Product.parse and then overwrites or fills fields
 * from line-specific keys. Several of those keys fall back to values the product parse just set,
 * so that call must come first. It then rebuilds four option lists and uses two of them to resolve
 * the measure unit's name and price. The copy constructor and copyFrom copy every field one by
 * one. They copy the lists entry by entry into this line's own lists, so both lines share the same
 * option objects.
 */
package com.wellavan.lightapp.syorder.model;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单明细的一行，对应一个产品
 * 
 */
public class OrderLine extends Product implements Serializable {
	/**
	 * 商品ID
	 */
	public String productId;
	
	/**
	 * 商品的来源代码
	 */
	public String productSourceCode;
	
	/**
	 * 订单单位的sourceCode
	 */
	public String orderUnitSourceCode = "";
	
	/**
	 * 数量
	 */
	public double orderCount;
	
	/**
	 * 基础数量
	 */
	public double baseQuantity;
	
	/**
	 * 基础单位ID
	 */
	public String measureUnitId;
	
	/**
	 * 基础单位名称
	 */
	public String measureUnitName;
	
	/**
	 * Read from the "defaultUnitId" key; an empty value means no default unit.
	 */
	public String defaultUnitId;
	
	/**
	 * Assigned only when defaultUnitId matches an entry in unitList; otherwise it keeps its
	 * previous value, which is null on a new line.
	 */
	public String defaultUnitName;
	
	/**
	 * 选用的价格
	 */
	public double orderPrice;
	
	/**
	 * 总价（小计）
	 */
	public double orderAmount;
	
	/**
	 * 应收金额
	 */
	public double actualAmount;
	
	//订单明细行备注
	public String remark;
	
	//折扣率
	public String discountRate;
	
	//折扣金额
	public String discountAmount;
	
	/**
	 * 仓库源代码
	 */
	public String storehouseSourceCode;
	
	/**
	 * 仓库名称
	 */
	public String storehouseName;
	
	/**
	 * One entry per element of the "maesPrice" array, each pairing a unit with its price string;
	 * cleared and rebuilt on every parse.
	 */
	public List<SelectableOption> priceUnits = new ArrayList<>();
	
	/**
	 * Built the same way as priceUnits, but from the "maesHsPrice" array.
	 */
	public List<SelectableOption> hsPriceUnits = new ArrayList<>();
	
	/**
	 * Built from the id/name pairs in the "pkStockForCalbody" array.
	 */
	public List<SelectableOption> stockUnits = new ArrayList<>();
	
	/**
	 * Built from the id/name pairs in the "pkAssistunit" array; parse searches it to resolve
	 * measureUnitName and defaultUnitName.
	 */
	public List<SelectableOption> unitList = new ArrayList<>();
	
	public OrderLine() {
		super();
	}

	public OrderLine(OrderLine old) {
		// The Product constructor calls copyFrom with a Product-typed argument, so only Product
		// fields are copied there; this body copies the rest. A null old leaves every field at its
		// default.
		super(old);

		if (old != null) {
			this.baseQuantity = old.baseQuantity;
			this.productId = old.productId;
			this.productSourceCode = old.productSourceCode;
			this.measureUnitId = old.measureUnitId;
			this.measureUnitName = old.measureUnitName;
			this.defaultUnitId = old.defaultUnitId;
			this.defaultUnitName = old.defaultUnitName;
			this.orderPrice = old.orderPrice;
			this.orderCount = old.orderCount;
			this.orderAmount = old.orderAmount;
			this.actualAmount = old.actualAmount;
			this.remark = old.remark;
			this.discountRate = old.discountRate;
			this.discountAmount = old.discountAmount;
			this.orderUnitSourceCode = old.orderUnitSourceCode;
			
			this.storehouseSourceCode = old.storehouseSourceCode;
			this.storehouseName = old.storehouseName;
			
			// Each list is emptied and refilled with the old line's entries, so the two lines hold
			// separate lists with the same option objects.
			this.priceUnits.clear();
			this.priceUnits.addAll(old.priceUnits);
			
			this.stockUnits.clear();
			this.stockUnits.addAll(old.stockUnits);
			
			this.unitList.clear();
			this.unitList.addAll(old.unitList);
			
			this.hsPriceUnits.clear();
			this.hsPriceUnits.addAll(old.hsPriceUnits);
		}
	}

	public String getRemark() {
		// Gives "" instead of null so callers can append or display the remark directly.
		return remark==null?"":remark;
	}
	
	/**
	 * This overloads Product.copyFrom(Product) rather than overriding it. A call through a
	 * Product-typed reference therefore copies only the Product fields. A null old changes
	 * nothing.
	 */
	public void copyFrom(OrderLine old) {
		super.copyFrom(old);

		if (old != null) {
			this.baseQuantity = old.baseQuantity;
			this.productId = old.productId;
			this.productSourceCode = old.productSourceCode;
			this.measureUnitId = old.measureUnitId;
			this.measureUnitName = old.measureUnitName;
			this.defaultUnitId = old.defaultUnitId;
			this.defaultUnitName = old.defaultUnitName;
			this.orderPrice = old.orderPrice;
			this.orderCount = old.orderCount;
			this.orderAmount = old.orderAmount;
			this.actualAmount = old.actualAmount;
			this.remark = old.remark;
			this.discountRate = old.discountRate;
			this.discountAmount = old.discountAmount;
			this.orderUnitSourceCode = old.orderUnitSourceCode;
			
			this.storehouseSourceCode = old.storehouseSourceCode;
			this.storehouseName = old.storehouseName;
			
			this.priceUnits.clear();
			this.priceUnits.addAll(old.priceUnits);
			
			this.stockUnits.clear();
			this.stockUnits.addAll(old.stockUnits);
			
			this.unitList.clear();
			this.unitList.addAll(old.unitList);
			
			this.hsPriceUnits.clear();
			this.hsPriceUnits.addAll(old.hsPriceUnits);
		}
	}
	
	@Override
	public void parse(JSONObject prodObject) throws JSONException {
		// Must run first. It sets disPrice, the orderPrice fallback, and productRemarks, which
		// becomes remark. It also sets barcode, code, name, spec, unit and storeCount, which are
		// kept when the line-specific keys are missing.
		super.parse(prodObject);
		
		// Each amount is read as a string and parsed as a double. A missing key or an unparsable
		// value such as "abc" gives 0.
		if (prodObject.has("orderCount")) {
			try {
				this.orderCount = Double.parseDouble(prodObject.getString("orderCount"));
			} catch (Exception e) {
				this.orderCount = 0;
			}
		} else {
			this.orderCount = 0.0;
		}
		
		if (prodObject.has("actualAmount")) {
			try {
				this.actualAmount = Double.parseDouble(prodObject.getString("actualAmount"));
			} catch (Exception e) {
				this.actualAmount = 0;
			}
		} else {
			this.actualAmount = 0.0;
		}

		// 选用的价格
		if (prodObject.has("orderPrice")) {
			try {
				this.orderPrice = Double.parseDouble(prodObject.getString("orderPrice"));
			} catch (Exception e) {
				// orderPrice falls back to disPrice. Product.parse already set disPrice to price
				// when it was missing. For example, with no orderPrice, no disPrice and price
				// "12.5", orderPrice becomes 12.5.
				this.orderPrice = this.disPrice;
			}
		}else {
			this.orderPrice = this.disPrice;
		}
		
		if (prodObject.has("orderAmount")) {
			try {
				this.orderAmount = Double.parseDouble(prodObject.getString("orderAmount"));
			} catch (Exception e) {
				this.orderAmount = 0.0;
			}
		} else {
			this.orderAmount = 0.0;
		}
		//订单明细备注
		this.remark = productRemarks;
		
		// Each of these keys replaces the value Product.parse read from its own key, for example
		// invname replaces name. When the key is absent, the earlier value is kept, with null or
		// empty turned into "".
		if (prodObject.has("barCode")) {
			this.barcode = prodObject.getString("barCode");
		} else {
			this.barcode = TextUtils.isEmpty(barcode) ? "" : barcode;
		}
		if (prodObject.has("invcode")) {
			this.code = prodObject.getString("invcode");
		} else {
			this.code = TextUtils.isEmpty(code) ? "" : code;
		}
		if (prodObject.has("invname")) {
			this.name = prodObject.getString("invname");
		} else {
			this.name = TextUtils.isEmpty(name) ? "" : name;
		}
		if (prodObject.has("invspec")) {
			this.spec = prodObject.getString("invspec");
		} else {
			this.spec = TextUtils.isEmpty(spec) ? "" : spec;
		}
		
		if (prodObject.has("orderUnit")) {
			// unit may be overwritten again below if the measure unit is found together with a
			// matching price unit.
			this.unit = prodObject.getString("orderUnit");
		} else {
			this.unit = TextUtils.isEmpty(unit) ? "" : unit;
		}
		
		if(prodObject.has("orderUnitSourceCode")){
			this.orderUnitSourceCode = prodObject.getString("orderUnitSourceCode");
		}else{
			// Reset to "" when absent, so parsing into a reused line does not keep a stale value.
			this.orderUnitSourceCode = "";
		}
		
		if (prodObject.has("stockNum")) {
			try {
				storeCount = Double.parseDouble(prodObject.getString("stockNum"));
			} catch (Exception e) {
				storeCount = 0.0;
			}
		} else {
			// Without stockNum, the storeCount that Product.parse read from storeCount is kept
			// unchanged.
			storeCount = storeCount == 0 ? 0.0 : storeCount;
		}
		
		//折扣率
		if (prodObject.has("discountRate")){
			discountRate = prodObject.getString("discountRate");
		}else {
			discountRate = "";
		}
		//折扣金额
		if (prodObject.has("discountAmount")){
			discountAmount = prodObject.getString("discountAmount");
		}else {
			discountAmount = "";
		}
		
		if (prodObject.has("storehouseSourceCode")){
			storehouseSourceCode = prodObject.getString("storehouseSourceCode");
		}else {
			storehouseSourceCode = "";
		}
		if (prodObject.has("storehouseName")){
			storehouseName = prodObject.getString("storehouseName");
		}else {
			storehouseName = "";
		}
		// 商品ID
		productId = prodObject.has("pkInvbasdoc") ? prodObject.getString("pkInvbasdoc") : "";
		// 商品SourceCode
		if(prodObject.has("pkInvmandoc")){
			productSourceCode = prodObject.has("pkInvmandoc") ? prodObject.getString("pkInvmandoc") : "";
		}
		else{
			productSourceCode = prodObject.has("sourceCode") ? prodObject.getString("sourceCode") : "";
		}
		
		// Each of these lists is cleared first, so parsing twice into one line does not duplicate
		// entries. An element missing one of its two keys makes getString throw, and that
		// JSONException leaves parse.
		unitList.clear();
		if(prodObject.has("pkAssistunit")){
			JSONArray unitArray = prodObject.getJSONArray("pkAssistunit");
			for (int j = 0; j < unitArray.length(); j++) {
				JSONObject _obj = unitArray.getJSONObject(j);
				SelectableItem unitItem = new SelectableItem(_obj.getString("id"), _obj.getString("name"));
				unitList.add(unitItem);
			}	
		}
		
		priceUnits.clear();
		if (prodObject.has("maesPrice")) {
			JSONArray arr = (JSONArray) prodObject.getJSONArray("maesPrice");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject _obj = arr.getJSONObject(j);
				SelectableItem priceUnit = new SelectableItem(
						_obj.getString("unit"), _obj.getString("price"));
				priceUnits.add(priceUnit);
			}
		}
		//含税
		hsPriceUnits.clear();
		if (prodObject.has("maesHsPrice")) {
			JSONArray arr = (JSONArray) prodObject.getJSONArray("maesHsPrice");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject _obj = arr.getJSONObject(j);
				SelectableItem priceUnit = new SelectableItem(
						_obj.getString("unit"), _obj.getString("price"));
				hsPriceUnits.add(priceUnit);
			}
		}
		
		// Finds the first unitList entry whose name equals measureUnitId and takes its label as
		// measureUnitName. It then looks for the first priceUnits entry with the same name, which
		// sets price and replaces unit. For example, a unit with name "u1" and label "Box" plus a
		// price entry "u1"/"8.5" gives measureUnitName "Box", price 8.5 and unit "Box". orderPrice
		// was fixed earlier and does not change here.
		this.measureUnitId = prodObject.has("pkMeasdoc") ? prodObject.getString("pkMeasdoc") : "";
		measureUnitName = "";
		for (int i = 0; i < unitList.size(); i++) {
			// The casts rely on parse having filled the lists with SelectableItem objects; any
			// other SelectableOption added to them would throw ClassCastException here.
			SelectableItem unitItem = (SelectableItem) unitList.get(i);
			if(measureUnitId.equals(unitItem.name)){
				measureUnitName = unitItem.label;
				for (int j = 0; j < priceUnits.size(); j++) {
					SelectableItem priceUnit = (SelectableItem) priceUnits.get(j);
					if(priceUnit.name.equals(unitItem.name)){
						price = StringUtils.toDouble(priceUnit.label,0.0);
						unit = measureUnitName;
						break;
					}
				}
				break;
			}
		}

		// An empty or missing defaultUnitId skips the lookup entirely.
		defaultUnitId = prodObject.has("defaultUnitId") ? prodObject.getString("defaultUnitId") : "";
		if(!StringUtils.isEmpty(defaultUnitId)){
			for (int i = 0; i < unitList.size(); i++) {
				SelectableItem unitItem = (SelectableItem) unitList.get(i);
				if(defaultUnitId.equals(unitItem.name)){
					defaultUnitName = unitItem.label;
					break;
				}
			}
		}
		
		
		stockUnits.clear();
		if(prodObject.has("pkStockForCalbody")){
			JSONArray unitArray = prodObject.getJSONArray("pkStockForCalbody");
			for (int j = 0; j < unitArray.length(); j++) {
				JSONObject _obj = unitArray.getJSONObject(j);
				SelectableItem unitItem = new SelectableItem(_obj.getString("id"), _obj.getString("name"));
				stockUnits.add(unitItem);
			}	
		}
	}
	
}
