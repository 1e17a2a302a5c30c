package com.wellavan.lightapp.product.model;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;

/**
 * One product line of a delivery (发货/签收) record: the product, the ordered, sent and signed
 * counts, and the record it belongs to (sent no., sent and sign labels, sign status). The sent
 * quantity and its unit are the line's quantity and unit, so sent totals add up like a cart.
 */
public class DeliveryItem extends CartItem {

	private static final long serialVersionUID = 1L;

	/** 发货单号 */
	public String sentNo;
	/** 发货时间+发货人、签收时间+签收人 */
	public String sentLabel;
	public String signLabel;
	/** 签收状态（FH_DQS 待签收 ...） */
	public String signStatus;
	/** 商品 */
	public String productName;
	public String productCode;
	public String productSpec;
	public String productBrand;
	/** 订货、发货、签收数量 */
	public String orderCount;
	public String sentCount;
	public String signCount;

	/** 发货数量（本行数量） */
	public String getSentNum() {
		return getQuantity() == null ? "" : String.valueOf(getQuantity());
	}

	public void setSentNum(String sentNum) {
		setQuantity(StringUtils.toDoubleOrNull(sentNum));
	}

	/** 发货单位（本行单位） */
	public String getSentUnitName() {
		return getUnitName();
	}

	public void setSentUnitName(String sentUnitName) {
		setUnitName(sentUnitName);
	}
}
